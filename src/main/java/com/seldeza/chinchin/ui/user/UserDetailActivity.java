/*
 * Hosts a profile fragment under a toolbar whose coloured background and title fade in as the
 * profile scrolls. The fragment reports scroll fractions, the faded title, and like or cancel
 * results through UserFragmentListener. A result finishes this activity with the same result code.
 */
package com.seldeza.chinchin.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseActivity;
import com.seldeza.chinchin.app.BaseFragment;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.model.AbstractUser;
import com.seldeza.chinchin.util.ViewUtils;

public class UserDetailActivity extends BaseActivity implements UserFragmentListener {

    /**
     * Attached to the background only on Jelly Bean and older, where it receives the drawable's
     * invalidate requests.
     */
    private Drawable.Callback drawableCallback = new BackgroundDrawableCallback(this);
    Drawable background;
    Toolbar toolbar;

    /**
     * Adds Navigator's restart flags by default.
     */
    public static Intent newIntent(AbstractUser data) {
        Intent result = newIntent(data, true);
        return result;
    }

    public static Intent newIntent(AbstractUser data, boolean newTask) {
        Intent result = Navigator.getInstance().createIntent(Screen.USER_DETAIL);
        if (newTask) {
            result.addFlags(Navigator.getRestartFlags());
        }
        // BaseUserFragment reads this back in onActivityCreated under the same "data" key.
        result.putExtra("data", (Parcelable) data);
        return result;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        showBackNavigation();

        setActionBarTitleRes(R.string.user_title);

        BaseFragment fragment = (BaseFragment) getFragmentManager().findFragmentById(R.id.fragment);
        // The fragment comes from the layout, and its onActivityCreated runs after this onCreate,
        // so the extras are in place when it reads "data".
        fragment.setArguments(getIntent().getExtras());

        // Theme-coloured drawable behind the toolbar; onScrolled drives its alpha.
        background = new ColorDrawable(ViewUtils.getThemeColor(getApplicationContext()));

        toolbar = initToolbar();
        ViewUtils.setBackgroundCompat(toolbar, background);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            background.setCallback(drawableCallback);
        }
    }

    @Override
    public void onResult(int result) {
        // Any other code is ignored and the activity stays open.
        if (result == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (result == Activity.RESULT_CANCELED) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onTitleChanged(CharSequence title) {
        toolbar.setTitle(title);
    }

    @Override
    public void onScrolled(float fraction) {
        // A fraction of 0.4 gives alpha 102, and 1 gives 255.
        background.setAlpha((int) (255f * fraction));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        afterBackPressed();
    }
}
