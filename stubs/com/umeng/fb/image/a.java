package com.umeng.fb.image;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Replaces UMeng feedback's image loader (the SDK can't be had here): shows a kept image file,
 * scaled down to fit a size.
 */
public class a {

    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    public void a(String path, ImageView imageView, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
