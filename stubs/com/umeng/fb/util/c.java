package com.umeng.fb.util;

import android.content.Context;

import java.io.File;

/**
 * Replaces UMeng feedback's file helper (the SDK can't be had here): where a reply's image is
 * kept, in the app's own files.
 */
public class c {

    public static String b(Context context, String replyId) {
        File dir = new File(context.getFilesDir(), "umeng_fb_images");
        dir.mkdirs();
        return new File(dir, replyId).getPath();
    }
}
