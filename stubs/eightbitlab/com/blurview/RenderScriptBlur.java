// Stand-in for BlurView (eightbitlab.com.blurview), which no registry serves: its blur algorithm. RenderScript
// is gone from current Android and from the JVM, so this blurs on the CPU with a two-pass box blur.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;

public class RenderScriptBlur {
    public RenderScriptBlur(Context context) {
    }

    /** Blurs bitmap in place with the given radius in its own pixels (at least 1). */
    public Bitmap blur(Bitmap bitmap, float radius) {
        // Any radius is taken, 0 as 1; the library's ScriptIntrinsicBlur rejects 0 and above 25.
        int w = bitmap.getWidth(), h = bitmap.getHeight(), r = Math.max(1, Math.round(radius));
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = pass(pass(pixels, w, h, r, true), w, h, r, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static int[] pass(int[] src, int w, int h, int r, boolean horizontal) {
        int[] out = new int[src.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, red = 0, green = 0, blue = 0, n = 0;
                for (int k = -r; k <= r; k++) {
                    int xx = horizontal ? x + k : x, yy = horizontal ? y : y + k;
                    if (xx < 0 || yy < 0 || xx >= w || yy >= h) continue;
                    int p = src[yy * w + xx];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    green += (p >> 8) & 0xff;
                    blue += p & 0xff;
                    n++;
                }
                out[y * w + x] = (a / n) << 24 | (red / n) << 16 | (green / n) << 8 | blue / n;
            }
        }
        return out;
    }
}
