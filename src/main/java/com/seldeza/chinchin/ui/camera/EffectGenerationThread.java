/*
 * Background thread that encodes frame bitmaps into one byte array for a filter type and times the
 * encoding. It saves the bytes through the fragment under the filter's name and wraps the path and
 * type in a Filter. The Filter is then handed to the fragment's frame queue.
 */
package com.seldeza.chinchin.ui.camera;

import android.graphics.Bitmap;

import com.seldeza.chinchin.media.ImageUtils;
import com.seldeza.chinchin.media.filter.FilterType;
import com.seldeza.chinchin.model.Filter;
import com.seldeza.chinchin.util.Logger;
import com.google.common.base.Stopwatch;

import java.util.List;

class EffectGenerationThread extends Thread {
	final GifCameraFragment fragment;

	private FilterType effectType;
	private List<Bitmap> frames;

	public EffectGenerationThread(GifCameraFragment gifCameraFragment,
								  FilterType filterType,
								  List frames) {
		fragment = gifCameraFragment;
		this.effectType = filterType;
		this.frames = frames;
	}

	@Override
	public void run() {
		Stopwatch watch = Stopwatch.createStarted();
		byte[] data = ImageUtils.encodeBitmaps(frames);
		Logger.info("CameraV14",
				"Generate GIF effects : " + effectType.name() + " : " + watch.stop().toString());
		String path = fragment.saveImageFile(data, effectType.name());
		Filter filter = new Filter();
		filter.setPath(path);
		filter.setFilterType(effectType);
		try {
			fragment.frameQueue.put(filter);
		}
		catch (InterruptedException e) {
			// If put is interrupted, the filter goes to storeFilter instead, so the generated file
			// is still recorded.
			fragment.storeFilter(filter);
		}
	}
}
