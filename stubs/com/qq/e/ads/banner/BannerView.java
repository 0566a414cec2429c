package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

/**
 * Stand-in for GDT's banner (the GDT ad SDK and its ad server are not here): a plain view whose
 * load reports an ad received and shown, or no ad when an id is empty.
 */
public class BannerView extends FrameLayout {

    private static final int ERROR_NO_ID = 1;

    private final boolean hasIds;
    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        hasIds = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(posId);
    }

    /**
     * Ignored here; GDT's banner refreshes its ad every given number of seconds.
     */
    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    /**
     * No request goes out here: the callbacks come on the main thread from the ids alone, where
     * GDT's banner asks its ad server.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (hasIds) {
                    listener.onADReceiv();
                    listener.onADExposure();
                } else {
                    listener.onNoAD(ERROR_NO_ID);
                }
            }
        });
    }

    public void destroy() {
    }
}
