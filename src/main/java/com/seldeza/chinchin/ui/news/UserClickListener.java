/*
 * Opens the profile of the news item's user with a transition from the row's avatar. The adapter
 * builds the intent, which is null for system news, and the activity starts only when there is
 * one. The transition options are made on every click either way.
 */
package com.seldeza.chinchin.ui.news;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.seldeza.chinchin.model.News;
import com.seldeza.chinchin.util.TransitionHelper;

class UserClickListener implements View.OnClickListener {

    final NewsAdapter adapter;
    final News news;
    final NewsViewHolder viewHolder;

    UserClickListener(NewsAdapter adapter, News news, NewsViewHolder viewHolder) {
        this.adapter = adapter;
        this.news = news;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        Intent intent = adapter.buildUserIntent(news);
        ActivityOptionsCompat options = TransitionHelper.makeTransitionOptions(adapter.getActivity(), viewHolder.avatarView);
        if (intent != null) ActivityCompat.startActivity(adapter.getActivity(), intent, options.toBundle());
    }
}
