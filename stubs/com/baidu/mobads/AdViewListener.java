package com.baidu.mobads;

import org.json.JSONObject;

/**
 * Stand-in for Baidu's banner callbacks (the Baidu ad SDK is not here).
 */
public interface AdViewListener {

    void onAdSwitch();

    void onAdShow(JSONObject info);

    void onAdReady(AdView adView);

    void onAdFailed(String reason);

    void onAdClick(JSONObject info);
}
