/*
 * Relays dialog key events to the dialog wrapper's optional key listener, which is read at event
 * time.
 */
package com.seldeza.chinchin.ui.camera;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyListenerProxy implements DialogInterface.OnKeyListener {
	final PhotoSourceDialog picker;

	KeyListenerProxy(PhotoSourceDialog photoSourceDialog) {
		picker = photoSourceDialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (picker.keyListener != null) {
			return picker.keyListener.onKey(dialog, keyCode, event);
		}
		else {
			// Returning false leaves the key, such as Back, to the dialog's default handling.
			return false;
		}
	}
}
