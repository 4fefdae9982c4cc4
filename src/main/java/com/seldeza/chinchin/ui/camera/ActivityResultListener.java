/*
 * Lets the dialog hand off activity launches to whoever receives the results.
 */
package com.seldeza.chinchin.ui.camera;

import android.content.Intent;

public interface ActivityResultListener {
	void startActivityForResult(Intent intent, int requestCode);
}
