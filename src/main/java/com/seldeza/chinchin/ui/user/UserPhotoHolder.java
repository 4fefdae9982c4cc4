package com.seldeza.chinchin.ui.user;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.ContextViewHolder;
import com.seldeza.chinchin.model.UserPhoto;
import com.seldeza.chinchin.util.AppUtils;
import com.seldeza.chinchin.util.ImageLoader;

/**
 * Holder for a UserPhoto view.
 */
public class UserPhotoHolder extends ContextViewHolder {
    /**
     * Public so the grid code can reach the image view directly.
     */
    public final ImageView photoView;

    /**
     * Number of columns for the gridView.
     */
    private int columnCount = 4;

    public UserPhotoHolder(Context context, View rootView) {
        super(context, rootView);
        photoView = (ImageView) rootView.findViewById(R.id.iv___list_item__grid_photo____photo);
    }

    /**
     * A new loader is built on every call, using the holder's context.
     */
    public void showPhoto(UserPhoto picture) {
        ImageLoader imageLoader = new ImageLoader(getContext(), R.color.material__deep_orange_500);

        imageLoader.load(picture.getPictureUrl(), photoView, true);
    }

    /**
     * Apply margins to the items in order to show a grid.
     * @param position list position
     */
    private void applyItemMargins(int position) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
        int margin = (int) AppUtils.dpToPx(getContext(), 1f);

        if (position % columnCount != columnCount - 1) { // isn't the last column
            lp.rightMargin = margin;
        } else {
            lp.rightMargin = 0;
        }

        // Left and top are zeroed so margins from a recycled view never carry over.
        lp.leftMargin = 0; // other margins are reset to 0
        lp.topMargin = 0;
        lp.bottomMargin = margin;

        photoView.setLayoutParams(lp);
    }

    /**
     * Applies the grid margins for a list position.
     * @param position position
     */
    public void setItemPosition(int position) {
        applyItemMargins(position);
    }
}
