/*
 * Base for banner wrappers, holding the state subclasses share: the callback listener, host
 * layout, banner height in pixels, top offset and the two IDs.
 */
package com.jalvatro.unitycontrol;

import android.widget.FrameLayout;

public abstract class MyBanner
{
	protected MyBannerListener listener;
	protected FrameLayout layout = null;
	/**
	 * Stays 0 until a subclass sets it.
	 */
	protected int bannerHeight = 0;
	protected int top = 0;
	
	protected String appID;
	protected String bannerID;
	
	public void SetListener(MyBannerListener l)
	{
		listener = l;
	}
	
	public abstract void Load(FrameLayout adlayout);
	public abstract void SetID(String appID,String bannerID);
	public abstract void SetBannerTop(int top);	
	public abstract void SetMargins();
	public abstract void SetMargins(int left, int top, int right, int bottom);
	public abstract void SetVisible(boolean isShow);
}
