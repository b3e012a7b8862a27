package com.fentaza.dmdemo.ui.view.msgnotificationview;

/**
 * An in-app notice shown at the top of the screen by DMMessageManager.notifyMessage.
 */
public class MsgNotificationInfo {
    private String title;
    private String content;

    public MsgNotificationInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
