/*
 * Loads MyGDTBanner and MyBDBanner into a full-screen FrameLayout over the running game and
 * records every listener call as text. The tests check the callback order, the height reported on
 * show, the ad view's layout params, hiding and moving, and what happens without an id.
 */
package com.jalvatro.unitycontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    /**
     * Holds one entry per callback, in order; OnShow entries end with the height.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity game;
    private FrameLayout layout;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(MyUMShareActivity.class).setup().get();
        layout = new FrameLayout(game);
        // Added to the window so the banner is attached and laid out when Load adds it.
        game.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private MyBanner load(MyBanner banner, String bannerId) {
        banner.SetListener(new MyBannerListener() {
            @Override
            public void OnShow(String info, int bannerHeight) {
                calls.add(info + " " + bannerHeight);
            }

            @Override
            public void OnFailed(String info) {
                calls.add(info);
            }

            @Override
            public void OnReady(String info) {
                calls.add(info);
            }
        });
        banner.SetID("app", bannerId);
        // The top offset 30 must become the ad's topMargin.
        banner.SetBannerTop(30);
        banner.Load(layout);
        // Runs the callbacks the banner posted to the main looper, so calls is complete before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return banner;
    }

    private static void assertPlaced(View ad, int gravity, int top, int bottom, int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ad.getLayoutParams();
        assertEquals(gravity, params.gravity);
        assertEquals(top, params.topMargin);
        assertEquals(bottom, params.bottomMargin);
        assertEquals(height, params.height);
    }

    /**
     * Hiding must set GONE, and a bottom margin must move the ad to the bottom with MATCH_PARENT
     * height and no top margin.
     */
    private static void assertHidesAndMovesToBottom(MyBanner banner, View ad) {
        banner.SetVisible(false);
        assertEquals(View.GONE, ad.getVisibility());
        banner.SetMargins(0, 0, 0, 40);
        assertPlaced(ad, Gravity.BOTTOM, 0, 40, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Test
    public void gdtBannerShowsAtTopFiftyDpHigh() {
        MyBanner banner = load(new MyGDTBanner(), "pos");
        View ad = layout.getChildAt(0);
        // Converts 50 dp to pixels as densityDpi * 50 / 160, so 320 dpi gives 100; the int cast
        // drops any fraction.
        int height = (int) (game.getResources().getDisplayMetrics().densityDpi * 50 / 160f);

        assertEquals(Arrays.asList("GDTBanner:OnReady", "GDTBanner:OnShow " + height), calls);
        assertPlaced(ad, Gravity.TOP, 30, 0, height);
        assertHidesAndMovesToBottom(banner, ad);
    }

    @Test
    public void baiduBannerTakesItsMeasuredHeightOnShow() {
        MyBanner banner = load(new MyBDBanner(), "place");
        View ad = layout.getChildAt(0);
        // Height of a 20:3 banner across the screen width, width * 3 / 20, so 480 px gives 72,
        // rounded down by integer division.
        int height = game.getResources().getDisplayMetrics().widthPixels * 3 / 20;

        assertEquals(Arrays.asList("BDBanner:OnReady", "BDBanner:OnShow " + height), calls);
        assertPlaced(ad, Gravity.TOP, 30, 0, height);
        assertHidesAndMovesToBottom(banner, ad);
    }

    @Test
    public void bannerWithoutIdFailsAndLeavesTheLayout() {
        MyBanner gdt = load(new MyGDTBanner(), "");
        MyBanner baidu = load(new MyBDBanner(), "");
        // After failing, SetVisible and both SetMargins forms must not throw, even with no ad
        // view.
        for (MyBanner banner : Arrays.asList(gdt, baidu)) {
            banner.SetVisible(true);
            banner.SetMargins(0, 0, 0, 40);
            banner.SetMargins();
        }
        shadowOf(Looper.getMainLooper()).idle();

        // Each banner reports only its failure, and neither leaves a view in the layout.
        assertEquals(Arrays.asList("GDTBanner:OnFailed", "BDBanner:OnFailed"), calls);
        assertEquals(0, layout.getChildCount());
    }
}
