package com.fentaza.dm.http.bean;

public class UiComponent {
    private String name;
    private String content;
    private String url;
    private String accountStatus;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getAccountStatus() {
        return accountStatus;
    }
}
