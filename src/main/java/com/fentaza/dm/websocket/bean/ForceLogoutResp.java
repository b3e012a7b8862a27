/*
 * Carries the reason text of a forced logout, read through getContent.
 */
package com.fentaza.dm.websocket.bean;

/**
 * 被强制登出的原因
 */
public class ForceLogoutResp {
    private String content;

    public String getContent() {
        return content;
    }
}
