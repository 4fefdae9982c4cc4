/*
 * A horizontal strip of radio buttons, one for each FilterType value, each with a 155 by 155 pixel
 * thumbnail above the filter's name. Every button starts with a light grey placeholder image,
 * which setFilterImage replaces by decoding and scaling an image file. Each button carries its
 * filter type as a view tag, so one shared onClick can look up the type and the last path stored
 * for it, then pass both to the registered OnFilterClickListener. Paths are kept in imagePaths so
 * that getFilterImage and click events can report them later.
 */
package com.seldeza.chinchin.ui.camera.preview.filter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.media.filter.FilterType;
import com.google.common.collect.Maps;

import java.io.File;
import java.util.Map;

public class FilterPanel extends LinearLayout implements View.OnClickListener {
    /**
     * Thumbnail size in pixels. It sets both the placeholder bitmap's size and the size that
     * decoded images are scaled to.
     */
    private int thumbWidth = 155;
    private int thumbHeight = 155;
    private OnFilterClickListener listener;
    private Map<FilterType, RadioButton> buttons;
    /**
     * Paths are recorded only for filter types that have a button. A recorded path may be empty.
     */
    private Map<FilterType, String> imagePaths;
    private int measuredWidth;
    private int measuredHeight;

    public FilterPanel(Context context) {
        super(context);

        init(context);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stores the raw spec sizes whatever the measure mode is, then lets LinearLayout measure
        // the children.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.TRANSPARENT);

        buttons = Maps.newHashMap();
        imagePaths = Maps.newHashMap();

        Resources res = context.getResources();
        // Builds the placeholder by setting every pixel to grey (224, 224, 224).
        Bitmap bitmap = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
        int fillColor = Color.rgb(224, 224, 224);
        for (int x = 0; x < thumbWidth; x += 1) {
            for (int y = 0; y < thumbHeight; y += 1) {
                bitmap.setPixel(x, y, fillColor);
            }
        }
        // A single drawable instance is shared by every button until setFilterImage gives a button
        // its own.
        BitmapDrawable placeholderDrawable = new BitmapDrawable(res, bitmap);
        // One LayoutParams object, 120dp wide with 5dp margins on every side, is reused for all
        // buttons.
        LayoutParams params = createButtonParams(res);
        FilterType[] filterTypes = FilterType.values();
        for (FilterType filterType : filterTypes) {
            // Inflated with a null root so each button has no parent until addView attaches it
            // with the shared params.
            RadioButton button = (RadioButton) inflate(getContext(), R.layout.camera_filter_button, null);

            button.setCompoundDrawablesWithIntrinsicBounds(null, placeholderDrawable, null, null);
            button.setOnClickListener(this);
            // the layout id doubles as the tag key for the button's filter type
            button.setTag(R.layout.camera_filter_button, filterType);
            button.setText(filterType.name());
            button.setTextColor(Color.WHITE);
            // Converts 5sp to pixels first, then sets the size in pixels, so the text follows the
            // user's font scale.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(res, 5));

            addView(button, params);
            buttons.put(filterType, button);
        }
    }

    private LayoutParams createButtonParams(Resources res) {
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, res.getDisplayMetrics());
        LayoutParams params = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, res.getDisplayMetrics());
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    private float spToPx(Resources res, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res.getDisplayMetrics());
    }

    /**
     * Unknown types are ignored. An empty path is still recorded but leaves the current image
     * unchanged. A file that cannot be decoded also keeps the old image, though the button is
     * still invalidated.
     */
    public void setFilterImage(FilterType filterType, String path) {
        if (buttons.containsKey(filterType)) {
            imagePaths.put(filterType, path);

            if (!TextUtils.isEmpty(path)) {
                RadioButton button = buttons.get(filterType);
                Bitmap bitmap = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
                if (bitmap != null) {
                    // Scales to exactly 155 by 155, so a non-square image is stretched rather than
                    // cropped.
                    bitmap = Bitmap.createScaledBitmap(bitmap, thumbWidth, thumbHeight, true);
                    button.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getContext().getResources(), bitmap), null, null);
                }
                button.invalidate();
            }
        }
    }

    /**
     * Applies each entry in turn through setFilterImage, so keys with no button are skipped.
     */
    public void setFilterImages(Map<FilterType, String> paths) {
        for (FilterType key : paths.keySet()) {
            setFilterImage(key, paths.get(key));
        }
    }

    /**
     * Returns "" for types never set. A type explicitly stored with a null path returns null.
     */
    public String getFilterImage(FilterType filterType) {
        return imagePaths.containsKey(filterType) ? imagePaths.get(filterType) : "";
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Reads back the type stored under the layout-id tag key in init. The path is null if
        // setFilterImage was never called for this type.
        FilterType filterType = (FilterType) view.getTag(R.layout.camera_filter_button);
        String path = imagePaths.get(filterType);
        if (listener != null) {
            listener.onFilterClick(view, filterType, path);
        }
    }
}
