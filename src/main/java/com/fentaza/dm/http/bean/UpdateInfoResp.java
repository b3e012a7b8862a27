package com.fentaza.dm.http.bean;

public class UpdateInfoResp {
    private int type;

    public int getType() {
        return type;
    }
}
