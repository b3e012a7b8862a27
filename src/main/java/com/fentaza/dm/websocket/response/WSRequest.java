/*
 * Envelope for one outgoing message: routing fields (msg_code, trace, device, platform,
 * version_code), a Head and a typed body T. Every field can be written, but only msg_code can be
 * read back, so code that must branch on a built request can only use that field.
 */
package com.fentaza.dm.websocket.response;

import com.fentaza.dm.websocket.bean.Head;

/**
 * 发往行情服务器的消息
 */
public class WSRequest<T> {
    private String msg_code;
    private String trace;
    private String device;
    private String platform;
    private int version_code;
    private Head head;
    private T content;

    public String getMsg_code() {
        return msg_code;
    }

    public void setMsg_code(String msg_code) {
        this.msg_code = msg_code;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public void setContent(T content) {
        this.content = content;
    }
}
