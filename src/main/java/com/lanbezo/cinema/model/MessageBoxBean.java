/*
 * Wraps one MessageListBean inside an NRResult, so the paged message data sits one level below the
 * inherited result fields.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

/**
 * 消息盒子
 */
public class MessageBoxBean extends NRResult {
    private MessageListBean messageList;

    public MessageListBean getMessageList() {
        return messageList;
    }

    public void setMessageList(MessageListBean messageList) {
        this.messageList = messageList;
    }
}
