/*
 * Checks the first screen's consent path. Agreeing writes "open" = "1" into the user_privacy
 * preferences and opens MyUMShareActivity. A launch with that value already stored shows no
 * agreement button. The two titled links in the agreement text open web pages. Robolectric gives
 * each test a fresh application, so a test starts as a first launch unless it writes the value
 * itself.
 */
package com.garvotro.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.jalvatro.unitycontrol.MyUMShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstPageActivityTest {

    /**
     * Shared end of both paths: the game activity is started next and the first screen finishes.
     */
    private static void assertOpensGameAndFinishes(FirstPageActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyUMShareActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeStoresConsentAndOpensGame() {
        FirstPageActivity activity = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
        activity.findViewById(R.id.btn_yes).performClick();

        // The empty default makes a missing value fail the comparison.
        assertEquals("1", activity.getSharedPreferences("user_privacy", Context.MODE_PRIVATE).getString("open", ""));
        assertOpensGameAndFinishes(activity);
    }

    @Test
    public void laterLaunchGoesStraightToGame() {
        // Stores consent before the screen is built, as on a returning user's launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_privacy", Context.MODE_PRIVATE)
                .edit().putString("open", "1").commit();
        FirstPageActivity activity = Robolectric.buildActivity(FirstPageActivity.class).setup().get();

        // Having no btn_yes means the agreement was not shown.
        assertNull(activity.findViewById(R.id.btn_yes));
        assertOpensGameAndFinishes(activity);
    }

    @Test
    public void agreementLinksOpenServiceAndPrivacyAddresses() {
        FirstPageActivity activity = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.text);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        String[] titles = {"《用户服务协议》", "《隐私政策》"};
        // links[i] is paired with titles[i] and addresses[i] by index, so the links must come in
        // the same order as their titles in the text.
        String[] addresses = {"https://service.example/0-service/", "https://service.example/privacy/"};

        for (int i = 0; i < 2; i++) {
            assertEquals(titles[i], spanned.subSequence(spanned.getSpanStart(links[i]), spanned.getSpanEnd(links[i])).toString());
            // Calls the span's onClick with the text view, as a tap on the link would.
            links[i].onClick(text);
            // The click must start a view intent for the page, which is read back as the next
            // started activity.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(addresses[i], opened.getDataString());
        }
    }
}
