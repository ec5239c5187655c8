// Stand-in for SiliCompressor (com.iceteck.silicompressorr), which no registry serves: writes a smaller JPEG
// copy of an image file (longest side at most MAX_SIDE px, quality 80) into a folder.
package com.iceteck.silicompressorr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SiliCompressor {
    private static final int MAX_SIDE = 1280;

    /**
     * Ignores context and returns a new instance each call; SiliCompressor keeps one shared
     * instance.
     */
    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    /** Returns the path of the compressed copy, a new file in destination. */
    public String compress(String imagePath, File destination) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) throw new IOException("Not an image: " + imagePath);
        destination.mkdirs();
        File out = File.createTempFile("IMG_", ".jpg", destination);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        }
        return out.getAbsolutePath();
    }
}
