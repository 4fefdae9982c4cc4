/*
 * Opens a camera once the texture is ready and feeds its preview frames through
 * FramePreviewCallback, while one CameraProcessor made in onCreate does the capture work. A
 * capture click gives the processor the rotation and facing, then calls submitFrame. When the
 * processor reports onStopped, GenerateFramesTask leads to generateEffectFrames, which runs a
 * normal and a grayscale encoding on two threads. Their Filter results return through frameQueue
 * into EffectStorage, and the NORMAL path opens the preview. Only startPreview sets the camera
 * field, and only stopCamera clears it.
 */
package com.seldeza.chinchin.ui.camera;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.seldeza.chinchin.media.ImageUtils;
import com.seldeza.chinchin.media.filter.EffectStorage;
import com.seldeza.chinchin.media.filter.FilterType;
import com.seldeza.chinchin.media.frame.FrameCache;
import com.seldeza.chinchin.model.Filter;
import com.seldeza.chinchin.util.ImageFileUtils;
import com.seldeza.chinchin.util.Logger;
import com.google.common.base.Stopwatch;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Camera instance methods used here need API 14, so the whole fragment is marked for that level.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class GifCameraFragment extends CameraFragment implements CameraCallback {
	/**
	 * -1 until chooseCameraId or switchCamera sets it; the same value is passed to Camera.open and
	 * Camera.getCameraInfo.
	 */
	private int cameraId = -1;

	/**
	 * Null while no camera is open; onGalleryClick and onFocusPoint check it before use.
	 */
	Camera camera;

	/**
	 * Zero until the first onTextureAvailable call.
	 */
	private int previewWidth;
	private int previewHeight;

	/**
	 * Starts false, so the first toggle in onGalleryClick writes FLASH_MODE_ON. It mirrors only
	 * what was last written, not what the driver reports.
	 */
	private boolean flashOn;

	/**
	 * Stays null until onCreate runs.
	 */
	CameraProcessor renderer = null;

	/**
	 * Hand-off from the effect tasks to waitForFrames; each task puts exactly one Filter.
	 */
	BlockingQueue<Filter> frameQueue = new LinkedBlockingQueue<>();

	/**
	 * The instance is retained across configuration changes, so renderer and the queued filters
	 * survive a rotation.
	 */
	public static GifCameraFragment newInstance2() {
		GifCameraFragment fragment = new GifCameraFragment();
		fragment.setRetainInstance(true);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Because the instance is retained, onCreate does not run again on rotation, so one
		// CameraProcessor serves the fragment for its whole life.
		renderer = new CameraProcessor();
		renderer.setCallback(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Processing is started here but stopped only in onDestroy, so the renderer stays alive
		// while the camera is released on pause.
		renderer.startProcessing();
		if (isTextureAvailable()) {
			// If the texture is not ready yet, onTextureAvailable opens the camera later instead.
			startPreview(getTextureWidth(), getTextureHeight());
		}
		else {
			attachSurfaceListener();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Releases the camera on every pause; startPreview opens it again on the next resume or
		// texture callback.
		stopCamera();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the startProcessing call made in onResume.
		renderer.stopProcessing();
	}

	@Override
	protected void onCaptureClick(View cameraButton) {
		// Controls stay disabled until GenerateFramesTask.onPostExecute re-enables them after the
		// capture has been encoded.
		disableControls();
		final boolean isFrontCamera = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
		// This is the same orientation startPreview passes to setDisplayOrientation, so captured
		// frames turn the way the preview does.
		int rotation = calculateDisplayOrientation(cameraId);
		renderer.setRotation(rotation);
		renderer.setAutoFocus(isFrontCamera);
		// Rotation and facing are set first so the capture that submitFrame starts already uses
		// them.
		renderer.submitFrame(camera);
	}

	@Override
	protected void onFlashClick(View flashButton) {
		super.onFlashClick(flashButton);
		switchCamera();
	}

	@Override
	protected void onGalleryClick(View galleryButton) {
		super.onGalleryClick(galleryButton);
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			if (flashOn) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			}
			else {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
			}
			camera.setParameters(parameters);
			flashOn = !flashOn;
		}
	}

	@Override
	public void onTextureAvailable(int width, int height) {
		// Kept so switchCamera can reopen the camera at the same texture size.
		this.previewWidth = width;
		this.previewHeight = height;
		// The id must be chosen before startPreview, because Camera.open takes it.
		chooseCameraId();
		startPreview(width, height);
		setRecordingMode(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	public void startPreview(int width, int height) {
		try {
			// The camera is reopened on every resume or switch because stopCamera releases it on
			// pause.
			camera = Camera.open(cameraId);
			// configureParameters reads the supported sizes of the camera just opened, so it must
			// follow Camera.open.
			camera.setParameters(configureParameters(camera, width, height));
			camera.setDisplayOrientation(calculateDisplayOrientation(cameraId));
			camera.setPreviewTexture(getSurfaceTexture());
			// The callback is set before startPreview so the earliest preview frames also reach
			// it.
			camera.setPreviewCallback(new FramePreviewCallback(this));
		}
		catch (Exception e) {
			// Any failure releases the camera and returns before startPreview, leaving the
			// renderer's size and focus rect as they were. This includes the null size
			// configureParameters gets from an empty size list.
			e.printStackTrace();
			stopCamera();
			return;
		}
		camera.startPreview();
		Camera.Size cameraSize = camera.getParameters().getPreviewSize();
		// The renderer gets the size the driver actually accepted, which can differ from the
		// requested texture size.
		renderer.setPreviewSize(cameraSize.width, cameraSize.height);
		renderer.setFocusRect(getFocusRect());
	}

	@Override
	public void stopCamera() {
		try {
			if (camera != null) {
				// The preview callback is cleared before release so no frame reaches the renderer
				// from a released camera.
				camera.stopPreview();
				camera.setPreviewCallback(null);
				camera.release();
				// Nulling the field makes repeated calls a no-op.
				camera = null;
			}
		}
		catch (Exception e) {
			throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
		}
	}

	public void switchCamera() {
		if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
		}
		else {
			cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
		}
		// The current camera must be released before Camera.open is called again; an open camera
		// cannot be opened twice.
		stopCamera();
		startPreview(previewWidth, previewHeight);
		setRecordingMode(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	@Override
	protected void onFocusRect(Rect rect) {
		super.onFocusRect(rect);
	}

	@Override
	protected void onFocusPoint(PointF point) {
		super.onFocusPoint(point);
		// Tap-to-focus runs only on the back camera and only while it is open.
		if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
			if (camera != null && point != null) {
				camera.autoFocus(new AutoFocusListener(this));
			}
		}
	}

	/**
	 * Picks the first camera that does not face front; cameraId stays unchanged when every camera
	 * faces front.
	 */
	private void chooseCameraId() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		int cameraCount = Camera.getNumberOfCameras();
		for (int index = 0; index < cameraCount; index++) {
			Camera.getCameraInfo(index, info);
			if (info.facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
				cameraId = index;
				break;
			}
		}
	}

	/**
	 * Preview and picture sizes are chosen separately, each from its own supported list against
	 * the same texture size. The parameters are returned without being applied; startPreview
	 * applies them with setParameters.
	 */
	private Camera.Parameters configureParameters(Camera camera, int width, int height) {
		Camera.Parameters params = camera.getParameters();
		Camera.Size previewSize =
				chooseOptimalSize(params.getSupportedPreviewSizes(), width, height);
		Camera.Size pictureSize =
				chooseOptimalSize(params.getSupportedPictureSizes(), width, height);

		Logger.debug("CameraV14", "Preview Size : " + previewSize.width + " " + previewSize.height);
		Logger.debug("CameraV14", "Picture Size : " + pictureSize.width + " " + pictureSize.height);

		params.setPreviewSize(previewSize.width, previewSize.height);
		params.setPictureSize(pictureSize.width, pictureSize.height);
		return params;
	}

	/**
	 * Front example: display 0 and sensor 270 give (360 - 270) % 360 = 90. Back example: sensor 90
	 * and display 270 give (90 - 270 + 360) % 360 = 180.
	 */
	private int calculateDisplayOrientation(int cameraId) {
		int displayRotation = getDisplayRotation();
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// A front camera's preview is mirrored, so the two rotations are added and the sum
			// negated; for inputs from 0 to 359, both branches return 0 to 359.
			return (360 - ((displayRotation + info.orientation) % 360)) % 360;
		}
		else {
			return (info.orientation - displayRotation + 360) % 360;
		}
	}

	/**
	 * Sizes whose width/height ratio is within 0.1 of the texture's are kept, and the one closest
	 * in height wins. For a 1920x1080 target (1.78), 1280x720 qualifies and 640x480 (1.33) does
	 * not. Ties keep the earlier size.
	 */
	private static Camera.Size chooseOptimalSize(
			List<Camera.Size> choices,
			int textureWidth,
			int textureHeight) {
		final double ASPECT_TOLERANCE = 0.1;
		double targetRatio = (double) textureWidth / textureHeight;
		if (choices == null) {
			throw new IllegalArgumentException("List<Camera.Size> is null");
		}
		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;
		for (Camera.Size size : choices) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
				continue;
			}
			// Only height is compared, because the ratio filter has already bounded the width.
			if (Math.abs(size.height - textureHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - textureHeight);
			}
		}

		// If no size is close enough in ratio, every size is compared on height alone; an empty
		// list still returns null.
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : choices) {
				if (Math.abs(size.height - textureHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - textureHeight);
				}
			}
		}
		return optimalSize;
	}

	@Override
	public void onStopped() {
		// Shows the bottom bar and starts GenerateFramesTask, which leads to generateEffectFrames.
		showBottomBar();
		startGeneratingFrames();
	}

	@Override
	public void onFrame(int frameNumber) {
		animateFlash();
	}

	@Override
	public void onError(Exception error) {
		error.printStackTrace();
	}

	/**
	 * A new task is made for each capture because an AsyncTask instance can execute only once.
	 */
	private void startGeneratingFrames() {
		(new GenerateFramesTask(this)).execute();
	}

	/**
	 * Runs on the GenerateFramesTask worker thread and blocks until both encodings report back.
	 */
	final void generateEffectFrames() {
		// prepare frames
		ExecutorService executorService = Executors.newFixedThreadPool(2);

		// getFrames returns a new list each call, but its bitmaps are the ones FrameCache holds,
		// and the NORMAL task receives them directly.
		List<Bitmap> frames = FrameCache.getInstance().getFrames();
		List<Bitmap> grayScaleFrames = Lists.newArrayList();

		// Grayscale copies are made up front so the two tasks never share bitmaps.
		for (Bitmap frame : FrameCache.getInstance().getFrames()) {
			Bitmap grayScale = ImageUtils.toGrayscale(frame);
			grayScaleFrames.add(grayScale);
		}

		executorService.execute(new EffectGenerationThread(this, FilterType.NORMAL, frames));
		executorService.execute(new EffectGenerationThread(this, FilterType.GRAYSCALE, grayScaleFrames));

		// This must equal the number of tasks submitted above, or waitForFrames blocks forever or
		// returns early.
		int fixedThreads = 2;
		// Blocks this thread until two Filters have been taken and stored, or until the thread is
		// interrupted.
		waitForFrames(fixedThreads);
		// Any task still running is interrupted; EffectGenerationThread then stores its own
		// result.
		executorService.shutdownNow();

		// The preview opens only when storage holds as many entries as tasks ran, so an
		// interrupted wait skips it.
		if (fixedThreads == EffectStorage.getInstance().getCount()) {
			// Only the NORMAL path goes to openPreview; the GRAYSCALE path stays in EffectStorage.
			String fullPath = EffectStorage.getInstance().getPath(FilterType.NORMAL);
			openPreview(PhotoSource.GIF_CAMERA, fullPath);
		}
	}

	/**
	 * Called from the worker threads. Returns "" when the fragment is detached or the file could
	 * not be created or written.
	 */
	String saveImageFile(byte[] frames, String name) {
		String path = "";
		if (isAdded()) {
			// The stopwatch times file creation and writing for the log line only, which is
			// written on failure too.
			Stopwatch watch = Stopwatch.createStarted();
			File file = null;
			boolean success = true;
			try {
				file = ImageFileUtils.createFileInCache(getActivity(), name);
				if (file != null) {
					ImageFileUtils.saveBytes(frames, file);
				}
				else {
					// A null file from createFileInCache counts as a failure, just as an
					// IOException does.
					success = false;
				}
			}
			catch (IOException e) {
				success = false;
			}
			Logger.info("CameraV14", "Generate write : " + name + " : " + watch.stop().toString());
			if (success) {
				// file is non-null here, since success stays true only when createFileInCache
				// returned a file and saveBytes did not throw.
				path = file.getAbsolutePath();
			}
		}
		return path;
	}

	private void waitForFrames(int count) {
		// A negative count is treated as zero, so the method returns without waiting.
		if (count < 0) {
			count = 0;
		}

		for (int index = 0; index < count; index++) {
			try {
				// take blocks until an effect task puts its Filter. Results are stored in arrival
				// order, which does not matter because storage is keyed by type.
				Filter filter = frameQueue.take();
				storeFilter(filter);
			}
			catch (InterruptedException e) {
				// An interrupt ends the wait early, and any filters not yet taken are left in the
				// queue.
				e.printStackTrace();
				break;
			}
		}
	}

	/**
	 * A later Filter of the same type replaces the path stored earlier.
	 */
	void storeFilter(Filter filter) {
		EffectStorage.getInstance().putPath(filter.getFilterType(), filter.getPath());
	}
}
