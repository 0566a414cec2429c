/*
 * Shows a banner from the AdView SDK inside a Unity activity's FrameLayout, using the IDs, top
 * offset and listener stored in MyBanner. Load builds and attaches the view on the UI thread; when
 * an ad shows, its measured height is reported to the listener and SetMargins narrows the view to
 * that height at the stored top offset. On failure the view is removed, destroyed and nulled,
 * after which SetMargins and SetVisible do nothing. SetID and SetListener must be called before
 * Load, since the UI-thread code reads appID and the callbacks call listener.
 */
package com.jalvatro.unitycontrol;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.AppActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class MyBDBanner extends MyBanner
{
	private AdView adView;
		
	@Override
	public void Load(FrameLayout adlayout) 
	{
		layout = adlayout;	
		// View work runs on the activity's UI thread; appID, bannerID and top are read when the
		// runnable runs, not when Load is called.
		final Activity a = UnityPlayer.currentActivity;
		a.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AdView.setAppSid(a, appID);
				AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_BLUE_THEME);
				adView = new AdView(a, bannerID);
				adView.setFocusable(true);
		        adView.setFocusableInTouchMode(true);
			 
				adView.setListener(new AdViewListener()
	            {
	                public void onAdSwitch()
	                {
	                }

	                public void onAdShow(JSONObject info)
	                {
	                	// The real height is known only once the ad shows; SetMargins then
	                	// replaces the full-size params with ones of this height.
	                	bannerHeight = adView.getHeight();
	                	listener.OnShow("BDBanner:OnShow",bannerHeight);
	                	SetMargins();
	                }

	                public void onAdReady(AdView adView) 
	                {
	                	listener.OnReady("BDBanner:OnReady");
	                }

	                public void onAdFailed(String reason) 
	                {
	                	// Inside the listener, adView refers to the field, so nulling it makes the
	                	// null checks in SetMargins and SetVisible skip their work.
	                	layout.removeView(adView);
	                	adView.destroy();
	                	adView = null;
	                	listener.OnFailed("BDBanner:OnFailed");
	                }

	                public void onAdClick(JSONObject info) 
	                {
	                }
	            });	            
				// Initial params fill the layout below the top margin until onAdShow narrows the
				// height.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.TOP);
				params.setMargins(0, top, 0, 0);
				layout.addView(adView, params);				
			}
			});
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
		// Params are built on the calling thread from the current bannerHeight and top; before an
		// ad shows, bannerHeight is still 0.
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
		// layout with bottom gravity and the given margins.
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
				// Nothing to show or hide once a failure has nulled the view or before Load has
				// created it.
				if(adView == null) return;
				if(isShow)
					adView.setVisibility(View.VISIBLE);
				else
					adView.setVisibility(View.GONE);
			}}
			);
	}

}
