/*
 * AsyncTask that fills the shared frame cache and logs how long it took, then has the fragment
 * generate effect frames, all off the UI thread. Back on the UI thread it hides the bottom bar and
 * re-enables the controls.
 */
package com.seldeza.chinchin.ui.camera;

import android.os.AsyncTask;

import com.seldeza.chinchin.media.frame.FrameCache;
import com.seldeza.chinchin.util.Logger;
import com.google.common.base.Stopwatch;

class GenerateFramesTask extends AsyncTask<Void, Void, Void> {
	final GifCameraFragment fragment;

	GenerateFramesTask(GifCameraFragment gifCameraFragment) {
		fragment = gifCameraFragment;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Stopwatch watch = Stopwatch.createStarted();
		FrameCache.getInstance().generateFrames();
		Logger.info("CameraV14", "Generate Frame stopwatch : " + watch.stop().toString());
		// Runs only after generateFrames has returned, still on the background thread.
		fragment.generateEffectFrames();
		return null;
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);
		fragment.hideBottomBar();
		fragment.enableControls();
	}
}
