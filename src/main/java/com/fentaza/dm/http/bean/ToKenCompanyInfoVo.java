/*
 * Groups account, customer, company, token and login values into one mutable object, with one
 * getter and one setter per field and no logic between them. Several fields come in pairs where
 * one name carries a demo prefix and the other does not. Each member of a pair is stored and set
 * on its own, so setting one never updates its partner.
 */
package com.fentaza.dm.http.bean;

public class ToKenCompanyInfoVo {
    /**
     * Identifiers and account numbers are all Strings, so leading zeros are kept and comparing two
     * of them needs equals, not ==.
     */
    private String accountDemoNo;
    private String accountNo;
    private String accountType;
    private String apiToken;
    private String companyId;
    private String companyToken;
    private String currency;
    private String customerId;
    private String demoAccountGroupId;
    private String demoCurrency;
    private String demoCustomerId;
    /**
     * The four level fields are ints that default to 0, so an object whose setters never ran
     * cannot be told apart from one explicitly set to 0.
     */
    private int demoMarginCallLevel;
    private int demoStopOutLevel;
    private String loginName;
    private int marginCallLevel;
    private int stopOutLevel;
    private String mobilePhone;
    private String realAccountGroupId;
    /**
     * gts2CustomerId and gts2DemoCustomerId are a further pair, kept separate from customerId and
     * demoCustomerId; nothing here links them, so a caller must set each one it needs.
     */
    private String gts2CustomerId;
    private String openId;
    private String gts2DemoCustomerId;
    private String activateTime;
    private String passWord;

    private String uuid;

    /**
     * Getters return fields directly and setters accept any value, including null or empty
     * strings, without checks, so any validation must happen where values are set.
     */
    public String getAccountDemoNo() {
        return accountDemoNo;
    }

    public void setAccountDemoNo(String accountDemoNo) {
        this.accountDemoNo = accountDemoNo;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getApiToken() {
        return apiToken;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyToken() {
        return companyToken;
    }

    public void setCompanyToken(String companyToken) {
        this.companyToken = companyToken;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getDemoAccountGroupId() {
        return demoAccountGroupId;
    }

    public void setDemoAccountGroupId(String demoAccountGroupId) {
        this.demoAccountGroupId = demoAccountGroupId;
    }

    public String getDemoCurrency() {
        return demoCurrency;
    }

    public void setDemoCurrency(String demoCurrency) {
        this.demoCurrency = demoCurrency;
    }

    public String getDemoCustomerId() {
        return demoCustomerId;
    }

    public void setDemoCustomerId(String demoCustomerId) {
        this.demoCustomerId = demoCustomerId;
    }

    /**
     * The demo levels and the unprefixed levels are separate ints; on an object that only had
     * setDemoMarginCallLevel called, getMarginCallLevel still returns 0.
     */
    public int getDemoMarginCallLevel() {
        return demoMarginCallLevel;
    }

    public void setDemoMarginCallLevel(int demoMarginCallLevel) {
        this.demoMarginCallLevel = demoMarginCallLevel;
    }

    public int getDemoStopOutLevel() {
        return demoStopOutLevel;
    }

    public void setDemoStopOutLevel(int demoStopOutLevel) {
        this.demoStopOutLevel = demoStopOutLevel;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public int getMarginCallLevel() {
        return marginCallLevel;
    }

    public void setMarginCallLevel(int marginCallLevel) {
        this.marginCallLevel = marginCallLevel;
    }

    public int getStopOutLevel() {
        return stopOutLevel;
    }

    public void setStopOutLevel(int stopOutLevel) {
        this.stopOutLevel = stopOutLevel;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getRealAccountGroupId() {
        return realAccountGroupId;
    }

    public void setRealAccountGroupId(String realAccountGroupId) {
        this.realAccountGroupId = realAccountGroupId;
    }

    public String getGts2CustomerId() {
        return gts2CustomerId;
    }

    public void setGts2CustomerId(String gts2CustomerId) {
        this.gts2CustomerId = gts2CustomerId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getGts2DemoCustomerId() {
        return gts2DemoCustomerId;
    }

    public void setGts2DemoCustomerId(String gts2DemoCustomerId) {
        this.gts2DemoCustomerId = gts2DemoCustomerId;
    }

    /**
     * activateTime is a String, not a date type, so any parsing or formatting is left to callers.
     */
    public String getActivateTime() {
        return activateTime;
    }

    public void setActivateTime(String activateTime) {
        this.activateTime = activateTime;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }


    /**
     * uuid is declared apart from the other fields but behaves the same way, staying null until
     * setUuid runs.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
