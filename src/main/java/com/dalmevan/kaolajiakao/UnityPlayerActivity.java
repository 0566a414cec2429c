/*
 * Declares no members of its own, so it inherits all behavior from UnityPlayerNativeActivity
 * unchanged.
 */
package com.dalmevan.kaolajiakao;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
