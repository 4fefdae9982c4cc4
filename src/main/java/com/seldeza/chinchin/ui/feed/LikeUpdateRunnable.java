/*
 * Main-thread task posted by FeedViewHolder.updateLikes. It writes the new like count to the label
 * and sets the like button's selected state.
 */
package com.seldeza.chinchin.ui.feed;

/* package */ class LikeUpdateRunnable implements Runnable {
    final FeedViewHolder holder;
    final int count;
    final boolean liked;

    LikeUpdateRunnable(FeedViewHolder holder, int count, boolean liked) {
        this.holder = holder;
        this.count = count;
        this.liked = liked;
    }

    @Override
    public void run() {
        holder.likeCount.setText(String.valueOf(count));
        holder.likeButton.setSelected(liked);
    }
}
