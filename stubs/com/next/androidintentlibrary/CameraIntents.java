// Stand-in for Android-Intent-Library (com.next.androidintentlibrary), which no registry serves: builds the
// camera intent that saves the photo to a given file.
package com.next.androidintentlibrary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class CameraIntents {
    private Intent intent;

    public static CameraIntents from(Context context) {
        return new CameraIntents();
    }

    /** The photo is written to fileName in the folder folderUri (a file: URI). */
    public CameraIntents capturePhoto(Uri folderUri, String fileName) {
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(folderUri.getPath(), fileName)));
        return this;
    }

    public Intent build() {
        return intent;
    }
}
