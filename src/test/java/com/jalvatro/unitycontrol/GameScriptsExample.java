/*
 * Builds the game activity, adds a full-screen FrameLayout as the ad area, and loads both banners
 * into it with the calls a script would make, in order: listener, ids, top offset, then Load. The
 * main looper is run once so the banners' posted callbacks print. The feedback screen is then
 * started from the game.
 */
package com.jalvatro.unitycontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalvatro.umengfeedback.UMengFeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the part of the game's scripts (Unity is not here): shows both banners over the running
 * game and opens the feedback screen. An example, not a test:
 * mvn -q test -Dtest=GameScriptsExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameScriptsExample {

    /**
     * Prints each callback, so the output shows which banner became ready, at what height it was
     * shown, or that it failed.
     */
    static class PrintingListener extends MyBannerListener {
        @Override
        public void OnShow(String info, int bannerHeight) {
            System.out.println(info + " height " + bannerHeight);
        }

        @Override
        public void OnFailed(String info) {
            System.out.println(info);
        }

        @Override
        public void OnReady(String info) {
            System.out.println(info);
        }
    }

    @Test
    public void play() {
        Activity game = Robolectric.buildActivity(MyUMShareActivity.class).setup().get();
        FrameLayout adLayout = new FrameLayout(game);
        game.addContentView(adLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        MyBanner gdt = new MyGDTBanner();
        gdt.SetListener(new PrintingListener());
        gdt.SetID("gdt-app-id", "gdt-banner-id");
        gdt.SetBannerTop(0);
        gdt.Load(adLayout);

        MyBanner baidu = new MyBDBanner();
        baidu.SetListener(new PrintingListener());
        baidu.SetID("bd-app-sid", "bd-place-id");
        // The Baidu banner sits 200 below the top and the GDT banner at 0; both share one layout.
        baidu.SetBannerTop(200);
        baidu.Load(adLayout);
        shadowOf(Looper.getMainLooper()).idle();

        game.startActivity(new Intent(game, UMengFeedbackActivity.class));
        // Robolectric records the started activity but does not build it, so only its class name
        // is printed.
        System.out.println("opened " + shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
