/*
 * Gives read access to a server message's fields and has no setters; code tells success from
 * failure before content is used.
 */
package com.fentaza.dm.websocket.response;

import com.google.gson.JsonElement;

/**
 * 行情服务器的消息，code：0000 成功，0001 失败(remark为原因)
 */
public class WSResponse {
    private String code;
    private String msg_code;
    private String trace;
    private String remark;
    // 保持原样，由各处按msg_code再解析
    private JsonElement content;

    public String getCode() {
        return code;
    }

    public String getMsg_code() {
        return msg_code;
    }

    public String getTrace() {
        return trace;
    }

    public String getRemark() {
        return remark;
    }

    public JsonElement getContent() {
        return content;
    }
}
