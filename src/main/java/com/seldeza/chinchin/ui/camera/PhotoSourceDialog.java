/*
 * Builds a list dialog of photo sources and turns the chosen one into an activity launch through
 * an ActivityResultListener. Items must be added before show, because the adapter is filled from
 * items when the dialog is built. ItemClickListener maps the tapped row back to items and calls
 * takePhoto, startGalleryIntent or startGifCameraIntent. KeyListenerProxy relays keys to the
 * optional keyListener. For camera captures the target file path is kept, so the caller can read
 * it with getCurrentPhotoPath when the result comes back.
 */
package com.seldeza.chinchin.ui.camera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.util.ImageFileUtils;
import com.seldeza.chinchin.util.Logger;
import com.seldeza.chinchin.util.MediaUtils;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PhotoSourceDialog {

	private Context context;

	private ActivityResultListener listener;

	private Dialog dialog;

	/**
	 * Package-visible so ItemClickListener can look up the tapped row; list order is row order.
	 */
	List<PhotoSelectorItem> items;

	private String currentPhotoPath;

	DialogInterface.OnKeyListener keyListener;

	public PhotoSourceDialog(Context context, ActivityResultListener listener) {
		this.context = context;
		this.listener = listener;
		items = Lists.newArrayList();
	}

	public final void addItem(PhotoSource type, String title) {
		items.add(new PhotoSelectorItem(this, type, title));

	}

	/**
	 * title is a string resource id, resolved to text at once.
	 */
	public final void addItem(PhotoSource type, int title) {
		addItem(type, context.getResources().getString(title));
	}

	public final void show() {
		showDialog();
	}

	public final String getCurrentPhotoPath() {
		return currentPhotoPath;
	}

	public final void dismiss() {
		// dialog stays null until show has run, so dismiss before show does nothing.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setInverseBackgroundForced(true).setAdapter(createAdapter(),
				new ItemClickListener(this));

		dialog = builder.create();
		dialog.setOnKeyListener(new KeyListenerProxy(this));
		// Outside touches don't cancel; the dialog closes on a row tap, dismiss or key handling.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private ListAdapter createAdapter() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1);
		for (PhotoSelectorItem item : items) {
			adapter.add(item.getTitle());
		}
		return adapter;
	}

	@SuppressWarnings("ResultOfMethodCallIgnored")
	void takePhoto(int requestCode) {
		try {

			File file = ImageFileUtils.createJpegFile();

			// The path is set before launching, so it is set even when no camera activity resolves
			// and nothing starts.
			currentPhotoPath = file.getAbsolutePath();
			launchCamera(requestCode, Uri.fromFile(file));

		}
		catch (IOException e) {
			Logger.reportError("File", e.toString(), e);
		}
	}

	private void launchCamera(int requestCode, Uri file) {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With no activity able to capture images, nothing launches and no result ever arrives.
		if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, file);
			if (listener != null) {
				listener.startActivityForResult(cameraIntent, requestCode);
			}
		}
	}

	final void startGalleryIntent(int requestCode) {
		Intent intent;
		// KitKat and later use the document-open intent; older versions use the pick-image intent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			intent = MediaUtils.createOpenDocumentIntent();
		}
		else {
			intent = MediaUtils.createPickImageIntent();
		}

		// With no listener, the intent is built but never started.
		if (listener != null) {
			listener.startActivityForResult(intent, requestCode);
		}
	}

	final void startGifCameraIntent(int requestCode) {
		Intent intent = Navigator.getInstance().createIntent(Screen.CAMERA);
		if (listener != null) {
			listener.startActivityForResult(intent, requestCode);
		}
	}


	public void setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
		this.keyListener = keyListener;
	}
}
