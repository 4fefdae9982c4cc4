/*
 * Base fragment for the camera screen. It builds the preview view and its control buttons, and it
 * leaves capture and the camera lifecycle to subclasses through onTextureAvailable, stopCamera and
 * the protected click and focus hooks. Once attachSurfaceListener is called, the texture view
 * reports surface availability and destruction to those hooks. A one-shot layout listener records
 * the preview container's on-screen rectangle as the focus rect, and taps on the preview become
 * focus rectangles and points. Pausing always stops the camera, and a preview opened with request
 * code 10 that returns result 100 finishes the host activity with that same result.
 */
package com.seldeza.chinchin.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageButton;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseFragment;
import com.seldeza.chinchin.ui.camera.preview.GIFPreviewActivity;
import com.seldeza.chinchin.ui.camera.widget.AutoFitTextureView;

public abstract class CameraFragment extends BaseFragment implements View.OnClickListener {
    private View bottomBar;
    /**
     * Set by LayoutListener once the preview container has been laid out. It is null before that
     * and is what getFocusRect returns.
     */
    Rect previewRect;
    private View captureButton;
    private ImageButton modeButton;
    private ImageButton switchButton;
    private ImageButton galleryButton;
    private AutoFitTextureView textureView;
    /**
     * Package-visible so FadeListener can change its visibility around the flash animation.
     */
    View flashOverlay;
    /**
     * Kept as a field so the same listener instance is reused each time attachSurfaceListener
     * runs.
     */
    private final TextureView.SurfaceTextureListener surfaceListener = new SurfaceListener(this);
    /**
     * Overlay above the preview. Its visibility is the state that isOverlayVisible reads and that
     * the switch button toggles.
     */
    private View placeholderView;

    public static CameraFragment newInstance() {
        return (Build.VERSION.SDK_INT >= 21) ? GifCameraFragment.newInstance2() : GifCameraFragment.newInstance2();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_camera, container, false);

