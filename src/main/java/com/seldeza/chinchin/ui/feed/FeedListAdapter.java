/*
 * Binds feed items into a recycler list and handles the actions their views trigger: opening
 * screens, liking, reporting and deleting. Each bound row gets fresh listener objects that hold
 * this adapter and the item or its position, and they call back into the package-private methods
 * here. Each network action goes through the feed service with the user's auth parameters and has
 * its own callback type for the outcome.
 */
package com.seldeza.chinchin.ui.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.accounts.AccountHelper;
import com.seldeza.chinchin.app.BaseRecyclerAdapter;
import com.seldeza.chinchin.model.Feed;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.net.service.FeedServices;
import com.seldeza.chinchin.util.DialogFactory;

public class FeedListAdapter extends BaseRecyclerAdapter {
  /**
   * Field initializers run after super(context) returns, so getContext() is usable here; the id is
   * read once per adapter, so a later login or logout does not change it.
   */
  private int currentUserId = new AccountHelper(getContext()).getUserId();

  public FeedListAdapter(Context context) {
    super(context);
  }

  public FeedViewHolder inflateViewHolder(ViewGroup parent, int position) {
    View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_feed_list_item, parent, false);
    FeedViewHolder holder = new FeedViewHolder(getContext(), itemView);
    // Holders stay out of the recycle pool, so listeners bound with a fixed position stay tied to
    // the row they were made for.
    holder.setIsRecyclable(false);
    return holder;
  }

  public void bindItem(FeedViewHolder holder, int position) {
    Feed feed = (Feed) getItem(position);
    // Marks the item as the user's own; this method only ever sets the flag to true and never
    // resets it.
    if (feed.getUser().getId() == currentUserId) {
      feed.setMine(true);
    }
    holder.bind(feed);
    holder.setOnFirstClickListener(new AvatarClickListener(this, feed, holder));
    holder.setOnSecondClickListener(new LikeClickListener(this, holder, position));
    holder.setOnThirdClickListener(new CommentClickListener(this, feed));
    holder.setOnFourthClickListener(new FeedLikeClickListener(this, feed, position));
    holder.setFirstGestureDetector(new GestureDetector(getContext(), new FeedDoubleTapListener(this, position, holder)));
    holder.setSecondGestureDetector(new GestureDetector(getContext(), new FeedGestureListener(this, holder, feed, position)));
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    // The view type arrives as inflateViewHolder's second argument, which that method does not
    // read.
    return inflateViewHolder(parent, type);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
    bindItem((FeedViewHolder) baseViewHolder, position);
  }

  final void confirmDelete(int position) {
    DialogFactory.createWarningDialog(getContext(), new FeedDeleteClickListener(this, position)).show();
  }

  final void showReportDialog(int position) {
    DialogFactory.createConfirmDialog(getContext(), new FeedConfirmClickListener(this, position)).show();
  }

  final void showLoginDialog() {
    DialogFactory.createInfoDialog(getContext()).show();
  }

  /**
   * Updates the item and the row at once, before the server answers. Example: liked with count 5
   * becomes unliked with count 4 and a delete request goes out; unliked with count 5 becomes liked
   * with count 6 and a post request goes out.
   */
  void toggleLike(FeedViewHolder holder, int position) {
    Feed feed = (Feed) getItem(position);
    boolean isLiked = feed.isLiked();
    int likedCount = feed.getLikedCount();
    if (isLiked) {
      likedCount--;
      removeLike(getContext(), feed);
    } else {
      likedCount++;
      addLike(getContext(), feed);
    }
    feed.setLiked(!isLiked);
    feed.setLikedCount(likedCount);
    holder.updateLikes(likedCount, !isLiked);
  }

  private void addLike(Context context, Feed feed) {
    ApiClient.createService(FeedServices.class)
        .postPhotoLike(feed.getId(), ApiClient.getAuthParams(getContext()), new FeedErrorCallback(this, context));
  }

  private void removeLike(Context context, Feed feed) {
    ApiClient.createService(FeedServices.class)
        .deletePhotoLike(feed.getId(), ApiClient.getAuthParams(getContext()), new LikeRemovedCallback(this, context));
  }

  void reportPhoto(Context context, Feed feed) {
    ApiClient.createService(FeedServices.class)
        .postPhotoReport(ApiClient.getAuthParams(getContext()), feed.getId(), "photo", new ReportCallback(this, context));
  }

  final void deletePhoto(Context context, Feed feed) {
    ApiClient.createService(FeedServices.class)
        .deletePhoto(feed.getId(), ApiClient.getAuthParams(getContext()), new PhotoDeletedCallback(this, context));
  }
}
