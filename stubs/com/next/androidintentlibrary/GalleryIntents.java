// Stand-in for Android-Intent-Library (com.next.androidintentlibrary), which no registry serves: builds the
// intent that picks an image from the gallery.
package com.next.androidintentlibrary;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

public class GalleryIntents {
    private Intent intent;

    public static GalleryIntents from(Context context) {
        return new GalleryIntents();
    }

    public GalleryIntents pickImage() {
        intent = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return this;
    }

    public Intent build() {
        return intent;
    }
}
