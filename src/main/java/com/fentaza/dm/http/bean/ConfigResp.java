package com.fentaza.dm.http.bean;

import java.util.ArrayList;

/**
 * 远程配置文件
 */
public class ConfigResp {
    private HttpBean http;

    public HttpBean getHttp() {
        return http;
    }

    public static class HttpBean {
        private UrlBean baseUrl;
        private UrlBean businessDomain;
        private UrlBean socketUrl;
        private String switchUrl;
        private ArrayList<Tabber> tabber;
        private ArrayList<BannerBean> banner;
        private int bannerMax;

        public UrlBean getBaseUrl() {
            return baseUrl;
        }

        public UrlBean getBusinessDomain() {
            return businessDomain;
        }

        public UrlBean getSocketUrl() {
            return socketUrl;
        }

        public String getSwitchUrl() {
            return switchUrl;
        }

        public ArrayList<Tabber> getTabber() {
            return tabber;
        }

        public ArrayList<BannerBean> getBanner() {
            return banner;
        }

        public int getBannerMax() {
            return bannerMax;
        }

        public static class UrlBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }

        public static class Tabber {
            private String signName;
            private String url;

            public String getSignName() {
                return signName;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class BannerBean {
            private String img;
            private String imgtext;
            private String title;
            private String url;

            public String getImg() {
                return img;
            }

            public String getImgtext() {
                return imgtext;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
