/*
 * Carries one video record's ids, text, links, type and flags as a serializable value object, with
 * a getter and setter per field and no other logic.
 */
package com.fentaza.dm.http.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class shape;
 * adding, removing or retyping a field makes instances serialized earlier fail to deserialize with
 * an InvalidClassException.
 */
public class Mvlst implements Serializable {



    /**
     * videoID, type and historyClick are ints that default to 0, while LectureID is a String, so
     * an unset lecture id reads null rather than 0.
     */
    private  int videoID;
    private  String videoPreview;
    private   String videoTitle;
    private   String videoIntro;
    private   String videoUrl;
    private   String createdate;
    private   int type;
    private   boolean isindex;
    private   int historyClick;
    private   String shareurl;
    private   String typedes;
    private   String typepic;
    private  String largepic;
    private  String LectureID;

    public int getVideoID() {
        return videoID;
    }

    public void setVideoID(int videoID) {
        this.videoID = videoID;
    }

    public String getVideoPreview() {
        return videoPreview;
    }

    public void setVideoPreview(String videoPreview) {
        this.videoPreview = videoPreview;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoIntro() {
        return videoIntro;
    }

    public void setVideoIntro(String videoIntro) {
        this.videoIntro = videoIntro;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The boolean accessor is named isIsindex, so bean-style introspection reports the property as
     * isindex; renaming the method changes that property name.
     */
    public boolean isIsindex() {
        return isindex;
    }

    public void setIsindex(boolean isindex) {
        this.isindex = isindex;
    }

    public int getHistoryClick() {
        return historyClick;
    }

    public void setHistoryClick(int historyClick) {
        this.historyClick = historyClick;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getTypedes() {
        return typedes;
    }

    public void setTypedes(String typedes) {
        this.typedes = typedes;
    }

    public String getTypepic() {
        return typepic;
    }

    public void setTypepic(String typepic) {
        this.typepic = typepic;
    }

    public String getLargepic() {
        return largepic;
    }

    public void setLargepic(String largepic) {
        this.largepic = largepic;
    }

    public String getLectureID() {
        return LectureID;
    }

    /**
     * The parameter differs from the field LectureID only in case, so the bare assignment targets
     * the field without needing this.
     */
    public void setLectureID(String lectureID) {
        LectureID = lectureID;
    }
}
