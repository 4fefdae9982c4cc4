/*
 * Opens the photo source dialog when clicked, ignoring clicks once the fragment has left its
 * activity.
 */
package com.seldeza.chinchin.ui.onboarding.profile;

import android.view.View;

class ChoosePhotoClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    ChoosePhotoClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isAdded()) {
            fragment.showPhotoSourceDialog();
        }
    }
}
