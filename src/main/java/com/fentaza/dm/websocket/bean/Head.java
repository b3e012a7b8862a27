/*
 * Write-only header of a request: each field has only a setter, so values are set one by one and
 * read only by reflection, such as JSON serialization.
 */
package com.fentaza.dm.websocket.bean;

/**
 * 请求头，authorization为登录返回的token
 */
public class Head {
    private String msgType;
    private String server;
    private long sendTime;
    private String userNo;
    /**
     * isVisitor is text rather than a boolean, so its value is passed on as given.
     */
    private String isVisitor;
    private String lang;
    private String authorization;

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setIsVisitor(String isVisitor) {
        this.isVisitor = isVisitor;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }
}
