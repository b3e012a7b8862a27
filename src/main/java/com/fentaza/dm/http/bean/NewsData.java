package com.fentaza.dm.http.bean;

import java.util.ArrayList;

/**
 * One page of the news list feed: {"value":[{id,title,imgurl,created}]}.
 */
public class NewsData {

    private ArrayList<Value> value;

    public ArrayList<Value> getValue() {
        return value;
    }

    public static class Value {
        private String id;
        private String title;
        private String imgurl;
        private String created;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getCreated() {
            return created;
        }
    }
}
