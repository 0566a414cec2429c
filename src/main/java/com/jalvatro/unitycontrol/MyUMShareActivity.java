package com.jalvatro.unitycontrol;

import com.dalmevan.kaolajiakao.UnityPlayerActivity;

/**
 * The game's activity, opened by name from FirstPageActivity once the user has agreed.
 */
public class MyUMShareActivity extends UnityPlayerActivity {
}
