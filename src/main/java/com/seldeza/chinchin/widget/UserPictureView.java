/*
 * User avatar built from a picture view and an overlay view, inflated from layout_user_picture.
 * loadPicture hides the overlay and shows the image from the URL. loadPictureWithOverlay shows the
 * overlay and blurs the image, using a blurred default avatar when the URL is empty. URL loads use
 * the avatar drawable as placeholder, and TransitionHelper shares the inner picture through
 * getImageView.
 */
package com.seldeza.chinchin.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.blur.BlurHelper;
import com.seldeza.chinchin.net.image.BlurTransform;
import com.seldeza.chinchin.util.ImageLoader;
import com.google.samples.apps.iosched.ui.widget.BezelImageView;

public class UserPictureView extends FrameLayout {
    private BezelImageView imageView;
    private BezelImageView overlayView;

    public UserPictureView(Context context) {
        super(context);
        initView();
    }

    public UserPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UserPictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // This view takes its drawable state from its own parent.
        setDuplicateParentStateEnabled(true);
        View view = inflate(getContext(), R.layout.layout_user_picture, this);
        this.imageView = (BezelImageView) view.findViewById(R.id.view_picture);
        this.imageView.setImageResource(2130837596);
        this.imageView.setImageResource(R.drawable.avatar);
        this.overlayView = (BezelImageView) view.findViewById(R.id.view_overlay);
    }

    public final ImageView getImageView() {
        return this.imageView;
    }

    /**
     * A null or empty URL keeps the image already shown; the overlay is hidden in either case.
     */
    public final void loadPicture(String url) {
        this.overlayView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(url)) {
            // Creates a new ImageLoader on each call, with the avatar as placeholder.
            new ImageLoader(getContext(), R.drawable.avatar).load(url, imageView);
        }
    }

    public final void loadPictureWithOverlay(String url) {
        this.overlayView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(url)) {
            // Decodes the avatar resource and blurs it right away on the calling thread.
            this.imageView.setImageBitmap(BlurHelper.blur(getContext(), BitmapFactory.decodeResource(getResources(), R.drawable.avatar)));
        } else {
            // BlurTransform is applied to the loaded bitmap through ImageLoader's transformation
            // overload.
            new ImageLoader(getContext(), R.drawable.avatar).load(url, imageView, new BlurTransform(getContext()));
        }
    }
}
