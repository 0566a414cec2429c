package com.umeng.fb.model;

/**
 * Replaces UMeng feedback's reply (the SDK can't be had here): one message of the conversation.
 * content_type is text_reply, image_reply or audio_reply; status is not_sent, sending, will_sent
 * or sent; created_at is in milliseconds.
 */
public class Reply {

    public static final String TYPE_USER_REPLY = "user_reply";
    public static final String TYPE_DEV_REPLY = "dev_reply";

    public String content;
    public String reply_id;
    public String type;
    public String content_type;
    public String status;
    public long created_at;
}
