/*
 * Carries an unread message count given to the constructor; no range is enforced.
 */
package com.veltetro.fun.data.event;

/**
 * 获取到未读消息计数
 */
public class SnapUnreadCountLoaded {

    public int unreadMsgCount;

    public SnapUnreadCountLoaded(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }
}
