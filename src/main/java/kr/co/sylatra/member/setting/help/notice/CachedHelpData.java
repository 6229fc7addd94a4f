/*
 * Serializable holder for cached help content: a timestamp, five lines, five-by-five grids of
 * texts and bitmaps, and an atomic loaded flag that starts false.
 */
package kr.co.sylatra.member.setting.help.notice;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.concurrent.atomic.AtomicBoolean;

import kr.co.valtalia.common.utils.TextEncodingUtils;

public class CachedHelpData implements Serializable {
    public long timestamp;
    public String[] lines = new String[5];
    public String[][] texts;
    public transient Bitmap[][] bitmaps;
    public AtomicBoolean loaded;

    public CachedHelpData() {
        loaded = new AtomicBoolean(false);
        texts = new String[5][];
        bitmaps = new Bitmap[5][];
        for (int i = 0; i < bitmaps.length; i++) {
            bitmaps[i] = new Bitmap[5];
        }
        for (int i = 0; i < texts.length; i++) {
            texts[i] = new String[5];
        }
    }

    public CachedHelpData(long t) {
        this();
        timestamp = t;
    }

    public void setLine(int index, String text) {
        // The text is stored after replaceAll swaps each "\r\n" for "\n", so "a\r\nb" is kept as
        // "a\nb".
        String s = TextEncodingUtils.replaceAll(text, "\r\n", "\n");
        // The index must be 0 to 4; any other value throws ArrayIndexOutOfBoundsException.
        lines[index] = s;
    }

    // bitmaps are transient, so they are rebuilt after deserialization
    public void ensureBitmaps() {
        // Only a null grid is rebuilt, so bitmaps already present are kept. The new grid is five
        // rows of five empty slots.
        if (bitmaps == null) {
            bitmaps = (Bitmap[][])Array.newInstance(Bitmap.class, new int[] { 5, 5 });
            for (int i = 0; i < bitmaps.length; i++) {
                bitmaps[i] = new Bitmap[5];
            }
        }
    }
}
