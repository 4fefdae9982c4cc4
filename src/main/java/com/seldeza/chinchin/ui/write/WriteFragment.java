/*
 * Screen for captioning and sharing one photo. When the activity is created it previews the file
 * named in the "data" argument, shows a progress overlay and starts uploading it at once. The
 * share menu item starts a one-second poll, PhotoPollTask, which waits until PhotoUploadCallback
 * has cleared the upload flag and then calls updatePhotoCaption; ShareCallback then closes the
 * screen or restores the overlay. The photo field, the timer and both overlays are package-visible
 * state shared with those three classes.
 */
package com.seldeza.chinchin.ui.write;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.analytics.MixpanelHelper;
import com.seldeza.chinchin.app.BaseFragment;
import com.seldeza.chinchin.model.PhotoUpload;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.net.service.FeedServices;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.mime.TypedFile;

public class WriteFragment extends BaseFragment
{
    /**
     * Package-visible so ShareCallback can switch these overlays back when the caption update
     * fails.
     */
    View progressContainer;
    View countdownView;
    private EditText captionEdit;
    /**
     * Replaced on each share tap; PhotoPollTask cancels it once the upload has ended.
     */
    Timer countdownTimer;
    private ImageView photoPreview;
    /**
     * uploadPhoto sets its uploading flag, PhotoUploadCallback stores the id and clears the flag,
     * PhotoPollTask reads the flag and updatePhotoCaption reads the id.
     */
    PhotoUpload photo;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        photo = new PhotoUpload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.view_write, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        progressContainer = view.findViewById(R.id.progress_overlay);
        // Both overlays start hidden; onActivityCreated shows the progress one and startCountdown
        // swaps it for the countdown one.
        progressContainer.setVisibility(View.GONE);
        captionEdit = (EditText)view.findViewById(R.id.caption_edit);
        photoPreview = (ImageView)view.findViewById(R.id.photo_preview);
        countdownView = view.findViewById(R.id.countdown_overlay);
        countdownView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        Bundle params = getArguments();
        String imageLocation = params.getString("data", "");
        File photoFile = new File(imageLocation);

        Uri photoUri = Uri.fromFile(photoFile);
        photoPreview.setImageURI(photoUri);

        // Nothing in the upload path hides this overlay; it stays up until the user taps share.
        progressContainer.setVisibility(View.VISIBLE);

        if (isAdded())
        {
            uploadPhoto(photoFile);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_edit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;
        switch (item.getItemId())
        {
            // Share does not wait for the upload here; the poll sends the caption once uploading
            // has ended.
            case R.id.menu_item_share:
                startCountdown();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void startCountdown()
    {
        TimerTask pollTask = new PhotoPollTask(this);
        // Cancelling the earlier timer keeps repeated share taps from running two polls that would
        // each send the caption.
        if (countdownTimer != null)
        {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        // Delay 0 and period 1000 ms: if the upload has already finished, the first check sends
        // the caption at once; otherwise the flag is checked again every second.
        countdownTimer.schedule(pollTask, 0, 1000);
        progressContainer.setVisibility(View.GONE);
        countdownView.setVisibility(View.VISIBLE);
    }

    /**
     * Called from PhotoPollTask on the Timer thread; it sends the current caption text with the id
     * that PhotoUploadCallback stored, and ShareCallback handles the reply.
     */
    final void updatePhotoCaption()
    {
        String caption = captionEdit.getText().toString();
        FeedServices service = ApiClient.createService(FeedServices.class);
        int photoId = photo.getPhotoId();
        Map<String,String> authParams = ApiClient.getAuthParams(getActivity());
        Callback responseCallback = new ShareCallback(this);
        service.updatePhoto(photoId, authParams, caption, responseCallback);
    }

    final void trackShare()
    {
        // Runs only from ShareCallback after the caption update succeeds.
        MixpanelHelper.recordTimeZone(getMixpanel(), "Photo Share", "Last Photo Share");
    }

    private void uploadPhoto(File photoFile)
    {
        // The flag is set before the request goes out, so a share tapped during the upload keeps
        // polling instead of sending the caption early.
        photo.setUploading(true);
        FeedServices service = ApiClient.createService(FeedServices.class);
        Callback postCallback = new PhotoUploadCallback(this);
        Map<String,String> authParams = ApiClient.getAuthParams(getActivity());
        TypedFile typedFile = new TypedFile("image/*", photoFile);
        service.postPhoto(authParams, false, typedFile, postCallback);
    }
}