        View previewContainer = layout.findViewById(R.id.previewLayout);
        // Captures the container's visible bounds after the first layout pass, when they are
        // known.
        previewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, previewContainer));

        placeholderView = layout.findViewById(R.id.previewOverlay);
        // Starts hidden, so the overlay stays off until the switch button or a subclass shows it.
        placeholderView.setVisibility(View.GONE);

        bottomBar = layout.findViewById(R.id.bottomBar);
        bottomBar.bringToFront();

        textureView = (AutoFitTextureView) layout.findViewById(R.id.texture);
        textureView.setOnTouchListener(new TouchListener(this));

        captureButton = layout.findViewById(R.id.capture);
        captureButton.setOnClickListener(this);
        modeButton = (ImageButton) layout.findViewById(R.id.flash);
        modeButton.setOnClickListener(this);
        switchButton = (ImageButton) layout.findViewById(R.id.switchCamera);
        switchButton.setOnClickListener(this);
        galleryButton = (ImageButton) layout.findViewById(R.id.gallery);
        galleryButton.setOnClickListener(this);
        flashOverlay = layout.findViewById(R.id.flashOverlay);
        return layout;
    }

    @Override public void onPause() {
        super.onPause();
        // The subclass's camera is stopped whenever the fragment leaves the foreground.
        stopCamera();
    }

    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // isAdded guards getActivity, which is null once the fragment is detached.
        if (requestCode == 10 && resultCode == 100 && isAdded()) {
            getActivity().setResult(100);
            getActivity().finish();
        }
    }

    @Override public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.capture:
                onCaptureClick(view);
                break;
            case R.id.flash:
                onFlashClick(view);
                // When the flash button ends up hovered, the gallery button's hover is cleared, so
                // the two are never shown active together.
                if (view.isHovered())
                    galleryButton.setHovered(!view.isHovered());
                break;
            case R.id.switchCamera:
                onSwitchClick(view);
                break;
            case R.id.gallery:
                onGalleryClick(view);
                break;
        }
    }

    /**
     * A hovered mode button marks GIF mode. The gallery button is disabled in GIF mode, and its
     * hover is cleared in both modes.
     */
    public final void setRecordingMode(boolean isGifMode)
    {
        if (isGifMode) {
            modeButton.setHovered(true);
            galleryButton.setEnabled(false);
            galleryButton.setHovered(false);
        } else {
            modeButton.setHovered(false);
            galleryButton.setEnabled(true);
            galleryButton.setHovered(false);
        }
    }

    public final void toggleOverlay()
    {
        if (isOverlayVisible()) hideOverlay();
        else showOverlay();
    }

    public final void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
    }

    public final void hideBottomBar() {
        bottomBar.setVisibility(View.GONE);
    }

    public void openPreview(PhotoSource type, String path) {
        Intent previewIntent = GIFPreviewActivity.createIntent(type, path);
        // The path is also stored under "data", alongside whatever createIntent puts in.
        previewIntent.putExtra("data", path);
        startActivityForResult(previewIntent, 10);
    }

    public final boolean isOverlayVisible() { return placeholderView.getVisibility() == View.VISIBLE; }

    public abstract void onTextureAvailable(int width, int height);

    public abstract void stopCamera();

    /**
     * False before onCreateView has run, or while the surface has not been created yet.
     */
    public final boolean isTextureAvailable() { return textureView != null && textureView.isAvailable(); }

    protected final int getTextureWidth() { return textureView.getWidth(); }

    protected final int getTextureHeight() { return textureView.getHeight(); }

    protected final SurfaceTexture getSurfaceTexture() { return textureView.getSurfaceTexture(); }

    /**
     * Subclasses call this to start receiving surface callbacks; until then SurfaceListener is not
     * attached.
     */
    public final void attachSurfaceListener() { setSurfaceListener(surfaceListener); }

    public final void setSurfaceListener(TextureView.SurfaceTextureListener listener) {
        if (textureView != null) textureView.setSurfaceTextureListener(listener);
    }

    protected final void hideOverlay() {
        placeholderView.setVisibility(View.GONE);
    }

    protected final void showOverlay() {
        placeholderView.setVisibility(View.VISIBLE);
    }

    //region Controls

    protected void onCaptureClick(View view) {
    }

    protected void onFlashClick(View view)
    {
        view.setHovered(!view.isHovered());
    }

    /**
     * By default, switching cameras also shows or hides the preview overlay.
     */
    protected void onSwitchClick(View view)
    {
        view.setHovered(!view.isHovered());
        toggleOverlay();
    }

    protected void onGalleryClick(View view)
    {
        view.setHovered(!view.isHovered());
    }

    //endregion

    protected void onFocusRect(Rect rect) {
    }

    protected void onFocusPoint(PointF point) {
    }

    /**
     * Both enabled and clickable are cleared, so the buttons look disabled and also ignore clicks.
     */
    protected final void disableControls() {
        captureButton.setEnabled(false);
        modeButton.setEnabled(false);
        switchButton.setEnabled(false);
        galleryButton.setEnabled(false);
        captureButton.setClickable(false);
        modeButton.setClickable(false);
        switchButton.setClickable(false);
        galleryButton.setClickable(false);
    }

    protected final void enableControls() {
        captureButton.setEnabled(true);
        modeButton.setEnabled(true);
        switchButton.setEnabled(true);
        galleryButton.setEnabled(true);
        captureButton.setClickable(true);
        modeButton.setClickable(true);
        switchButton.setClickable(true);
        galleryButton.setClickable(true);
    }

    public final void animateFlash() {
        // Fades the flash overlay from transparent to opaque over 100 ms, and FadeListener hides
        // it again when the animation ends.
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(0f, 1f);
        fadeOutAnimation.setDuration(100);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setAnimationListener(new FadeListener(this));
        animationSet.addAnimation(fadeOutAnimation);

        flashOverlay.startAnimation(animationSet);
    }

    public final Rect getFocusRect() { return previewRect; }

    public final int getDisplayRotation() {
        // -1 means there is no activity to read the display from.
        Activity activity = (isAdded()) ? getActivity() : null;
        if (activity == null)
            return -1;

        @SuppressWarnings("deprecation") Display display = activity.getWindowManager().getDefaultDisplay();
        // Converts the Surface rotation constant into degrees, for example ROTATION_90 gives 90;
        // any other value falls back to 0.
        switch(display.getRotation())
        {
            case Surface.ROTATION_0: return 0;
            case Surface.ROTATION_90: return 90;
            case Surface.ROTATION_180: return 180;
            case Surface.ROTATION_270: return 270;
            default:
        }
        return 0;
    }
}
