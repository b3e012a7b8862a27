/*
 * Holds an int errorcode, a description string, a string mvlst value and a list of Typelist
 * entries. Each Typelist carries text and int fields for one type. Every member is a plain field
 * with a getter and setter, and no logic connects them.
 */
package com.fentaza.dm.http.bean;

import java.util.ArrayList;

public class VideoJiaoxue {

    /**
     * errorcode defaults to 0 when unset, so a value of 0 cannot show whether it was ever set.
     */
    private int errorcode;

    public int getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }

    private String codedes;

    public String getCodedes() {
        return codedes;
    }

    public void setCodedes(String codedes) {
        this.codedes = codedes;
    }

    /**
     * mvlst is a String here, whereas VideoShipin stores a field of the same name as an ArrayList
     * of Mvlst, so code moving data between the two classes has to convert between text and
     * objects.
     */
    private String mvlst;

    public String getMvlst() {
        return mvlst;
    }

    public void setMvlst(String mvlst) {
        this.mvlst = mvlst;
    }

    private ArrayList<Typelist> typelist;

    public ArrayList<Typelist> getTypelist() {
        return typelist;
    }

    public void setTypelist(ArrayList<Typelist> typelist) {
        this.typelist = typelist;
    }

    /**
     * Typelist is a non-static inner class, so direct construction needs an enclosing
     * VideoJiaoxue, as in outer.new Typelist().
     */
    public class Typelist {
        /**
         * The six int fields default to 0 and the three String fields to null until their setters
         * run.
         */
        private int typeid;
        private String typedes;
        private String typepic;
        private String largepic;
        private int pathdepth;
        private int parentid;
        private int sort;
        private int toindex;
        private int playnum;

        public void setTypeid(int typeid) {
            this.typeid = typeid;
        }

        public int getTypeid() {
            return typeid;
        }

        public void setTypedes(String typedes) {
            this.typedes = typedes;
        }

        public String getTypedes() {
            return typedes;
        }

        public void setTypepic(String typepic) {
            this.typepic = typepic;
        }

        public String getTypepic() {
            return typepic;
        }

        public void setLargepic(String largepic) {
            this.largepic = largepic;
        }

        public String getLargepic() {
            return largepic;
        }

        public void setPathdepth(int pathdepth) {
            this.pathdepth = pathdepth;
        }

        public int getPathdepth() {
            return pathdepth;
        }

        public void setParentid(int parentid) {
            this.parentid = parentid;
        }

        public int getParentid() {
            return parentid;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getSort() {
            return sort;
        }

        public void setToindex(int toindex) {
            this.toindex = toindex;
        }

        public int getToindex() {
            return toindex;
        }

        public void setPlaynum(int playnum) {
            this.playnum = playnum;
        }

        public int getPlaynum() {
            return playnum;
        }


    }


}
