/*
 * Wraps one activity to hide its soft keyboard. getInstance builds a new wrapper on every call, so
 * nothing is kept between calls.
 */
package com.panda.umenglib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard of one activity.
 */
public class InputUtil {

    private final Activity activity;

    private InputUtil(Activity activity) {
        this.activity = activity;
    }

    public static InputUtil getInstance(Activity activity) {
        return new InputUtil(activity);
    }

    public void hide() {
        // Hiding needs the window token of the focused view; with no focused view, hide does
        // nothing.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
