/*
 * Holds one news row and fills it according to the news type. System news shows a fixed avatar and
 * label. Photo news shows the user, a clickable name and a thumbnail with a footer, and profile
 * news shows the user and a clickable name. The avatar and footer listeners are set once in the
 * constructor and forward to the ClickListeners object. The adapter refills that object on every
 * bind, so recycling a row needs no change to the view listeners.
 */
package com.seldeza.chinchin.ui.news;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.ContextViewHolder;
import com.seldeza.chinchin.model.News;
import com.seldeza.chinchin.model.Photo;
import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.util.DateUtils;
import com.seldeza.chinchin.util.ElapsedTime;
import com.seldeza.chinchin.util.ImageLoader;
import com.seldeza.chinchin.util.ViewUtils;
import com.seldeza.chinchin.widget.UserPictureView;

public class NewsViewHolder extends ContextViewHolder {

    private ClickListeners listeners;

    public final UserPictureView avatarView;
    private final View footerView;
    private final TextView nameView;
    private final ImageView photoView;

    protected NewsViewHolder(Context context, View view) {
        super(context, view);

        avatarView = (UserPictureView) view.findViewById(R.id.avatar);
        nameView = (TextView) view.findViewById(R.id.name);
        photoView = (ImageView) view.findViewById(R.id.photo);
        footerView = view.findViewById(R.id.footer);

        // Lets the photo show the pressed state of its parent.
        photoView.setDuplicateParentStateEnabled(true);

        avatarView.setOnClickListener(new AvatarClickListener(this));
        footerView.setOnClickListener(new ActionClickListener(this));
    }

    public void bind(News news) {
        // Types other than 0, 1 and 2 bind nothing and leave the row as it was last bound.
        switch (news.getNewsType()) {
            case 0:
                bindSystemNews(news);
                break;
            case 1:
                bindUserPhoto(news);
                break;
            case 2:
                bindUserOnly(news);
                break;
        }
    }

    public final void setAvatarClickListener(View.OnClickListener listener) {
        listeners().avatarClickListener = listener;
    }

    public final void setActionClickListener(View.OnClickListener listener) {
        listeners().actionClickListener = listener;
    }

    private void bindSystemNews(News news) {
        setTimeText(nameView, R.string.from_system, news.getCreatedAt());
        avatarView.getImageView().setImageResource(R.drawable.chinchin_user);
        footerView.setVisibility(View.GONE);
    }

    private void bindUserPhoto(News news) {
        User user = news.getUser();
        Photo photo = news.getPhoto();
        // Without both a user and a photo, the row is left unchanged.
        if (user == null || photo == null) return;

        avatarView.loadPicture(user.getPictureUrl());
        ViewUtils.setTimeAgoText(getContext(), nameView, R.string.photo_format, news.getUser().getName(), news.getCreatedAt(), new NameClickListener(this));

        ImageLoader photoLoader = new ImageLoader(getContext(), 2131623995);
        photoLoader.load(photo.getThumbImageUrl(), photoView);
        footerView.setVisibility(View.VISIBLE);
    }

    private void bindUserOnly(News news) {
        User user = news.getUser();
        if (user == null) return;

        avatarView.loadPicture(user.getPictureUrl());
        ViewUtils.setTimeAgoText(getContext(), nameView, R.string.profile_format, news.getUser().getName(), news.getCreatedAt(), new PhotoClickListener(this));
        footerView.setVisibility(View.GONE);
    }

    private void setTimeText(TextView timeTextView, int labelResId, String timeString) {
        String label = getContext().getString(labelResId);
        // Example: a news item created 90 seconds ago gives a timeAgo of 90000 ms, which is passed
        // to formatElapsed and shown after the label.
        long time = DateUtils.parseMillis(timeString, "yyyy-MM-dd HH:mm:ss z");
        long timeAgo = org.joda.time.DateTime.now().getMillis() - time;
        // Html.fromHtml lets the label carry markup.
        timeTextView.setText(Html.fromHtml(label + " " + ElapsedTime.formatElapsed(this.getContext(), timeAgo)));
    }

    /**
     * Creates the ClickListeners on first use, so this never returns null and the setters can
     * write to it directly.
     */
    ClickListeners listeners() {
        if (listeners != null) {
            return listeners;
        } else {
            listeners = new ClickListeners();
            return listeners;
        }
    }
}
