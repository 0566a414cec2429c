package com.qq.e.ads.banner;

/**
 * Stand-in for GDT's banner callbacks (the GDT ad SDK is not here).
 */
public abstract class AbstractBannerADListener {

    public abstract void onADReceiv();

    public abstract void onNoAD(int errCode);

    public abstract void onADExposure();
}
