/*
 * Holds account-related values in one mutable object: a list of strings, two nested value objects,
 * a client address string, a page list and an authorization string. Each value is read and written
 * only through its own getter and setter. No method validates, copies or combines values, so the
 * matching getter returns whatever a caller set, unchanged.
 */
package com.fentaza.dm.http.bean;

import java.util.ArrayList;
import java.util.List;

public class AccountProperties {

    /**
     * Reference fields that are never set stay null, so callers must handle null from any getter
     * here before using the result.
     */
    private  List<String> selfSymbolVoList;
    private  ToKenCompanyInfoVo toKenCompanyInfoVo;
    private TransBaseConfigVo transBaseConfigVo;
    private  String clientIp;
    private ArrayList<UiPageList> uiPageList;

    /**
     * Returns the stored list itself, so additions made through the result also change this
     * object's state.
     */
    public ArrayList<UiPageList> getUiPageList() {
        return uiPageList;
    }

    public void setUiPageList(ArrayList<UiPageList> uiPageList) {
        this.uiPageList = uiPageList;
    }

    public List<String> getSelfSymbolVoList() {
        return selfSymbolVoList;
    }

    public void setSelfSymbolVoList(List<String> selfSymbolVoList) {
        this.selfSymbolVoList = selfSymbolVoList;
    }

    public ToKenCompanyInfoVo getToKenCompanyInfoVo() {
        return toKenCompanyInfoVo;
    }

    public void setToKenCompanyInfoVo(ToKenCompanyInfoVo toKenCompanyInfoVo) {
        this.toKenCompanyInfoVo = toKenCompanyInfoVo;
    }

    public TransBaseConfigVo getTransBaseConfigVo() {
        return transBaseConfigVo;
    }

    public void setTransBaseConfigVo(TransBaseConfigVo transBaseConfigVo) {
        this.transBaseConfigVo = transBaseConfigVo;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    private String authorization;

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

}
