/*
 * Passes a click on the like button to the fragment's onLikeClicked. The cast assumes this
 * listener is only attached to a Button.
 */
package com.seldeza.chinchin.ui.user;

import android.view.View;
import android.widget.Button;

class LikeClickListener implements View.OnClickListener {

    final BaseUserFragment fragment;

    LikeClickListener(BaseUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onLikeClicked((Button) v);
    }
}
