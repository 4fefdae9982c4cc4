/*
 * Binds News items from the base adapter's list into NewsViewHolder rows and builds the intents
 * their clicks open. Each bind hands the holder fresh listeners tied to that row's item, so a
 * recycled holder always acts on its current item. Each intent builder returns null for items it
 * cannot open.
 */
package com.seldeza.chinchin.ui.news;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.accounts.AccountHelper;
import com.seldeza.chinchin.app.BaseRecyclerAdapter;
import com.seldeza.chinchin.model.Feed;
import com.seldeza.chinchin.model.News;
import com.seldeza.chinchin.ui.feed.detail.FeedDetailActivity;
import com.seldeza.chinchin.ui.user.UserDetailActivity;

public class NewsAdapter extends BaseRecyclerAdapter {

    public NewsAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNewsViewHolder(parent, viewType);
    }

    public NewsViewHolder createNewsViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new NewsViewHolder(parent.getContext(), v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((NewsViewHolder) holder, position);
    }

    public void bindViewHolder(NewsViewHolder holder, int position) {
        News item = (News) getItem(position);
        holder.bind(item);

        // These are set on every bind and replace the listeners for the item this holder showed
        // before.
        holder.setAvatarClickListener(new UserClickListener(this, item, holder));
        holder.setActionClickListener(new FeedClickListener(this, item));
    }

    /**
     * Builds a Feed from the news photo id and the feed user from AccountHelper, marked as mine.
     * An item with no photo gives null, which FeedClickListener skips.
     */
    Intent buildFeedIntent(News item) {
        if (item.getPhoto() == null) {
            return null;
        } else {
            AccountHelper accountHelper = new AccountHelper(getContext());
            Feed feed = new Feed();
            feed.setId(item.getPhoto().getId());
            feed.setUser(accountHelper.getFeedUser());
            feed.setMine(true);
            Intent intent = FeedDetailActivity.newIntent(feed, true);
            return intent;
        }
    }

    Intent buildUserIntent(News item) {
        // Type 0 is system news, which has no user to open.
        if (item.getNewsType() == 0) {
            return null;
        } else {
            return UserDetailActivity.newIntent(item.getUser());
        }
    }

}
