package com.fentaza.dm.http.bean;

import java.util.List;

public class UiPageList {
    private String code;
    private String url;
    private List<UiModules> uiModules;

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public List<UiModules> getUiModules() {
        return uiModules;
    }
}
