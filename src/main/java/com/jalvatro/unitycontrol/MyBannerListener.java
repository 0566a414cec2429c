package com.jalvatro.unitycontrol;

/**
 * Callbacks from a banner. Each info string is prefixed with the network, as in
 * "GDTBanner:OnShow".
 */
public abstract class MyBannerListener 
{
	/**
	 * textHeight carries the banner height in pixels.
	 */
	public abstract void OnShow(String info, int textHeight);
	public abstract void OnFailed(String info);
	public abstract void OnReady(String infor);

}
