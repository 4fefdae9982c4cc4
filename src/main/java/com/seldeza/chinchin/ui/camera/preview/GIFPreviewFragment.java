/*
 * Shows a looping GIF preview with a scrollable filter panel and exports the chosen version.
 * Filter clicks go through FilterClickHandler, which updates filterType and reloads the view; Next
 * asks the panel for the file of the current filter and hands it to GifExportTask, which copies it
 * off the main thread and then calls launchWriteActivity. The write screen runs under request code
 * 10, and a result of 100 from it closes this screen with the same code.
 */
package com.seldeza.chinchin.ui.camera.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseFragment;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.media.filter.EffectStorage;
import com.seldeza.chinchin.media.filter.FilterType;
import com.seldeza.chinchin.ui.camera.preview.filter.FilterPanel;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GIFPreviewFragment extends BaseFragment {

    /**
     * Starts as NORMAL and is changed by FilterClickHandler; Next uses it to pick which filter
     * image to export.
     */
    FilterType filterType = FilterType.NORMAL;
    private GifImageView gifView;
    private FilterPanel filterView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_gif_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        gifView = (GifImageView) view.findViewById(R.id.preview_image_view);
        HorizontalScrollView filterScrollView = (HorizontalScrollView) view.findViewById(R.id.filter_panel_scroll_view);
        // The panel is built in code and placed inside the layout's horizontal scroll view.
        filterView = new FilterPanel(view.getContext());
        filterView.setOnFilterClickListener(new FilterClickHandler(this));
        filterScrollView.addView(filterView);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String imageUri = getArguments().getString("data", "");

        // An empty path finishes with RESULT_CANCELED, and the filter images below are still set
        // either way.
        if (!TextUtils.isEmpty(imageUri)) {
            loadGif(imageUri);
        } else {
            // If no uri, quit
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }

        filterView.setFilterImages(EffectStorage.getInstance().getFilterImages());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10 &&
                resultCode == 100) {
            if (isAdded()) {
                getActivity().setResult(100);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_write, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch(item.getItemId()) {
            case R.id.action_next:
                track("Photo Next", null);
                // The task receives the filter image path and the filter name as its two strings;
                // an empty path makes it fail and yield an empty result.
                String gifPath = filterView.getFilterImage(filterType);
                (new GifExportTask(this)).execute(new String[]{gifPath, filterType.name()});
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Public so GifExportTask can start the write screen once the export finishes.
     */
    public void launchWriteActivity(String path) {
        Intent intent = Navigator.getInstance().createIntent(Screen.WRITE);
        intent.putExtra("data", path);
        startActivityForResult(intent, 10);
    }

    /**
     * Package-private so FilterClickHandler can reload the preview for a newly chosen filter.
     */
    final void loadGif(String uri) {
        File file = new File(uri);
        displayGif(file);
    }

    private void displayGif(File file) {
        // Opening the file throws IOException when it cannot be read, such as a missing file, and
        // the screen then finishes with RESULT_CANCELED.
        try {
            GifDrawable gif = new GifDrawable(file);
            gif.setLoopCount(0xFFFF);
            gifView.setImageDrawable(gif);
        } catch (IOException e) {
            // In case of file not found, very rare, quit
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

}
