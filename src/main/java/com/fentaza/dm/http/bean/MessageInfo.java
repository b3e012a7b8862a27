package com.fentaza.dm.http.bean;

import java.util.List;

/**
 * 一页消息
 */
public class MessageInfo {
    private int page_no;
    private int page_total;
    private List<DataBean> data;

    public int getPage_no() {
        return page_no;
    }

    public int getPage_total() {
        return page_total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private String title;
        private String content;
        // 创建时间(毫秒)
        private String create_date;
        // YES 已读，NO 未读
        private String status;
        private String redirect_type;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRedirect_type() {
            return redirect_type;
        }
    }
}
