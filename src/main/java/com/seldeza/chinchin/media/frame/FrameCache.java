/*
 * One shared instance keeps frames in a TreeMap, so generateFrames decodes them in ascending id
 * order whatever order they were put in. Frames whose toBitmap returns null are skipped, so the
 * bitmap list can be shorter than the frame count. Every method locks the instance.
 */
package com.seldeza.chinchin.media.frame;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The frames of one GIF capture, by id. generateFrames turns them into bitmaps, which getFrames
 * returns in id order.
 */
public final class FrameCache {

    private static final FrameCache INSTANCE = new FrameCache();

    private final SortedMap<Integer, Frame> frames = new TreeMap<>();
    private final List<Bitmap> bitmaps = new ArrayList<>();

    private FrameCache() {
    }

    public static FrameCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(int id, Frame frame) {
        frames.put(id, frame);
    }

    public synchronized void generateFrames() {
        // Each call rebuilds the list from every stored frame, since frames are kept until clear.
        bitmaps.clear();
        for (Frame frame : frames.values()) {
            Bitmap bitmap = frame.toBitmap();
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
    }

    public synchronized List<Bitmap> getFrames() {
        // The list is new on each call, but the Bitmap objects in it are the cached ones.
        return new ArrayList<>(bitmaps);
    }

    public synchronized void clear() {
        frames.clear();
        bitmaps.clear();
    }
}
