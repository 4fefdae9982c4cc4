/*
 * Shows the user's photo, loaded through BlurTransform, under a caption built from the user's name
 * and liked count, and shares a rendered version as an image. onCreate starts the photo load, and
 * the load's listener fills readyQueue. The share button either shares the stored shareUri or runs
 * ShareImageTask. That task waits on readyQueue and calls saveShareImage on a background thread,
 * then shareImage and setupActivity on the main thread. shareUri is written once and reused on
 * later clicks, and a missing user closes the screen through onBackPressed.
 */
package com.seldeza.chinchin.ui.user.me.share;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.analytics.MixpanelHelper;
import com.seldeza.chinchin.app.BaseActivity;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.media.ImageUtils;
import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.net.image.BlurTransform;
import com.seldeza.chinchin.util.ImageFileUtils;
import com.seldeza.chinchin.util.ImageLoader;
import com.seldeza.chinchin.util.Logger;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ShareMeActivity extends BaseActivity {

    public static Intent newIntent(User user) {
        Intent intent = Navigator.getInstance().createIntent(Screen.ME_SHARE);

        intent.putExtra("data", (Parcelable) user);

        return intent;
    }

    /**
     * Token placed in readyQueue by ShareLoadListener; only its presence matters.
     */
    final Object lock = new Object();

    /**
     * Empty until the photo loads, and from then on it holds the token.
     */
    BlockingQueue<Object> readyQueue;

    private ImageView photoView;

    View progressView;

    private int titleSize;

    private int subtitleSize;

    private String shareText;

    /**
     * Null until saveShareImage stores the saved file's URI; ShareClickListener and ShareImageTask
     * test it to choose between rendering and sharing.
     */
    Uri shareUri;

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);

        showCloseNavigation();

        readyQueue = new LinkedBlockingQueue<>();

        progressView = findViewById(R.id.share_progress_layer);

        progressView.setBackgroundResource(R.drawable.share_progress);
        progressView.bringToFront();

        Resources resources = getResources();

        // Caption sizes in pixels for the screen; renderShareBitmap divides them for the smaller
        // image.
        this.titleSize = (int) resources.getDimension(R.dimen.share_caption_emphasis_size);
        this.subtitleSize = (int) resources.getDimension(R.dimen.share_caption_detail_size);

        photoView = (ImageView) findViewById(R.id.user_share_photo);

        TextView titleView = (TextView) findViewById(R.id.user_share_text);

        Bundle activityExtras = getIntent().getExtras();

        User user = (activityExtras == null ? new Bundle() : activityExtras).getParcelable("data");

        if(user != null) {

            ImageLoader imageLoader = new ImageLoader(this);

            imageLoader.load(user.getPhotoUrl(),
                    photoView,
                    new ShareLoadListener(this),
                    new BlurTransform(this));

            String firstLine = resources.getQuantityString(
                    R.plurals.share_label_sent_like, user.getLikedCount(), user.getName(), user.getLikedCount());

            this.shareText = firstLine;

            // The on-screen caption uses the full sizes; the rendered image uses a third and a
            // half of them.
            titleView.setText(buildStyledText(this.shareText, this.titleSize, this.subtitleSize));
        }
        else {
            onBackPressed();
        }

        View.OnClickListener listener = new ShareClickListener(this);

        findViewById(R.id.btn_share).setOnClickListener(listener);
    }

    final void setupActivity() {

        MixpanelHelper.recordTimeZone(getMixpanel(), "Profile Share", "Last Profile Share");
    }

    final void saveShareImage() {

        try {

            Bitmap bitmap = this.renderShareBitmap();
            // A null bitmap or an existing URI means no file is written.
            if(bitmap != null && this.shareUri == null) {
                File imageFile = ImageFileUtils.createJpegFile();
                ImageFileUtils.saveBitmap(bitmap, imageFile);

                this.shareUri = Uri.fromFile(imageFile);
            }
        }
        catch (Exception ex) {
            // Logging the failure leaves shareUri null, so ShareImageTask then skips sharing.
            Logger.reportError("Share", ex.toString(), ex);
        }


    }

    final void shareImage() {

        Intent intent = ShareIntentFactory.createShareIntent(
                "image/*", this.getString(R.string.share_label_chooser_title), getString(R.string.share_label_chooser_description, 100), this.shareUri);

        this.startActivity(intent);
    }

    private Bitmap renderShareBitmap() {

        Bitmap background;

        Drawable target = photoView.getDrawable();

        // Reads the bitmap from whichever of the two drawable types the loader set; any other
        // drawable, or none yet, gives null and no file.
        if(target instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) {

            com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable cd = (com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) photoView.getDrawable();

            background = cd.getBitmap();
        }
        else if(target instanceof BitmapDrawable) {

            BitmapDrawable cd = (BitmapDrawable) photoView.getDrawable();

            background = cd.getBitmap();
        }
        else {
            background = null;
        }

        if(background == null) {
            return null;
        }

        // The bitmap is scaled with a target of 300 before the caption is drawn on it.
        background = ImageUtils.scaleBitmap(background, 300);


        // For example, a 60-pixel title size and a 40-pixel detail size become 20 and 20 for the
        // image.
        SpannableStringBuilder spannedText = buildStyledText(this.shareText, this.titleSize / 3, this.subtitleSize / 2);

        ShareImageRenderer renderer = new ShareImageRenderer(this.getResources(), background, spannedText);

        return renderer.getBitmap();
    }

    private SpannableStringBuilder buildStyledText(String txt, int subtleSize, int detailSize) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        spannableStringBuilder.append(txt);

        // The whole text gets detailSize, and the part from the first newline to the end, newline
        // included, also gets bold and subtleSize; for "Name\n3 likes", "Name" gets only
        // detailSize.
        int start = txt.indexOf("\n");
        int end = spannableStringBuilder.length();
        int finalLength = spannableStringBuilder.length();

        final StyleSpan bold = new StyleSpan(Typeface.BOLD);
        final AbsoluteSizeSpan boldSmallerTextSize = new AbsoluteSizeSpan(detailSize);
        final AbsoluteSizeSpan boldTextSize = new AbsoluteSizeSpan(subtleSize);

        spannableStringBuilder.setSpan(bold, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(boldSmallerTextSize, 0, finalLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(boldTextSize, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }
}
