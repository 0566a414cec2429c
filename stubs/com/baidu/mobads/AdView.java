package com.baidu.mobads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

/**
 * Stand-in for Baidu's banner (the Baidu ad SDK and its ad server are not here): a plain view as
 * high as a 20:3 banner of its width. Once attached it reports the ad ready, and shown the first
 * time it is laid out, or failed when an id is empty.
 */
public class AdView extends View {

    private static String appSid;

    private final boolean hasIds;
    private AdViewListener listener;
    private boolean shown;

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public AdView(Context context, String placeId) {
        super(context);
        hasIds = !TextUtils.isEmpty(appSid) && !TextUtils.isEmpty(placeId);
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width * 3 / 20);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                if (hasIds) {
                    listener.onAdReady(AdView.this);
                } else {
                    listener.onAdFailed("no app sid or place id");
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (hasIds && !shown) {
            shown = true;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow(new JSONObject());
                }
            });
        }
    }
}
