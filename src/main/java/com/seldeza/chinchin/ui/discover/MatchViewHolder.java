/*
 * Binds one match card, showing the user's name, a main photo and a set of square thumbnails sized
 * from the screen width. The constructor measures the screen once and builds an ImageLoader with a
 * placeholder drawable. bind then fills the views, loading each URL through that loader and
 * showing the placeholder wherever a URL is empty.
 */
package com.seldeza.chinchin.ui.discover;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.ContextViewHolder;
import com.seldeza.chinchin.model.Match;
import com.seldeza.chinchin.model.UserPhoto;
import com.seldeza.chinchin.util.AppUtils;
import com.seldeza.chinchin.util.ImageLoader;
import com.seldeza.chinchin.util.ViewUtils;

import java.util.List;

public class MatchViewHolder extends ContextViewHolder {

    private final ImageView avatarView;
    private final TextView nameView;
    private final LinearLayout photosLayout;

    /**
     * Screen width in pixels minus 200; it sets both the thumbnail size and how many thumbnails
     * are shown.
     */
    private int photoSize;

    private ImageLoader imageLoader = null;

    public MatchViewHolder(Context context, View itemView) {
        super(context, itemView);
        avatarView = (ImageView) itemView.findViewById(R.id.match_avatar);
        nameView = (TextView) itemView.findViewById(R.id.match_name);
        photosLayout = (LinearLayout) itemView.findViewById(R.id.match_photos);
        imageLoader = new ImageLoader(getContext(), R.drawable.unclear_image_card);

        Point point = new Point();
        ViewUtils.getScreenSize(getContext(), point);
        photoSize = point.x - 200;
    }

    public void bind(Match match) {
        nameView.setText(match.getUser().getName());

        // picture url
        if (TextUtils.isEmpty(match.getUser().getMainProfilePhotoUrl())) {
            avatarView.setImageResource(R.drawable.unclear_image_card);
        } else {
            String pictureUrl = match.getUser().getMainProfilePhotoUrl();

            // URLs containing this host get "?width=800" appended before loading.
            if (pictureUrl.contains("facebook.com")) {
                pictureUrl = pictureUrl + "?width=800";
            }

            loadImage(pictureUrl, avatarView);
        }

        List<UserPhoto> userPhotos = match.getUser().getProfilePhotos();

        // number of images per row
        int imageCount = 4;
        // Example: a 1080 px wide screen gives photoSize 880, photoWidth 880 / 4 = 220 and height
        // 880 / 220 = 4, so at most 4 thumbnails of 220 px are shown. height is a count of
        // thumbnails, not a size.
        int photoWidth = Math.abs(photoSize / imageCount);
        int height = Math.abs(photoSize / photoWidth);

        // The holder is rebound with new matches, so old thumbnails are removed before new ones
        // are added.
        photosLayout.removeAllViews();

        if (!userPhotos.isEmpty()) {
            int photoCount = userPhotos.size();
            if (photoCount > height) {
                photoCount = height;
            }

            for (int i = 0; i < photoCount; i++) {
                // photo
                UserPhoto photo = userPhotos.get(i);
                // image view
                ImageView photoView = createPhotoView(userPhotos.indexOf(photo), photoWidth);

                if (TextUtils.isEmpty(photo.getPictureUrl())) {
                    photoView.setImageResource(R.drawable.unclear_image_card);
                } else {
                    loadImage(photo.getPictureUrl(), photoView);
                }

                photosLayout.addView(photoView);
            }

            photosLayout.setVisibility(View.VISIBLE);
        } else {
            // When there are no photos, height blank white squares are added instead, and
            // visibility is not changed on this path.
            for (int y = 0; y < height; y++) {
                ImageView photoView = createPhotoView(y, photoWidth);
                photoView.setImageDrawable(new ColorDrawable(Color.WHITE));
                photosLayout.addView(photoView);
            }
        }
    }

    private void loadImage(String url, ImageView imageView) {
        imageLoader.load(url, imageView);
    }

    /**
     * Builds a square of the given size with 1 dp of horizontal padding on each side.
     */
    private ImageView createPhotoView(int id, int size) {
        int margin = (int) AppUtils.dpToPx(getContext(), 1.0F);
        ImageView view = new ImageView(getContext());
        view.setId(id);
        view.setPadding(margin, 0, margin, 0);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));

        return view;
    }
}
