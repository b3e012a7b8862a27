/*
 * Holds configuration values in a mutable object, plus a nested OtherConfig holding two boolean
 * switches. Each field has a plain getter and setter, and nothing is computed or checked.
 */
package com.fentaza.dm.http.bean;

public class TransBaseConfigVo {
    private String id;
    private String appId;
    /**
     * transId is an int and the two code id fields are longs, so all three read 0 until set, while
     * the String fields read null.
     */
    private int transId;
    private String companyId;
    private String platform;
    private String gts2platform;
    private String appKey;
    private String onlineService;
    private String googleAnalytics;
    private String sensorsData;
    private String status;
    /**
     * marginLevel is kept as a String, unlike the int level fields in ToKenCompanyInfoVo, so any
     * numeric use must parse it first.
     */
    private String marginLevel;
    private long usdcnyCodeid;
    private long usdhkdCodeid;
    /**
     * otherConfigJ starts null, so a chained read such as getOtherConfigJ().isAgent() throws a
     * NullPointerException until it is set.
     */
    private OtherConfig otherConfigJ;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getTransId() {
        return transId;
    }

    public void setTransId(int transId) {
        this.transId = transId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getGts2platform() {
        return gts2platform;
    }

    public void setGts2platform(String gts2platform) {
        this.gts2platform = gts2platform;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getOnlineService() {
        return onlineService;
    }

    public void setOnlineService(String onlineService) {
        this.onlineService = onlineService;
    }

    public String getGoogleAnalytics() {
        return googleAnalytics;
    }

    public void setGoogleAnalytics(String googleAnalytics) {
        this.googleAnalytics = googleAnalytics;
    }

    public String getSensorsData() {
        return sensorsData;
    }

    public void setSensorsData(String sensorsData) {
        this.sensorsData = sensorsData;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMarginLevel() {
        return marginLevel;
    }

    public void setMarginLevel(String marginLevel) {
        this.marginLevel = marginLevel;
    }

    public long getUsdcnyCodeid() {
        return usdcnyCodeid;
    }

    public void setUsdcnyCodeid(long usdcnyCodeid) {
        this.usdcnyCodeid = usdcnyCodeid;
    }

    public long getUsdhkdCodeid() {
        return usdhkdCodeid;
    }

    public void setUsdhkdCodeid(long usdhkdCodeid) {
        this.usdhkdCodeid = usdhkdCodeid;
    }

    /**
     * Bean-style tools take the property name otherConfigJ from this getter, trailing J included.
     */
    public OtherConfig getOtherConfigJ() {
        return otherConfigJ;
    }

    public void setOtherConfigJ(OtherConfig otherConfigJ) {
        this.otherConfigJ = otherConfigJ;
    }

    /**
     * OtherConfig is a non-static inner class, so code that creates one directly needs an
     * enclosing instance, as in outer.new OtherConfig().
     */
    public class OtherConfig {
        /**
         * Both flags default to false, so an OtherConfig whose setters never ran reads as both
         * switches off.
         */
        private boolean agent ;
        private boolean activity ;

        public boolean isAgent() {
            return agent;
        }

        public void setAgent(boolean agent) {
            this.agent = agent;
        }

        public boolean isActivity() {
            return activity;
        }

        public void setActivity(boolean activity) {
            this.activity = activity;
        }
    }

}
