/*
 * Shows the news layout, then sets up back navigation and the news title in the action bar; it
 * holds no state of its own.
 */
package com.seldeza.chinchin.ui.news;

import android.os.Bundle;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseActivity;

public class NewsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        showBackNavigation();
        setActionBarTitleRes(R.string.title_news);
    }
}
