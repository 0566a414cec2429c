/*
 * Gives subclasses one onCreate in which the order of steps matters. Window features can be
 * requested only before content is added, and the views looked up in findViews exist only once the
 * layout from getContentViewId is set. mContext is assigned before any hook runs, so every hook
 * may use it.
 */
package com.jalvatro.umengfeedback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Builds the screen in fixed steps: beforeSetContentView, the content view, findViews,
 * beforeSetViews, setViews.
 */
public abstract class BaseFeedBackActivity extends Activity {

    /**
     * Holds the simple name of the runtime subclass, because getClass is evaluated on the
     * instance.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        beforeSetContentView();
        setContentView(getContentViewId());
        findViews();
        beforeSetViews();
        setViews();
    }

    /**
     * Hides the window title: the layout carries its own top bar.
     */
    protected void beforeSetContentView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected abstract int getContentViewId();

    protected abstract void findViews();

    protected abstract void beforeSetViews();

    protected abstract void setViews();

    /**
     * Returns null when the id is not in the layout set in onCreate.
     */
    protected View getView(int id) {
        return findViewById(id);
    }
}
