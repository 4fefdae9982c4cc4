/*
 * Hosts the write screen: it sets the keyboard mode, inflates the layout that declares
 * WriteFragment, shows back navigation and the title, and hands the launching intent's extras to
 * that fragment as its arguments.
 */
package com.seldeza.chinchin.ui.write;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseActivity;
import com.seldeza.chinchin.app.BaseFragment;

public class WriteActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write);
        showBackNavigation();
        setActionBarTitleRes(R.string.write_title);

        BaseFragment fragment = (BaseFragment)getFragmentManager().findFragmentById(R.id.fragment_write);
        Bundle args = getIntent().getExtras();
        // These extras become the arguments WriteFragment reads in onActivityCreated to find the
        // photo file under the "data" key.
        fragment.setArguments(args);
    }

    @Override
    public void onBackPressed()
    {
        // Back always yields RESULT_CANCELED, which callers can tell apart from the code 100 that
        // ShareCallback sets after a successful share.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
