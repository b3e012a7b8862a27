/*
 * Holds an int errorcode, a description string and a list of Mvlst records; because Mvlst and
 * ArrayList are Serializable too, a VideoShipin can be written with its list through Java
 * serialization.
 */
package com.fentaza.dm.http.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoShipin implements Serializable {

    private int errorcode;
    private String codedes;

    public int getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }

    public String getCodedes() {
        return codedes;
    }

    public void setCodedes(String codedes) {
        this.codedes = codedes;
    }

    private ArrayList<Mvlst> mvlst;

    public ArrayList<Mvlst> getMvlst() {
        return mvlst;
    }

    public void setMvlst(ArrayList<Mvlst> mvlst) {
        this.mvlst = mvlst;
    }

}
