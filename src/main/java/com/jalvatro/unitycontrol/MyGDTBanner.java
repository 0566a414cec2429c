/*
 * Shows a BannerView banner in the host FrameLayout under the same MyBanner contract as
 * MyBDBanner. Load fixes the height at 50 density-independent pixels, creates the view, starts
 * loading and attaches it at the stored top offset, all on the UI thread. Exposure reports that
 * fixed height and reapplies the margins; a no-ad result removes, destroys and nulls the view, so
 * later SetMargins and SetVisible calls do nothing. SetID and SetListener must come before Load.
 */
package com.jalvatro.unitycontrol;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.unity3d.player.UnityPlayer;

public class MyGDTBanner extends MyBanner 
{
	private BannerView adView;
	
	@Override
	public void Load(FrameLayout adlayout) 
	{
		layout = adlayout;	
		final Activity a = UnityPlayer.currentActivity;
		a.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				DisplayMetrics dm = a.getResources().getDisplayMetrics();
				// Converts 50 dp to pixels: 480 dpi gives 480 × 50 / 160 = 150, and 240 dpi gives
				// 75; the cast drops any fraction.
				bannerHeight = (int) (dm.densityDpi * 50f / DisplayMetrics.DENSITY_DEFAULT);
				adView = new BannerView(a, ADSize.BANNER,appID,bannerID);
				adView.setRefresh(30);
				adView.setADListener(new AbstractBannerADListener()
				{
					@Override
					public void onADExposure() 
					{
						// Reports the computed height, not a measured one.
						listener.OnShow("GDTBanner:OnShow",bannerHeight);	
						SetMargins();
					}
					@Override
					public void onADReceiv() 
					{
						listener.OnReady("GDTBanner:OnReady");
					}
					@Override
					public void onNoAD(int errCode) 
					{
						// Removing, destroying and nulling the field turns later margin and
						// visibility calls into no-ops.
						layout.removeView(adView);
	                	adView.destroy();
	                	adView = null;
	                	listener.OnFailed("GDTBanner:OnFailed");
					}
				});
				// Loading starts before the view is added to the layout; the params already use
				// the computed height.
				adView.loadAD();	
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, bannerHeight, Gravity.TOP);
				params.setMargins(0, top, 0, 0);
				layout.addView(adView, params);				
			}});
	}
	
	@Override
	public void SetID(String appID,String bannerID) 
	{
		this.appID = appID;
		this.bannerID = bannerID;
	}

	@Override
	public void SetBannerTop(int top) 
	{
		this.top = top;
	}

	@Override
	public void SetMargins()
	{
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, bannerHeight, Gravity.TOP);
		params.setMargins(0, top, 0, 0);
		Activity a = UnityPlayer.currentActivity;
		a.runOnUiThread(new Runnable()
			{public void run(){
			if(adView == null) return;
			adView.setLayoutParams(params);
			Log.i("unity", adView.getHeight()+"");
			}}
			);
	}

	@Override
	public void SetMargins(int left, int top, int right, int bottom) 
	{
		Log.i("unity", left+" "+top+" "+right+" "+bottom);
		// The top parameter hides the field, so the stored top is unchanged; params fill the
		// layout with bottom gravity.
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.BOTTOM);
		params.setMargins(left, top, right, bottom);
		Activity a = UnityPlayer.currentActivity;
		a.runOnUiThread(new Runnable()
			{public void run(){
			if(adView == null) return;
			adView.setLayoutParams(params);
			Log.i("unity", adView.getHeight()+"");
			}}
			);
	}

	@Override
	public void SetVisible(final boolean isShow) 
	{
		Activity a = UnityPlayer.currentActivity;
		a.runOnUiThread(new Runnable()
			{public void run(){
				if(adView == null) return;
				if(isShow)
					adView.setVisibility(View.VISIBLE);
				else
					adView.setVisibility(View.GONE);
			}}
			);
	}

}
