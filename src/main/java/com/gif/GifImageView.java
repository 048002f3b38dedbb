/*
 * Decodes GIF bytes into bitmaps the size of the GIF's logical screen, each with its own delay,
 * and plays them in a loop on this view. setBytes clears the two lists, the inner Decoder fills
 * them with one entry in each per image, and then frame 0 is shown. startAnimation posts the view
 * itself as a Runnable; run steps to the next frame and posts again with that frame's delay, until
 * onDetachedFromWindow removes it. With fewer than two frames nothing is posted.
 */
package com.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * An ImageView that plays a GIF: setBytes decodes its frames and shows the first, startAnimation
 * shows them in turn, each for its own delay, and loops.
 */
public class GifImageView extends ImageView implements Runnable {

    private static final int DEFAULT_DELAY = 100;

    /**
     * Parallel lists: readImage adds to both for each image, so index i of each belongs to the
     * same frame.
     */
    private final List<Bitmap> frames = new ArrayList<Bitmap>();
    private final List<Integer> delays = new ArrayList<Integer>();
    private int currentFrame;
    private boolean animating;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBytes(byte[] bytes) {
        frames.clear();
        delays.clear();
        currentFrame = 0;
        new Decoder(bytes).decode();
        if (!frames.isEmpty()) {
            setImageBitmap(frames.get(0));
        }
    }

    public void startAnimation() {
        // One frame is a still picture, so nothing is posted; the flag stops a second call from
        // posting a second chain, which would step the frames twice as often.
        if (!animating && frames.size() > 1) {
            animating = true;
            postDelayed(this, delays.get(currentFrame));
        }
    }

    @Override
    public void run() {
        currentFrame = (currentFrame + 1) % frames.size();
        setImageBitmap(frames.get(currentFrame));
        postDelayed(this, delays.get(currentFrame));
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        animating = false;
        super.onDetachedFromWindow();
    }

    /**
     * Reads a GIF87a/GIF89a stream: colour tables, graphic control (delay, transparency, disposal),
     * interlaced or plain LZW images. Each image is drawn over the previous canvas to make a frame.
     */
    private class Decoder {
        private final byte[] data;
        private int pos;
        private int width;
        private int height;
        private int[] canvas;
        /**
         * Values from the latest graphic control block; they apply to the next image only, and
         * readImage resets them after it.
         */
        private int delay = DEFAULT_DELAY;
        private int transparentIndex = -1;
        private int disposal;

        Decoder(byte[] data) {
            this.data = data;
        }

        /**
         * Past the end it yields 0 instead of throwing, so truncated data reads as zeros and
         * readSubBlocks sees a terminator.
         */
        private int read() {
            return pos < data.length ? data[pos++] & 0xff : 0;
        }

        private int readShort() {
            return read() | (read() << 8);
        }

        private int[] readColorTable(int size) {
            int[] table = new int[size];
            for (int i = 0; i < size; i++) {
                table[i] = 0xff000000 | (read() << 16) | (read() << 8) | read();
            }
            return table;
        }

        /** Joins the data sub-blocks that follow into one array. */
        private byte[] readSubBlocks() {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            int size;
            // A zero size byte ends the chain; so does a block longer than what is left of the
            // data.
            while ((size = read()) > 0 && pos + size <= data.length) {
                out.write(data, pos, size);
                pos += size;
            }
            return out.toByteArray();
        }

        void decode() {
            // 13 bytes is the six-byte signature and version plus the seven-byte screen
            // descriptor; only the letters GIF are checked, not the version.
            if (data == null || data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
                return;
            }
            pos = 6;
            width = readShort();
            height = readShort();
            int packed = read();
            pos += 2; // background colour index, aspect ratio
            // The low three bits n give 2^(n+1) entries of three bytes each, e.g. n = 7 gives 2 <<
            // 7 = 256.
            int[] globalTable = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : null;
            canvas = new int[width * height];
            while (pos < data.length) {
                int block = read();
                // 0x2C starts an image; 0x21 starts an extension, of which only graphic control
                // (0xF9) is read and the rest skipped.
                if (block == 0x2C) {
                    readImage(globalTable);
                } else if (block == 0x21) {
                    if (read() == 0xF9) {
                        read(); // block size
                        int flags = read();
                        disposal = (flags >> 2) & 7;
                        // The delay is stored in hundredths of a second: 5 becomes 50 ms, and 0
                        // falls back to the default.
                        int d = readShort() * 10;
                        delay = d > 0 ? d : DEFAULT_DELAY;
                        int index = read();
                        transparentIndex = (flags & 1) != 0 ? index : -1;
                        read(); // block terminator
                    } else {
                        readSubBlocks();
                    }
                } else {
                    break; // trailer or damage
                }
            }
        }

