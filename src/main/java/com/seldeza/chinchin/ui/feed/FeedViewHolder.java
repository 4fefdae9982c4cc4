/*
 * Row view holder for a feed item. It finds its views once, attaches permanent forwarding
 * listeners in the constructor, and fills the views from a Feed in bind. Those listeners read a
 * lazily created FeedActionListeners at event time, so the real handlers can be set through the
 * setter methods after construction. When a Feed has a video URL, bind builds a VideoPlayer whose
 * callbacks switch the progress bar, overlay, play icon and error view. play, pause and isPlaying
 * act on that player. updateLikes posts its view changes to the main thread.
 */
package com.seldeza.chinchin.ui.feed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.ContextViewHolder;
import com.seldeza.chinchin.media.VideoPlayer;
import com.seldeza.chinchin.model.Feed;
import com.seldeza.chinchin.model.FeedUser;
import com.seldeza.chinchin.util.ImageLoader;
import com.seldeza.chinchin.widget.UserPictureView;
import com.google.common.base.Strings;

public class FeedViewHolder extends ContextViewHolder {
    public final UserPictureView userPicture;
    public final TextView userName;
    public final ImageView photo;
    private final TextView caption;
    final TextView likeCount;
    final ImageButton likeButton;
    private final ImageButton followButton;
    private final ImageButton moreButton;
    private final View badge;
    final View videoContainer;
    final View overlay;
    final ProgressBar progressBar;
    private final TextureView videoView;
    final ImageView playIcon;
    final View errorView;
    /**
     * Assigned only by startVideo. It stays null until a video is bound, and it is not cleared
     * when a recycled row later binds a feed without a video.
     */
    private VideoPlayer player;
    /**
     * Created on first access by getListeners and never replaced afterwards.
     */
    private FeedActionListeners listeners;

    public FeedViewHolder(Context context, View v) {
        super(context, v);
        userPicture = (UserPictureView) v.findViewById(R.id.user_picture);
        userName = (TextView) v.findViewById(R.id.user_name);
        photo = (ImageView) v.findViewById(R.id.photo);
        caption = (TextView) v.findViewById(R.id.caption);
        likeCount = (TextView) v.findViewById(R.id.like_count);
        likeButton = (ImageButton) v.findViewById(R.id.like_button);
        // The follow button is found by the second_button id.
        followButton = (ImageButton) v.findViewById(R.id.second_button);
        moreButton = (ImageButton) v.findViewById(R.id.more_button);
        badge = v.findViewById(R.id.badge_container);

        videoContainer = v.findViewById(R.id.video_container);
        overlay = v.findViewById(R.id.overlay);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        videoView = (TextureView) v.findViewById(R.id.video_view);
        playIcon = (ImageView) v.findViewById(R.id.play_icon);
        errorView = v.findViewById(R.id.error_view);

        // Every row gives its photo the same transition name.
        ViewCompat.setTransitionName(photo, "feed:image");

        // One instance serves both the picture and the name, so either forwards to
        // firstClickListener.
        final FeedPictureClickListener holderClick = new FeedPictureClickListener(this);
        userPicture.setOnClickListener(holderClick);
        userName.setOnClickListener(holderClick);
        likeButton.setOnClickListener(new FeedFirstButtonClickListener(this));
        followButton.setOnClickListener(new FeedSecondButtonClickListener(this));
        moreButton.setOnClickListener(new FeedThirdButtonClickListener(this));

        photo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The photo and the video container consume all touches through these listeners, so taps
        // there reach only the gesture detectors.
        photo.setOnTouchListener(new FeedFirstTouchListener(this));
        videoContainer.setOnTouchListener(new FeedSecondTouchListener(this));
    }

