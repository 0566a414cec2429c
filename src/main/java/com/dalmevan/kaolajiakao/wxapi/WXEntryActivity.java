package com.dalmevan.kaolajiakao.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * 我们直接透传到umeng的WXCallbackActivity，让umeng处理微信的回调即可
 */
public class WXEntryActivity extends WXCallbackActivity {
}