        private void readImage(int[] globalTable) {
            int x = readShort(), y = readShort(), w = readShort(), h = readShort();
            int packed = read();
            int[] table = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : globalTable;
            boolean interlaced = (packed & 0x40) != 0;
            int minCodeSize = read();
            // lzw leaves the tail of the array at index 0 when the data runs out early.
            byte[] indices = lzw(readSubBlocks(), minCodeSize, w * h);
            // Disposal 3 puts back the canvas as it was before this image, so a copy is taken
            // before drawing.
            int[] before = disposal == 3 ? canvas.clone() : null;
            // Interlaced rows arrive in four passes; for h = 10 the canvas rows filled are 0, 8,
            // 4, 2, 6, 1, 3, 5, 7, 9 in turn.
            int[] passStart = {0, 4, 2, 1};
            int[] passStep = {8, 8, 4, 2};
            int pass = 0, line = 0;
            for (int row = 0; row < h; row++) {
                int target = row;
                if (interlaced) {
                    while (line >= h) {
                        pass++;
                        line = passStart[pass];
                    }
                    target = line;
                    line += passStep[pass];
                }
                for (int col = 0; col < w; col++) {
                    int index = indices[row * w + col] & 0xff;
                    int cx = x + col, cy = y + target;
                    // Transparent and out-of-table pixels leave the canvas as it was, so earlier
                    // images show through, and pixels past the screen's right or bottom edge are
                    // clipped.
                    if (index != transparentIndex && table != null && index < table.length
                            && cx < width && cy < height) {
                        canvas[cy * width + cx] = table[index];
                    }
                }
            }
            frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
            delays.add(delay);
            // Disposal 2 clears the image's rectangle to transparent black once the frame is
            // taken; 0 and 1 leave it drawn for the next image.
            if (disposal == 2) {
                for (int row = y; row < Math.min(y + h, height); row++) {
                    for (int col = x; col < Math.min(x + w, width); col++) {
                        canvas[row * width + col] = 0;
                    }
                }
            } else if (before != null) {
                canvas = before;
            }
            delay = DEFAULT_DELAY;
            transparentIndex = -1;
            disposal = 0;
        }

        /** Variable-length-code LZW, as GIF uses it, into pixelCount colour indices. */
        private byte[] lzw(byte[] in, int minCodeSize, int pixelCount) {
            byte[] out = new byte[pixelCount];
            int clear = 1 << minCodeSize, end = clear + 1;
            // 4096 is the 12-bit code limit; the stack holds one string backwards, plus one byte
            // for the not-yet-defined case.
            short[] prefix = new short[4096];
            byte[] suffix = new byte[4096];
            byte[] stack = new byte[4097];
            int codeSize = minCodeSize + 1, available = clear + 2, oldCode = -1, first = 0;
            int bits = 0, datum = 0, n = 0, bytePos = 0;
            for (int i = 0; i < clear; i++) {
                suffix[i] = (byte) i;
            }
            while (n < pixelCount) {
                while (bits < codeSize) {
                    if (bytePos >= in.length) {
                        return out;
                    }
                    // Codes are packed least significant bit first, so each new byte goes above
                    // the bits already held.
                    datum |= (in[bytePos++] & 0xff) << bits;
                    bits += 8;
                }
                int code = datum & ((1 << codeSize) - 1);
                datum >>= codeSize;
                bits -= codeSize;
                if (code == clear) {
                    codeSize = minCodeSize + 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                if (code == end) {
                    break;
                }
                if (oldCode == -1) {
                    out[n++] = suffix[code];
                    oldCode = first = code;
                    continue;
                }
                int top = 0, inCode = code;
                // A code not yet in the table is the previous string plus that string's own first
                // byte.
                if (code >= available) {
                    stack[top++] = (byte) first;
                    code = oldCode;
                }
                while (code >= clear) {
                    stack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xff;
                stack[top++] = (byte) first;
                // The new entry is the previous string plus the first byte of this one; at 4096
                // the table stops growing and codes stay 12 bits wide.
                if (available < 4096) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    // Widens when the next free code reaches a power of two, e.g. at 512 codes go
                    // from 9 to 10 bits.
                    if ((available & ((1 << codeSize) - 1)) == 0 && available < 4096) {
                        codeSize++;
                    }
                }
                oldCode = inCode;
                while (top > 0 && n < pixelCount) {
                    out[n++] = stack[--top];
                }
            }
            return out;
        }
    }
}
