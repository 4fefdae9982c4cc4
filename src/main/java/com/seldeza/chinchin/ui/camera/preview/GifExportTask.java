package com.seldeza.chinchin.ui.camera.preview;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.seldeza.chinchin.media.ImageUtils;
import com.seldeza.chinchin.util.ImageFileUtils;

import java.io.File;

/**
 * Raw AsyncTask. The argument array must be String[] of [source path, filter name].
 */
class GifExportTask extends AsyncTask {
    final GIFPreviewFragment fragment;

    GifExportTask(GIFPreviewFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    protected Object doInBackground(Object[] obj) {

        return exportFilteredImage((String[])obj);
    }

    @Override
    protected void onPostExecute(Object obj) {
        handleResult((String) obj);
    }

    /**
     * Copies the filtered GIF at the given path to a new file and returns
     * the new file's path, or an empty string on failure.
     */
    protected String exportFilteredImage(String... strings) {
        String result = "";
        try {
            String path = strings[0];
            String filterName = strings[1];

            File filterImageFile = ImageFileUtils.createGifFile();
            // An empty source path throws, and the catch below turns that into an empty result.
            if (!TextUtils.isEmpty(path)) {
                    // save the GIF
                    ImageFileUtils.copyFile(new File(path), filterImageFile);

                    // clear the cache when done with this GIF
                    if (fragment.isAdded()) {
                        // The cache is cleared only after the copy, and only while the fragment
                        // still has an activity.
                        ImageFileUtils.clearGifCache(fragment.getActivity());
                    }
            } else {
                throw new IllegalArgumentException(String.format("Filter %s, file path : %s", filterName, path));
            }
            result = filterImageFile.getAbsolutePath();
        } catch (Exception e) {
            // Failures leave the result empty
        }
        return result;
    }

    /**
     * An empty path from a failed export is still scanned and forwarded. Nothing happens if the
     * fragment has been detached meanwhile.
     */
    protected void handleResult(String path) {
        super.onPostExecute(path);

        if (fragment.isAdded()) {
            // Tell android there is a new media file.
            ImageUtils.scanMediaFile(fragment.getActivity(), path);
            fragment.launchWriteActivity(path);
        }
    }
}
