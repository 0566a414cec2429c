/*
 * Shows text in a short toast; call it from a thread with a Looper, such as the main thread.
 */
package com.panda.umenglib;

import android.content.Context;
import android.widget.Toast;

public class EasyToast {

    public static void makeText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
