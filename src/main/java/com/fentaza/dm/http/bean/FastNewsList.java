/*
 * Wraps an int success value and a list of FastNews; success reads 0 and the list reads null until
 * set, so check the list before iterating.
 */
package com.fentaza.dm.http.bean;

import java.util.ArrayList;

public class FastNewsList {

    int success;
    ArrayList<FastNews> value;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public ArrayList<FastNews> getValue() {
        return value;
    }

    public void setValue(ArrayList<FastNews> value) {
        this.value = value;
    }
}
