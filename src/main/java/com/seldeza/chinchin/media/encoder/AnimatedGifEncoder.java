/*
 * Encodes bitmaps into one animated GIF in two phases: addFrame copies pixels into memory, and
 * finish writes the file. Calls go start, then addFrame one or more times, then finish. finish
 * quantizes all frames to the palette from buildPalette and maps pixels with nearest through a
 * cache shared by every frame. writeLzw then compresses the indices, and BlockWriter packs its
 * codes into GIF sub-blocks on the same stream.
 */
package com.seldeza.chinchin.media.encoder;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Animated GIF89a encoder. Frames are kept until finish(), which builds one 256-colour palette
 * (median cut over pixels sampled every quality-th pixel of every frame) and writes each frame as
 * LZW-compressed indices into it, looping forever with a fixed delay per frame. All frames take the
 * size of the first one.
 */
public class AnimatedGifEncoder {

    private static final int DELAY_MS = 100;
    private static final int REPEAT = 0;

    private final List<int[]> frames;
    private int width;
    private int height;
    private int quality = 10;
    private OutputStream out;

    /**
     * frameCount is the number of frames that will be added.
     */
    public AnimatedGifEncoder(int frameCount) {
        // Initial capacity only: more frames may be added. It is clamped to 1 since ArrayList
        // rejects a negative capacity.
        frames = new ArrayList<>(Math.max(frameCount, 1));
    }

    /**
     * Sampling step for the palette: 1 reads every pixel, larger values are faster and coarser.
     */
    public void setQuality(int quality) {
        // The clamp keeps the sampling loop advancing and the sample count division nonzero. For
        // example, 10 on a 100x100 frame takes 1000 samples.
        this.quality = Math.max(1, quality);
    }

    public void start(OutputStream out) {
        this.out = out;
        // Drops frames of an earlier run; the next added frame sets the size again.
        frames.clear();
    }

    public void addFrame(Bitmap image) {
        // Later frames are scaled to the first one's size, which stretches frames of another
        // aspect ratio.
        if (frames.isEmpty()) {
            width = image.getWidth();
            height = image.getHeight();
        } else if (image.getWidth() != width || image.getHeight() != height) {
            image = Bitmap.createScaledBitmap(image, width, height, true);
        }
        // Each frame is kept as ARGB ints, width times height times 4 bytes, until finish.
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        frames.add(pixels);
    }

    /**
     * Writes the whole file; returns false when nothing was added or the stream failed.
     */
    public boolean finish() {
        // Also false without any write when start has not given a stream.
        if (out == null || frames.isEmpty()) {
            return false;
        }
        try {
            int[] palette = buildPalette();
            out.write("GIF89a".getBytes("US-ASCII"));
            writeShort(width);
            writeShort(height);
            // The two zeros after the packed byte are the background colour index and the pixel
            // aspect ratio.
            out.write(new byte[]{(byte) 0xF7, 0, 0}); // global table of 256 colours, 8 bits
            for (int i = 0; i < 256; i++) {
                // When median cut stopped early, the slots past the palette are written black, so
                // the table keeps the 256 entries the packed byte declares.
                int c = i < palette.length ? palette[i] : 0;
                out.write(new byte[]{(byte) (c >> 16), (byte) (c >> 8), (byte) c});
            }
            // NETSCAPE2.0 application extension: a 3-byte sub-block with id 1, the loop count
            // REPEAT, where 0 means forever, then a 0 terminator.
            out.write(new byte[]{0x21, (byte) 0xFF, 0x0B});
            out.write("NETSCAPE2.0".getBytes("US-ASCII"));
            out.write(new byte[]{3, 1});
            writeShort(REPEAT);
            out.write(0);
            // Indexed by a 15-bit quantized colour, so each distinct key is searched once per
            // file; -1 marks an entry not yet computed.
            int[] cache = new int[1 << 15];
            Arrays.fill(cache, -1);
            for (int[] pixels : frames) {
                // Graphic control extension with block size 4 and packed byte 0, so no
                // transparency. The delay is in hundredths of a second, so 100 ms is written as
                // 10.
                out.write(new byte[]{0x21, (byte) 0xF9, 4, 0});
                writeShort(DELAY_MS / 10);
                // Transparent index 0 and the terminator, then 0x2C opens an image descriptor at
                // 0,0 with full size. Its packed byte 0 means no local table and no interlace.
                out.write(new byte[]{0, 0, 0x2C});
                writeShort(0);
                writeShort(0);
                writeShort(width);
                writeShort(height);
                out.write(0);
                byte[] indices = new byte[pixels.length];
                for (int i = 0; i < pixels.length; i++) {
                    indices[i] = (byte) nearest(palette, cache, pixels[i]);
                }
                writeLzw(indices);
            }
            // 0x3B is the GIF trailer.
            out.write(0x3B);
            out.flush();
            return true;
        } catch (IOException e) {
            // Bytes already written stay in the stream.
            return false;
        } finally {
            // Runs on every path, so encoding again needs new addFrame calls; the stream is kept.
            frames.clear();
        }
    }

