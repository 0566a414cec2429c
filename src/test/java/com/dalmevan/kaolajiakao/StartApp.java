/*
 * Follows the chain of screens from the launch. Each screen is built and brought to the
 * foreground, its visible texts are printed, and the first activity it started becomes the next
 * screen. The loop ends on a screen that starts nothing.
 */
package com.dalmevan.kaolajiakao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone would, from the launcher activity in the manifest, and prints what
 * each screen it opens shows: its texts, and button words in brackets. A start, not a test:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, and then nothing is printed.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            // Loads the class named in the intent, so only activity classes on the test classpath
            // can follow.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, postCreate, resume and visible, so the views exist before
            // printing, and the screen sees the intent that started it.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Marks screens that call finish during start-up, such as one that only forwards to
            // the next screen.
            System.out.println("== " + screen.getName() + (activity.isFinishing() ? " (finished)" : ""));
            print(activity.getWindow().getDecorView());
            // Only the first started activity is followed; later ones from the same screen are not
            // printed.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A text whose direct parent has a click listener, as in a clickable row, also prints
            // as a button.
            boolean button = view.hasOnClickListeners() || ((View) view.getParent()).hasOnClickListeners();
            String text = ((TextView) view).getText().toString();
            System.out.println(button ? "[" + text + "]" : text);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
