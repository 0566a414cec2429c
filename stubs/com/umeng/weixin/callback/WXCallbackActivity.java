package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for UMeng share's WeChat callback (the share SDK is not here): takes WeChat's answer
 * and closes.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops WeChat's answer unread, where UMeng's callback passes it on to the share SDK
        // before closing.
        finish();
    }
}