    public void bind(Feed asset) {
        // The feed's user is required: the picture, name, view tags and follow state all read from
        // it.
        FeedUser user = asset.getUser();
        userPicture.loadPicture(user.getPictureUrl());
        // Tagging the picture and name with the user lets a click handler get the user from the
        // clicked view.
        userPicture.setTag(user);
        userName.setText(user.getName());
        userName.setTag(user);
        caption.setText(asset.getCaption());

        if (TextUtils.isEmpty(asset.getCaption())) {
            // INVISIBLE keeps the caption's space, so rows with and without captions have the same
            // height.
            caption.setVisibility(View.INVISIBLE);
        } else {
            caption.setVisibility(View.VISIBLE);
        }

        likeCount.setText(String.valueOf(asset.getLikedCount()));
        likeButton.setSelected(asset.isLiked());

        followButton.setSelected(user.isMatched());

        // A new loader is made on each bind, using the loading background drawable. The play icon
        // gets the same image URL as the photo.
        ImageLoader loader = new ImageLoader(getContext(), R.drawable.photo_background_loading);
        loader.load(asset.getImageUrl(), photo, true);
        loader.load(asset.getImageUrl(), playIcon, true);

        if (asset.isVisibleMoreButton()) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }

        if (asset.isVisibleBottomButton()) {
            badge.setVisibility(View.VISIBLE);
        } else {
            // The badge uses INVISIBLE, unlike the more button's GONE, so its space stays
            // reserved.
            badge.setVisibility(View.INVISIBLE);
        }

        // Without a video URL, the container and the error view are both hidden. This clears any
        // error shown by an earlier binding of this recycled row.
        if (TextUtils.isEmpty(asset.getVideoUrl())) {
            videoContainer.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        } else {
            // A new player is built on every bind that has a video URL.
            startVideo(asset);
        }

        if (asset.isMine()) {
            // The user's own posts never show the follow button.
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
    }

    private void startVideo(Feed asset) {
        Uri tmpUri = Uri.parse(Strings.nullToEmpty(asset.getVideoUrl()));
        videoContainer.setVisibility(View.VISIBLE);
        // The progress bar stays up until FeedVideoListener reports the video ready or started.
        progressBar.setVisibility(View.VISIBLE);

        player = new VideoPlayer(getContext(), videoView, tmpUri);
        // Each listener gets this holder and changes its package-visible views directly.
        player.setCallback(new FeedVideoListener(this));
        player.setCompletionListener(new FeedVideoCompletionListener(this));
        player.setErrorListener(new FeedVideoErrorListener(this));
    }

    public void setOnFirstClickListener(View.OnClickListener listener)  {
        // Each setter goes through getListeners, so the container exists before the first
        // assignment.
        getListeners().firstClickListener = listener;
    }

    public void setOnSecondClickListener(View.OnClickListener listener)  {
        getListeners().secondClickListener = listener;
    }

    public void setOnThirdClickListener(View.OnClickListener listener)  {
        getListeners().thirdClickListener = listener;
    }

    public void setOnFourthClickListener(View.OnClickListener listener)  {
        getListeners().fourthClickListener = listener;
    }

    public void setFirstGestureDetector(GestureDetector gd) {
        getListeners().firstGestureDetector = gd;
    }

    public void setSecondGestureDetector(GestureDetector gd) {
        getListeners().secondGestureDetector = gd;
    }

    public final void updateLikes(int likeCount, boolean likedByUser) {
        // Posted to the main looper so callers on any thread can update likes. Even on the main
        // thread, the views change on a later pass, not right away.
        new Handler(Looper.getMainLooper()).post(new LikeUpdateRunnable(this, likeCount, likedByUser));
    }

    public final boolean isPlaying() {
        // False when no player has been created yet.
        return player != null && player.isPlaying();
    }

    public final void play() {
        player.play();
    }

    public final void pause() {
        // togglePlayback only pauses when the video is playing, which is how FeedGestureListener
        // calls it.
        player.togglePlayback();
    }

    /**
     * Creates the container on first call and never returns null.
     */
    FeedActionListeners getListeners() {
        if (this.listeners != null) {
            return this.listeners;
        }

        this.listeners = new FeedActionListeners();
        return this.listeners;
    }

    /**
     * Only the like and more buttons are disabled and unselected; the follow button and gestures
     * stay active.
     */
    public final void disableActions() {
        likeButton.setSelected(false);
        likeButton.setEnabled(false);
        moreButton.setEnabled(false);
        moreButton.setSelected(false);
    }
}
