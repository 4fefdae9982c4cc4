/*
 * Kinds of photo source offered; NONE triggers no launch.
 */
package com.seldeza.chinchin.ui.camera;

public enum PhotoSource {
	NONE,
	CAMERA,
	GALLERY,
	GIF_CAMERA
}
