package com.fentaza.dm.http.bean;

/**
 * One article of the article detail feed: {"value":{title,created,imgurl,introtext}}.
 * introtext is the HTML body.
 */
public class XhbNewsDetail {

    private Value value;

    public Value getValue() {
        return value;
    }

    public static class Value {
        private String title;
        private String created;
        private String imgurl;
        private String introtext;

        public String getTitle() {
            return title;
        }

        public String getCreated() {
            return created;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getIntrotext() {
            return introtext;
        }
    }
}
