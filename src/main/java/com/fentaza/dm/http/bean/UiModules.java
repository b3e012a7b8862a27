package com.fentaza.dm.http.bean;

import java.util.List;

public class UiModules {
    private String moduless;
    private String locating;
    private List<UiComponent> uiComponent;

    public String getModuless() {
        return moduless;
    }

    public String getLocating() {
        return locating;
    }

    public List<UiComponent> getUiComponent() {
        return uiComponent;
    }
}
