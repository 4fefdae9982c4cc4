/*
 * Hosts the current user's profile fragment and passes the activity's intent extras to it as
 * arguments. It also acts on the fragment's callbacks: a result code finishes the activity with
 * that result, a title change updates the toolbar, and a scroll fraction sets the toolbar
 * background's alpha. The toolbar background is a theme-colored ColorDrawable kept in a field so
 * that onScrolled can fade it. On API 16 and lower that drawable also gets a callback attached.
 */
package com.seldeza.chinchin.ui.user.me;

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
import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.ui.user.BackgroundDrawableCallback;
import com.seldeza.chinchin.ui.user.UserFragmentListener;
import com.seldeza.chinchin.util.ViewUtils;

public class MeActivity extends BaseActivity implements UserFragmentListener {
    Toolbar toolbar;
    private Drawable.Callback callback = new BackgroundDrawableCallback(this);
    Drawable background;

    public static Intent createIntent(User user) {
        Intent intent = Navigator.getInstance().createIntent(Screen.ME);
        // The Parcelable cast selects the Parcelable overload of putExtra. The "data" key reaches
        // the fragment through the extras copied in onCreate.
        intent.putExtra("data", (Parcelable) user);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_madge_toolbar);
        showBackNavigation();
        setActionBarTitleRes(R.string.title__me);

        BaseFragment fragment = ((BaseFragment) getFragmentManager()
                .findFragmentById(R.id.layout__content));

        // The fragment receives the whole extras bundle as its arguments, including the "data"
        // user.
        fragment.setArguments(getIntent().getExtras());

        background = new ColorDrawable(ViewUtils.getThemeColor(getApplicationContext()));

        toolbar = initToolbar();

        ViewUtils.setBackgroundCompat(toolbar, background);

        // The callback object is created for every instance but is attached only on these older
        // API levels.
        if ( Build.VERSION.SDK_INT <= 16) {
            background.setCallback(callback);
        }
    }

    @Override
    public void onResult(int result) {
        // Only RESULT_OK and RESULT_CANCELED finish the activity; any other code is ignored and
        // the screen stays open.
        switch (result) {
            case Activity.RESULT_OK:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case Activity.RESULT_CANCELED:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;

        }

    }

    @Override
    public void onTitleChanged(CharSequence title) {
        toolbar.setTitle(title);
    }

    @Override
    public void onScrolled(float alpha) {
        // The fraction is scaled to the 0–255 alpha range with truncation. For example, 0.5 gives
        // (int) 127.5 = 127, 0 is fully transparent and 1 gives 255, fully opaque.
        background.setAlpha((int) (alpha * 255));
    }

}
