/*
 * Builds scene-transition options that share a user's picture view with the next activity under
 * the name user:picture, and optionally a header view under user:name. When the picture view is a
 * UserPictureView, its inner ImageView is shared instead of the wrapper, so the transition pairs
 * it with the view on the target screen that carries the same name.
 */
package com.seldeza.chinchin.util;

import android.app.Activity;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

import com.seldeza.chinchin.widget.UserPictureView;

public class TransitionHelper {
    public static ActivityOptionsCompat makeTransitionOptions(Activity activity, View pictureView, View headerView) {
        return makeOptions(activity, Pair.create((pictureView instanceof UserPictureView ? ((UserPictureView) pictureView).getImageView() : pictureView), "user:picture"), Pair.create(headerView, "user:name"));
    }

    public static ActivityOptionsCompat makeTransitionOptions(Activity activity, View pictureView) {
        return makeOptions(activity, Pair.create((pictureView instanceof UserPictureView ? ((UserPictureView) pictureView).getImageView() : pictureView), "user:picture"));
    }

    /**
     * Varargs wrapper, so each overload can pass one or two pairs to makeSceneTransitionAnimation.
     */
    private static ActivityOptionsCompat makeOptions(Activity activity, Pair<View, String>... sharedElements) {
        return ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElements);
    }
}
