package com.qq.e.ads.banner;

/**
 * Stand-in for GDT's banner size (the GDT ad SDK is not here).
 */
public enum ADSize {
    BANNER
}
