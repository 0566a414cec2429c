/*
 * Drives the feedback screen through its presenter and list adapter. It covers sending text by
 * button or Enter, refreshing to get a developer reply, time labels between rows, paging older
 * replies by pull-down, and sending a picked image. openFeedback builds a new screen before each
 * test. row() asks the adapter with a null convertView, so every call inflates and fills a fresh
 * row.
 */
package com.jalvatro.umengfeedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevan.kaolajiakao.R;
import com.panda.umenglib.UMengFeedbackPresenter;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.util.c;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UMengFeedbackActivityTest {

    private UMengFeedbackActivity activity;
    private ListView list;

    @Before
    public void openFeedback() {
        activity = Robolectric.buildActivity(UMengFeedbackActivity.class).setup().get();
        list = activity.findViewById(R.id.fb_conversation_listView);
    }

    private Reply reply(int position) {
        return (Reply) list.getAdapter().getItem(position);
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void sendingTextShowsASentUserRowAndClearsTheBox() {
        EditText box = activity.findViewById(R.id.inputBox_editText);
        Button send = activity.findViewById(R.id.sendMsg_button);
        // While the box is empty the button starts disabled, and Enter sends nothing.
        assertFalse(send.isEnabled());
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(0, list.getCount());

        box.setText("考试预约失败");
        assertTrue(send.isEnabled());
        // The first text goes by the button and the second by Enter, so both ways must add a
        // reply.
        send.performClick();
        box.setText("请帮忙看看");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        assertEquals("", box.getText().toString());
        assertFalse(send.isEnabled());
        // There are two replies, oldest first, and row 1 holds the text sent with Enter.
        assertEquals(2, list.getCount());
        // A sent reply's row must hide both its progress bar and its error icon.
        assertEquals("sent", reply(1).status);
        View row = row(1);
        assertEquals("请帮忙看看", text(row, R.id.textMsg_textView));
        assertEquals(View.GONE, row.findViewById(R.id.msg_progressBar).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.msg_error_imageView).getVisibility());
    }

    @Test
    public void refreshDeliversTheDevelopersReplyAndExitCloses() {
        // The developer reply is posted before the refresh, and the refresh must then show it as
        // row 0 with a success toast.
        Conversation.postDevReply(activity, "请检查网络后重试");
        activity.findViewById(R.id.refresh_imageView).performClick();

        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
        assertEquals("请检查网络后重试", text(row(0), R.id.dev_textMsg_textView));
        activity.findViewById(R.id.exit_textView).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeLabelShowsOnlyWhenTheNextReplyIsOverTwoMinutesLater() {
        Calendar tenOClock = Calendar.getInstance();
        tenOClock.set(2026, Calendar.DECEMBER, 16, 10, 0, 0);
        Reply reply = new Reply();
        reply.created_at = tenOClock.getTimeInMillis();
        Reply next = new Reply();
        // A developer row inflated by hand tests onGetViewFromAdapter without the adapter.
        View row = LayoutInflater.from(activity).inflate(R.layout.umeng_feedback_dev_reply, list, false);

        // 121000 ms is two minutes and one second, so the label shows. The 120000 ms below is
        // exactly two minutes and hides it, so the limit is strictly over 120 s.
        next.created_at = reply.created_at + 121000;
        activity.onGetViewFromAdapter(row, reply, next);
        TextView time = row.findViewById(R.id.msg_Time_TextView);
        // The label shows this reply's hour and minute.
        assertEquals("10:00", time.getText().toString());
        assertEquals(View.VISIBLE, time.getVisibility());

        // The same row is used again, as a recycled row would come back, and the label must hide.
        next.created_at = reply.created_at + 120000;
        activity.onGetViewFromAdapter(row, reply, next);
        assertEquals(View.GONE, time.getVisibility());
    }

    @Test
    public void pullingDownShowsOlderRepliesUntilTheFirst() throws Exception {
        // Posts 13 developer replies, with answer 0 the oldest.
        for (int i = 0; i < UMengFeedbackPresenter.PAGE_SIZE + 3; i++) {
            Conversation.postDevReply(activity, "answer " + i);
        }
        new Conversation(activity).sync();
        // The rebuilt screen binds the presenter to 13 replies: hidden = 13 - 10 = 3, so there are
        // 10 rows with answer 3 first.
        openFeedback();
        assertEquals(UMengFeedbackPresenter.PAGE_SIZE, list.getCount());
        assertEquals("answer 3", reply(0).content);

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
        // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
        // reflection and called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listener.get(swipe);
        pull.onRefresh();
        // Runs the posted onLoadOldDataSuccess call.
        shadowOf(Looper.getMainLooper()).idle();
        // First pull: added = min(10, 3) = 3 and hidden becomes 0, so all 13 rows show with answer
        // 0 on top.
        assertEquals(UMengFeedbackPresenter.PAGE_SIZE + 3, list.getCount());
        assertEquals("answer 0", reply(0).content);
        assertEquals(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL, list.getTranscriptMode());

        // The second pull adds 0, so the count stays 13 and the screen shows a toast that there is
        // nothing older.
        pull.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已经到头了", ShadowToast.getTextOfLatestToast());
        assertEquals(UMengFeedbackPresenter.PAGE_SIZE + 3, list.getCount());
    }

    @Test
    public void pickedImageBecomesAnImageRowShowingTheRepliesFile() throws Exception {
        activity.findViewById(R.id.sendPhoto_imageView).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A 6 by 4 single-colour bitmap, encoded as PNG, supplies the picked image's bytes.
        Bitmap picture = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff2876cb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver returns these bytes for the uri when the presenter opens it.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // The result goes to the activity, so the reply appears only if the activity forwards the
        // result to the presenter.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        Reply reply = reply(0);
        assertEquals("image_reply", reply.content_type);
        // The bytes read back through c.b for the reply id must equal the PNG exactly.
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(Paths.get(c.b(activity, reply.reply_id))));
        ImageView photo = row(0).findViewById(R.id.photoMsg_imageView);
        assertEquals(View.VISIBLE, photo.getVisibility());
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // sameAs compares pixels, so the row must show the decoded picture itself.
        assertTrue(shown.sameAs(picture));
    }
}
