/*
 * Drives a feedback chat screen: it looks up its views by name, gets a presenter from
 * UMengFeedbackPresenter.getInstance with the conversation list, and wires refresh, exit, text
 * send and photo send to that presenter. The IUMengFeedbackView methods supply row layouts, fill
 * user and developer rows, decide when a time label appears, and handle the end of an
 * older-message load. Pull-to-refresh and onLoadOldDataSuccess work as a pair: the pull puts the
 * list into normal transcript mode, and the callback stops the spinner, picks a row and restores
 * always-scroll mode. The send button is enabled only while the input box holds text.
 */
package com.jalvatro.umengfeedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvatro.unitycontrol.MResource;
import com.panda.umenglib.EasyToast;
import com.panda.umenglib.IUMengFeedbackView;
import com.panda.umenglib.InputUtil;
import com.panda.umenglib.UMengFeedbackPresenter;
import com.panda.umenglib.ViewHolder4FeedBack;
import com.umeng.fb.image.a;
import com.umeng.fb.model.Reply;
import com.umeng.fb.util.c;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UMengFeedbackActivity extends BaseFeedBackActivity implements IUMengFeedbackView {

    private ImageView refreshIv;
    private TextView exitTv;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView conversationLv;
    private EditText inputBoxEt;
    private Button sendMsgBtn;
    private ImageView sendPhotoIv;

    private UMengFeedbackPresenter mUMengFeedbackPresenter;

    /**
     * Gap in seconds between two consecutive replies above which a time label is shown;
     * onGetViewFromAdapter multiplies it by 1000 to compare millisecond timestamps, so 120 means
     * more than two minutes.
     */
    public static final int TIME_RANGE = 120;


    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
    }

    @Override
    protected int getContentViewId() {
        // Layout and view ids are resolved by name through MResource at run time, so every name
        // used in this class must exist in the app's resources.
        return MResource.getLayoutId(this, "umeng_feedback_main");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded unfiltered to the presenter, so
        // mUMengFeedbackPresenter must already be set when a result arrives.
        mUMengFeedbackPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "on new intent");

    }


    @Override
    protected void findViews() {
        // Each cast must match the widget type in the layout, or it throws ClassCastException.
        refreshIv = (ImageView) getView(MResource.getId(this, "refresh_imageView"));
        exitTv = (TextView) getView(MResource.getId(this, "exit_textView"));

        swipeRefreshLayout = (SwipeRefreshLayout) getView(MResource.getId(this, "swipe_container"));

        conversationLv = (ListView) getView(MResource.getId(this, "fb_conversation_listView"));
        inputBoxEt = (EditText) getView(MResource.getId(this, "inputBox_editText"));
        sendMsgBtn = (Button) getView(MResource.getId(this, "sendMsg_button"));
        sendPhotoIv = (ImageView) getView(MResource.getId(this, "sendPhoto_imageView"));
    }

    @Override
    protected void beforeSetViews() {
        // Needs conversationLv from findViews, so findViews must run first; setViews then relies
        // on the presenter created here.
        mUMengFeedbackPresenter = UMengFeedbackPresenter.getInstance(this, conversationLv);

    }

    @Override
    protected void setViews() {
        refreshIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUMengFeedbackPresenter.syncToUmeng();

                // The toast is shown as soon as syncToUmeng returns, without checking any outcome.
                EasyToast.makeText(mContext, "刷新成功");
            }
        });

        exitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        setSwipeLayout();


        setConversationListView();

        setInputBoxEditText();

        // Starts disabled because the box starts empty; afterTextChanged turns it on once text is
        // typed.
        sendMsgBtn.setEnabled(false);

        sendMsgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        sendPhotoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUMengFeedbackPresenter.sendPhotoToDev();

                // Jumps to the end of the list after the photo request; getCount() is one past the
                // last index.
                conversationLv.setSelection(mUMengFeedbackPresenter.getAdapter().getCount());

            }
        });
    }


    private void setSwipeLayout() {
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // set the SwipeRefreshLayout properties
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Normal transcript mode stops the list from jumping to the bottom when
                        // the adapter changes during the load, unless the last row is already
                        // visible; onLoadOldDataSuccess later stops the spinner and restores
                        // always-scroll.
                        mUMengFeedbackPresenter.syncToUmeng(swipeRefreshLayout);
                        conversationLv.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                    }
                });
    }


    @Override
    public void onLoadOldDataSuccess(int newDataLength) {
        swipeRefreshLayout.setRefreshing(false);
        // Selects the last of the newly loaded rows: with 5 new rows, position 4 is selected; with
        // 0 a toast is shown and the first row is selected.
        if (newDataLength - 1 >= 0) {
            conversationLv.setSelection(newDataLength - 1);

        } else {
            EasyToast.makeText(mContext, "已经到头了");
            conversationLv.setSelection(0);
        }
        // Always-scroll keeps new messages pinned to the bottom until the next pull switches it
        // off again.
        conversationLv.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }



    private void setConversationListView() {

        conversationLv.setDivider(null);
        conversationLv.setAdapter(mUMengFeedbackPresenter.getAdapter());
        conversationLv.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        // Only a touch drag has an effect here: it calls InputUtil's hide, which needs mContext to
        // be an Activity for the cast.
        conversationLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {

                    case ListView.OnScrollListener.SCROLL_STATE_IDLE:

                        int end = view.getCount() - 1;

                        if (view.getLastVisiblePosition() != end) {
                            view.getFirstVisiblePosition();
                        }

                        break;
                    case ListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                        InputUtil.getInstance((Activity) mContext).hide();

                        break;
                    case ListView.OnScrollListener.SCROLL_STATE_FLING:

                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }


    private void setInputBoxEditText() {
        inputBoxEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;
                // Only the key-down event sends and is consumed, so one Enter press sends once.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    sendMessage();
                    ret = true;
                }
                return ret;
            }
        });
        // change the button state based on the content of edit text

        inputBoxEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();

                // Whitespace counts as text, so a single space enables the button.
                boolean emptyInput = text.isEmpty();

                sendMsgBtn.setEnabled(!emptyInput);

                // Grey while disabled, white while enabled.
                sendMsgBtn.setTextColor(emptyInput ? 0xffa1a2a5 : Color.WHITE);

            }
        });

    }

    /**
     * Reads the text, then clears the box; clearing fires afterTextChanged, which disables the
     * button again. Empty text is dropped without calling the presenter.
     */
    private void sendMessage() {
        String replyMsg = inputBoxEt.getText().toString();

        inputBoxEt.getText().clear();

        if (!TextUtils.isEmpty(replyMsg)) {

            mUMengFeedbackPresenter.sendMsgToDev(replyMsg, "text_reply");

            conversationLv.setSelection(mUMengFeedbackPresenter.getAdapter().getCount());
        }
    }

    @Override
    public int getUserReplyLayoutId() {

        return MResource.getLayoutId(this, "umeng_feedback_user_reply");
    }

    @Override
    public void setUserReplyView(View userReplyView, Reply reply) {
        TextView textMsgTv = ViewHolder4FeedBack.get(userReplyView, MResource.getId(this, "textMsg_textView"));
        ImageView photoMsgIv = ViewHolder4FeedBack.get(userReplyView, MResource.getId(this, "photoMsg_imageView"));
        ImageView msgErrorIv = ViewHolder4FeedBack.get(userReplyView, MResource.getId(this, "msg_error_imageView"));
        ProgressBar msgSendingPb = ViewHolder4FeedBack.get(userReplyView, MResource.getId(this, "msg_progressBar"));

        // Rows are recycled, so each handled type sets the visibility of both the text and photo
        // views; an audio reply leaves them as the previous row left them.
        switch (reply.content_type) {
            case "audio_reply":

                break;
            case "image_reply":
                textMsgTv.setVisibility(View.GONE);

                photoMsgIv.setVisibility(View.VISIBLE);

                // getPhotoSize passes the shorter screen side in pixels as the size argument.
                a.a().a(c.b(mContext, reply.reply_id), photoMsgIv, getPhotoSize(mContext));

                break;
            case "text_reply":
                photoMsgIv.setVisibility(View.GONE);
                textMsgTv.setVisibility(View.VISIBLE);
                textMsgTv.setText(reply.content);

                break;
        }
        // "sending" and "will_sent" both show the spinner; any other unlisted status leaves both
        // indicators as a recycled row had them.
        switch (reply.status) {
            case "not_sent":
                msgSendingPb.setVisibility(View.GONE);
                msgErrorIv.setVisibility(View.VISIBLE);
                break;
            case "sending":
            case "will_sent":
                msgSendingPb.setVisibility(View.VISIBLE);
                msgErrorIv.setVisibility(View.GONE);
                break;
            case "sent":
                msgSendingPb.setVisibility(View.GONE);
                msgErrorIv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public int getDevReplyLayoutId() {
        return MResource.getLayoutId(this, "umeng_feedback_dev_reply");

    }

    @Override
    public void setDevReplyView(View devReplyView, Reply reply) {
        TextView textMsgTv = ViewHolder4FeedBack.get(devReplyView, MResource.getId(this, "dev_textMsg_textView"));

        textMsgTv.setText(reply.content);

    }

    @Override
    public void onGetViewFromAdapter(View convertView, Reply thisReply, Reply nextReply) {
        // Only a reply that has a following reply can show its time; the last row's stub is hidden.
        // The time shown is this reply's own time.
        ViewStub msgTimeViewStub = ViewHolder4FeedBack.get(convertView,
                MResource.getId(this, "msg_time_viewStub"));
        if (nextReply != null) {
            long thisTimeStamp = thisReply.created_at;
            long nextTimeStamp = nextReply.created_at;

            // Example: a reply at 10:00:00 followed by one at 10:02:30 is 150000 ms apart, more
            // than 120000, so the stub shows "10:00"; a gap of exactly 120000 ms does not.
            boolean show = nextTimeStamp - thisTimeStamp > TIME_RANGE * 1000;


            if (show) {
                // Making a ViewStub visible inflates it the first time, so the time text view can
                // only be looked up after this call.
                msgTimeViewStub.setVisibility(View.VISIBLE);

                TextView msgTimeTv = ViewHolder4FeedBack.get(convertView,
                        MResource.getId(this, "msg_Time_TextView"));

                Date date = new Date(thisTimeStamp);
                // 24-hour time in the device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

                msgTimeTv.setText(sdf.format(date));
            } else {
                msgTimeViewStub.setVisibility(View.GONE);
            }
        } else {
            msgTimeViewStub.setVisibility(View.GONE);
        }

    }

    private int getPhotoSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getMetrics(dm);
        // Returns the shorter screen side in pixels, e.g. 1080 for a 1080 × 1920 display.
        return dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
    }

    @Override
    public void finish() {
        super.finish();
        // The input is hidden after super.finish, so the keyboard does not stay up over the next
        // screen.
        InputUtil.getInstance((Activity) mContext).hide();
    }
}
