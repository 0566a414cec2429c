/*
 * Keeps one shared presenter whose screen, activity and conversation are all replaced on every
 * getInstance, so only the last bound screen gets callbacks. The adapter shows the replies from
 * index hidden to the end of the conversation's reply list. Sending adds a user reply and syncs,
 * and every sync refreshes the rows. A pull-down first lowers hidden by up to PAGE_SIZE, so older
 * replies appear on top. The photo path works only if the activity passes its onActivityResult
 * here.
 */
package com.panda.umenglib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.util.c;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Feeds the feedback screen from the conversation: shows its newest page of replies, sends the
 * user's replies, syncs, and shows one more page of older replies on each pull-down.
 */
public class UMengFeedbackPresenter {

    /**
     * Replies shown at first, and added above them by each pull-down.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * onActivityResult drops results that carry any other request code, so the activity's other
     * requests pass through untouched.
     */
    private static final int REQUEST_PICK_PHOTO = 1001;

    /**
     * Created on the first getInstance and never set back to null, so it keeps a reference to the
     * last bound activity.
     */
    private static UMengFeedbackPresenter instance;

    private final ReplyAdapter adapter = new ReplyAdapter();
    private IUMengFeedbackView view;
    private Activity activity;
    private Conversation conversation;
    /**
     * Older replies not shown yet, counted from the start of the conversation.
     */
    private int hidden;

    /**
     * Binds the one presenter to the screen given, which then shows the newest page.
     */
    public static UMengFeedbackPresenter getInstance(IUMengFeedbackView view, ListView listView) {
        if (instance == null) {
            instance = new UMengFeedbackPresenter();
        }
        instance.view = view;
        // The list's context must be an Activity, or this cast throws ClassCastException.
        instance.activity = (Activity) listView.getContext();
        // Each bind creates a new Conversation, and from then on the adapter rows read only this
        // one.
        instance.conversation = new Conversation(instance.activity);
        // With 13 replies, hidden = 3 and the rows show indices 3 to 12; with 4 replies, hidden =
        // 0 and all four show.
        instance.hidden = Math.max(0, instance.conversation.getReplyList().size() - PAGE_SIZE);
        return instance;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void sendMsgToDev(String content, String contentType) {
        conversation.addUserReply(content, UUID.randomUUID().toString(), contentType);
        syncToUmeng();
    }

    /**
     * Lets the user pick an image; onActivityResult sends it.
     */
    public void sendPhotoToDev() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * Keeps a copy of the picked image as a new reply's file and sends that reply.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, an empty result or another request sends nothing.
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String replyId = UUID.randomUUID().toString();
        // Both streams close on leaving the block, on success or on error.
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(c.b(activity, replyId))) {
            byte[] buffer = new byte[8192];
            // read on a non-empty buffer returns -1 at the end, which stops the copy.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Returns before addUserReply, so a failed copy adds no reply and syncs nothing.
            EasyToast.makeText(activity, "图片发送失败");
            return;
        }
        // The reply has no text; its id is the same replyId the image bytes were written under.
        conversation.addUserReply("", replyId, "image_reply");
        syncToUmeng();
    }

    public void syncToUmeng() {
        conversation.sync();
        // The list then calls getCount and getItem again, so replies the sync added appear at the
        // bottom.
        adapter.notifyDataSetChanged();
    }

    /**
     * The pull-down: syncs and shows one more page of older replies. The screen hears how many
     * were added once it has finished handling the pull.
     */
    public void syncToUmeng(SwipeRefreshLayout swipeRefreshLayout) {
        // With hidden = 3, added = min(10, 3) = 3 and hidden becomes 0; the next pull gives added
        // = 0 and changes nothing.
        final int added = Math.min(PAGE_SIZE, hidden);
        // hidden drops before the sync, so the refreshed rows already include the older page.
        hidden -= added;
        syncToUmeng();
        // added is final, so the posted call reports this pull's count even if another pull
        // changes hidden before it runs.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                view.onLoadOldDataSuccess(added);
            }
        });
    }

    /**
     * Row p shows reply hidden + p, so row 0 is the oldest reply shown and the newest comes last.
     */
    private class ReplyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With 13 replies and hidden = 3 there are 10 rows; after the first pull there are 13.
            return conversation.getReplyList().size() - hidden;
        }

        @Override
        public Reply getItem(int position) {
            return conversation.getReplyList().get(hidden + position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are reply indices, so a reply keeps its id when a pull-down moves its row down.
            return hidden + position;
        }

        @Override
        public int getViewTypeCount() {
            // With two view types, ListView recycles developer rows only as developer rows and
            // user rows only as user rows.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is only for developer replies; any other reply type, null included, gives 0.
            return Reply.TYPE_DEV_REPLY.equals(getItem(position).type) ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Reply reply = getItem(position);
            boolean dev = getItemViewType(position) == 1;
            // A recycled row already has the layout of its view type, so only new rows are
            // inflated.
            if (convertView == null) {
                int layoutId = dev ? view.getDevReplyLayoutId() : view.getUserReplyLayoutId();
                // Passing parent gives the row its layout params, and false leaves attaching it to
                // the ListView.
                convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            }
            if (dev) {
                view.setDevReplyView(convertView, reply);
            } else {
                view.setUserReplyView(convertView, reply);
            }
            // Looks one row ahead so the screen can compare this reply with the next one.
            view.onGetViewFromAdapter(convertView, reply, position + 1 < getCount() ? getItem(position + 1) : null);
            return convertView;
        }
    }
}
