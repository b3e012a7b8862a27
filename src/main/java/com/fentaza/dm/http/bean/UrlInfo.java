package com.fentaza.dm.http.bean;

public class UrlInfo {
    private String url;

    public String getUrl() {
        return url;
    }
}
