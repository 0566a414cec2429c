/*
 * Layout ids are asked for only when no row can be recycled. Every row then gets its set method
 * and onGetViewFromAdapter, whose nextReply is null on the last row.
 */
package com.panda.umenglib;

import android.view.View;

import com.umeng.fb.model.Reply;

/**
 * The feedback screen as UMengFeedbackPresenter sees it: the row layouts, how to fill them, and
 * the end of a pull-down.
 */
public interface IUMengFeedbackView {

    /**
     * Receives how many older replies the pull-down added, from 0 up to PAGE_SIZE.
     */
    void onLoadOldDataSuccess(int newDataLength);

    int getUserReplyLayoutId();

    void setUserReplyView(View userReplyView, Reply reply);

    int getDevReplyLayoutId();

    void setDevReplyView(View devReplyView, Reply reply);

    void onGetViewFromAdapter(View convertView, Reply thisReply, Reply nextReply);
}
