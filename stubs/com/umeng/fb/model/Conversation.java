/*
 * Replies live only in the app's private SharedPreferences, as one JSON array for each key. sync
 * makes no network call, unlike UMeng's feedback SDK, which exchanges replies with its server. It
 * moves the dev_inbox entries into the reply list and marks the waiting user replies sent, all in
 * a single commit.
 */
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Replaces UMeng feedback's conversation and its server (neither can be had here). The replies
 * are kept in order in the app's own storage; a developer's answers wait in the same storage, as
 * on the server, until a sync delivers them.
 */
public class Conversation {

    private static final String STORE = "umeng_fb_conversation";
    private static final String REPLIES = "replies";
    private static final String DEV_INBOX = "dev_inbox";

    private final SharedPreferences store;
    private final List<Reply> replies;

    public Conversation(Context context) {
        store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        replies = read(store, REPLIES);
    }

    public List<Reply> getReplyList() {
        return replies;
    }

    public Reply addUserReply(String content, String replyId, String contentType) {
        Reply reply = newReply(Reply.TYPE_USER_REPLY, content, contentType, "will_sent");
        reply.reply_id = replyId;
        replies.add(reply);
        store.edit().putString(REPLIES, write(replies)).commit();
        return reply;
    }

    /**
     * A developer's answer reaching the server; the next sync delivers it.
     */
    public static void postDevReply(Context context, String content) {
        SharedPreferences store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        List<Reply> inbox = read(store, DEV_INBOX);
        inbox.add(newReply(Reply.TYPE_DEV_REPLY, content, "text_reply", "sent"));
        store.edit().putString(DEV_INBOX, write(inbox)).commit();
    }

    /**
     * Sends the waiting user replies and receives the developer's. When the storage can't be
     * written, those user replies are left not_sent and the developer's stay on the server.
     */
    public void sync() {
        List<Reply> received = read(store, DEV_INBOX);
        replies.addAll(received);
        List<Reply> waiting = new ArrayList<>();
        for (Reply reply : replies) {
            if (Reply.TYPE_USER_REPLY.equals(reply.type) && !"sent".equals(reply.status)) {
                reply.status = "sent";
                waiting.add(reply);
            }
        }
        if (!store.edit().putString(REPLIES, write(replies)).remove(DEV_INBOX).commit()) {
            replies.removeAll(received);
            for (Reply reply : waiting) {
                reply.status = "not_sent";
            }
        }
    }

    private static Reply newReply(String type, String content, String contentType, String status) {
        Reply reply = new Reply();
        reply.reply_id = UUID.randomUUID().toString();
        reply.type = type;
        reply.content = content;
        reply.content_type = contentType;
        reply.status = status;
        reply.created_at = System.currentTimeMillis();
        return reply;
    }

    private static List<Reply> read(SharedPreferences store, String key) {
        List<Reply> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(store.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Reply reply = new Reply();
                reply.content = json.optString("content");
                reply.reply_id = json.getString("reply_id");
                reply.type = json.getString("type");
                reply.content_type = json.getString("content_type");
                reply.status = json.getString("status");
                reply.created_at = json.getLong("created_at");
                list.add(reply);
            }
        } catch (JSONException e) {
            throw new IllegalStateException("feedback store is damaged: " + key, e);
        }
        return list;
    }

    private static String write(List<Reply> list) {
        JSONArray array = new JSONArray();
        try {
            for (Reply reply : list) {
                array.put(new JSONObject().put("content", reply.content).put("reply_id", reply.reply_id)
                        .put("type", reply.type).put("content_type", reply.content_type)
                        .put("status", reply.status).put("created_at", reply.created_at));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return array.toString();
    }
}
