package com.fentaza.dm.http.bean;

import java.util.ArrayList;

/**
 * CFTC positions feed: {"value":[{cftc_name,net_long,net_short,publish_time}]}.
 * publish_time is "yyyy-MM-dd HH:mm:ss".
 */
public class RealTradeData {

    private ArrayList<Value> value;

    public ArrayList<Value> getValue() {
        return value;
    }

    public static class Value {
        private String cftc_name;
        private long net_long;
        private long net_short;
        private String publish_time;

        public String getCftc_name() {
            return cftc_name;
        }

        public long getNet_long() {
            return net_long;
        }

        public long getNet_short() {
            return net_short;
        }

        public String getPublish_time() {
            return publish_time;
        }
    }
}