    /**
     * Low byte first: 300 is written as 0x2C then 0x01.
     */
    private void writeShort(int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    private int[] buildPalette() {
        int count = 0;
        for (int[] pixels : frames) {
            // The ceiling of pixels over quality matches the stepped loop below: 101 pixels at
            // quality 10 give 11 samples.
            count += (pixels.length + quality - 1) / quality;
        }
        int[] samples = new int[count];
        int n = 0;
        for (int[] pixels : frames) {
            for (int i = 0; i < pixels.length; i += quality) {
                // With alpha masked, the top byte is 0, so sorting signed ints orders by the byte
                // in bits 16-23.
                samples[n++] = pixels[i] & 0xFFFFFF;
            }
        }
        // Boxes are ranges [start, end) of samples; the widest box is split at its median.
        List<int[]> boxes = new ArrayList<>();
        boxes.add(new int[]{0, n});
        // Each round scans every box on all three channels and splits the box with the widest
        // range, earlier boxes winning ties. 255 splits give 256 boxes.
        while (boxes.size() < 256) {
            int best = -1;
            int bestRange = 0;
            int bestShift = 16;
            for (int b = 0; b < boxes.size(); b++) {
                int[] box = boxes.get(b);
                // Shifts 0, 8 and 16 read blue, green and red.
                for (int shift = 0; shift <= 16; shift += 8) {
                    int min = 255;
                    int max = 0;
                    for (int i = box[0]; i < box[1]; i++) {
                        int v = (samples[i] >> shift) & 0xFF;
                        min = Math.min(min, v);
                        max = Math.max(max, v);
                    }
                    // A single-colour box has range 0 and an empty one a negative range, so
                    // neither is ever picked.
                    if (max - min > bestRange) {
                        bestRange = max - min;
                        best = b;
                        bestShift = shift;
                    }
                }
            }
            // Every box holds one colour, so the palette ends with one entry per box, fewer than
            // 256.
            if (best < 0) {
                break;
            }
            int[] box = boxes.remove(best);
            sortByChannel(samples, box[0], box[1], bestShift);
            // Splits at the middle index, not value, so the halves get equal counts: [4, 9)
            // becomes [4, 6) and [6, 9).
            int mid = (box[0] + box[1]) / 2;
            boxes.add(new int[]{box[0], mid});
            boxes.add(new int[]{mid, box[1]});
        }
        int[] palette = new int[boxes.size()];
        for (int b = 0; b < boxes.size(); b++) {
            int[] box = boxes.get(b);
            // Each entry is the integer mean per channel, summed in longs.
            long r = 0, g = 0, bl = 0;
            for (int i = box[0]; i < box[1]; i++) {
                r += (samples[i] >> 16) & 0xFF;
                g += (samples[i] >> 8) & 0xFF;
                bl += samples[i] & 0xFF;
            }
            int size = Math.max(1, box[1] - box[0]);
            palette[b] = (int) (r / size) << 16 | (int) (g / size) << 8 | (int) (bl / size);
        }
        return palette;
    }

    /**
     * Sorts by one channel by moving it to the top byte, sorting, and moving it back.
     */
    private static void sortByChannel(int[] a, int from, int to, int shift) {
        for (int i = from; i < to; i++) {
            a[i] = swapTop(a[i], shift);
        }
        Arrays.sort(a, from, to);
        for (int i = from; i < to; i++) {
            a[i] = swapTop(a[i], shift);
        }
    }

    /**
     * Swaps the byte at shift with the red byte and is its own inverse: 0x112233 at shift 0 gives
     * 0x332211, and again 0x112233.
     */
    private static int swapTop(int rgb, int shift) {
        if (shift == 16) {
            return rgb;
        }
        int top = (rgb >> 16) & 0xFF;
        int v = (rgb >> shift) & 0xFF;
        return (v << 16) | (rgb & ~(0xFF << 16) & ~(0xFF << shift)) | (top << shift);
    }

    private static int nearest(int[] palette, int[] cache, int argb) {
        // The top 5 bits of red, green and blue go to bits 14-10, 9-5 and 4-0, matching the
        // 32768-entry cache.
        int key = ((argb >> 9) & 0x7C00) | ((argb >> 6) & 0x3E0) | ((argb >> 3) & 0x1F);
        if (cache[key] < 0) {
            // The search uses the key's colour, with the low 3 bits of each channel zeroed:
            // 0xFF123456 gives r 0x10, g 0x30, b 0x50.
            int r = (key >> 7) & 0xF8, g = (key >> 2) & 0xF8, b = (key << 3) & 0xF8;
            int best = 0;
            int bestDist = Integer.MAX_VALUE;
            for (int i = 0; i < palette.length; i++) {
                int dr = r - ((palette[i] >> 16) & 0xFF), dg = g - ((palette[i] >> 8) & 0xFF), db = b - (palette[i] & 0xFF);
                int dist = dr * dr + dg * dg + db * db;
                // Strict < keeps the lowest index on equal distance.
                if (dist < bestDist) {
                    bestDist = dist;
                    best = i;
                }
            }
            cache[key] = best;
        }
        return cache[key];
    }

    /**
     * GIF LZW with 8-bit pixels: codes start at 9 bits and grow to 12; a full table is cleared.
     */
    private void writeLzw(byte[] indices) throws IOException {
        final int clear = 256;
        final int tableSize = 8192;
        // Maps a prefix code plus next index to a code. It holds at most 4096 - 258 entries in
        // 8192 slots, so a probe always finds a free slot.
        int[] keys = new int[tableSize];
        int[] codes = new int[tableSize];
        Arrays.fill(keys, -1);
        BlockWriter writer = new BlockWriter();
        // Minimum code size 8: 256 is clear, 257 is end, and new codes start at 258 with 9 bits.
        out.write(8);
        int codeSize = 9;
        int next = 258;
        writer.write(clear, codeSize);
        // prefix is the code of the longest string matched so far; a single index is its own code.
        int prefix = indices[0] & 0xFF;
        for (int i = 1; i < indices.length; i++) {
            int k = indices[i] & 0xFF;
            int key = (prefix << 8) | k;
            // key fits in 20 bits; the shift keeps the product's top 13 bits, a slot from 0 to
            // 8191.
            int h = (key * 0x9E3779B1) >>> 19;
            while (keys[h] != -1 && keys[h] != key) {
                h = (h + 1) & (tableSize - 1);
            }
            // The string plus k is already known, so the match grows without output.
            if (keys[h] == key) {
                prefix = codes[h];
                continue;
            }
            writer.write(prefix, codeSize);
            if (next < 4096) {
                keys[h] = key;
                codes[h] = next++;
                // Adding 511 makes next 512, not past 512; adding 512 makes 513, so codes grow to
                // 10 bits.
                if (next > (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            } else {
                // Once 4096 codes exist, a clear, written at the current width, resets the
                // dictionary instead of adding.
                writer.write(clear, codeSize);
                Arrays.fill(keys, -1);
                next = 258;
                codeSize = 9;
            }
            prefix = k;
        }
        writer.write(prefix, codeSize);
        // The decoder adds an entry after this last code, and may widen before the end code.
        if (next >= (1 << codeSize) && codeSize < 12) {
            codeSize++;
        }
        writer.write(clear + 1, codeSize);
        writer.flush();
        out.write(0);
    }

    /**
     * Packs codes least significant bit first into sub-blocks of at most 255 bytes.
     */
    private class BlockWriter {
        private final byte[] block = new byte[255];
        private int size;
        private int bits;
        private int bitCount;

        /**
         * Pending bits sit below the new code; at most 7 stay after each call, so bits never
         * exceeds 19.
         */
        void write(int code, int length) throws IOException {
            bits |= code << bitCount;
            bitCount += length;
            while (bitCount >= 8) {
                put(bits & 0xFF);
                bits >>>= 8;
                bitCount -= 8;
            }
        }

        private void put(int b) throws IOException {
            block[size++] = (byte) b;
            if (size == block.length) {
                out.write(size);
                out.write(block, 0, size);
                size = 0;
            }
        }

        void flush() throws IOException {
            if (bitCount > 0) {
                // The last partial byte is padded with zero bits.
                put(bits & 0xFF);
                bits = 0;
                bitCount = 0;
            }
            if (size > 0) {
                out.write(size);
                out.write(block, 0, size);
                size = 0;
            }
        }
    }
}
