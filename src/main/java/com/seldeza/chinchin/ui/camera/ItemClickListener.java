/*
 * Handles a tap in the photo source dialog: closes the dialog, finds the tapped item and starts
 * the matching launch with its request code.
 */
package com.seldeza.chinchin.ui.camera;

import android.content.DialogInterface;

class ItemClickListener implements DialogInterface.OnClickListener {
	final PhotoSourceDialog picker;

	ItemClickListener(PhotoSourceDialog photoSourceDialog) {
		picker = photoSourceDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// which is the row position; it matches items because createAdapter adds titles in items
		// order.
		PhotoSelectorItem item = picker.items.get(which);
		switch (item.getType()) {
			case CAMERA:
				picker.takePhoto(700);
				break;
			case GALLERY:
				picker.startGalleryIntent(701);
				break;
			// NONE only closes the dialog.
			case NONE:
				break;
			case GIF_CAMERA:
				picker.startGifCameraIntent(703);
				break;
		}
	}
}
