/*
 * Callbacks through which a banner reports show, ready and failure events.
 */
package com.jalvatro.unitycontrol;

public abstract class MyBannerListener 
{
	/**
	 * bannerHeight is in pixels.
	 */
	public abstract void OnShow(String info, int bannerHeight);
	public abstract void OnFailed(String info);
	public abstract void OnReady(String info);

}
