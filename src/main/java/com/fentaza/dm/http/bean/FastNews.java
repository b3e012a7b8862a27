/*
 * Pairs a publish time string with a body string; both package-private fields start as null until
 * their setters run.
 */
package com.fentaza.dm.http.bean;

public class FastNews {

    String publish_time;

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    String body;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
