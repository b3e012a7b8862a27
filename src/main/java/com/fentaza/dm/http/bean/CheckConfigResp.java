package com.fentaza.dm.http.bean;

/**
 * 配置检查结果，code为0时有效
 */
public class CheckConfigResp {
    private int code;
    private ConfigData data;

    public int getCode() {
        return code;
    }

    public ConfigData getData() {
        return data;
    }

    public static class ConfigData {
        // 配置修改时间(毫秒)
        private String configDate;
        private String configUrl;

        public String getConfigDate() {
            return configDate;
        }

        public String getConfigUrl() {
            return configUrl;
        }
    }
}
