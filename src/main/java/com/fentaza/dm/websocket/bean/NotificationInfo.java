/*
 * Read-only title and content of one pushed notice, with no setters here.
 */
package com.fentaza.dm.websocket.bean;

/**
 * 推送的通知
 */
public class NotificationInfo {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
