// Stand-in for com.okhttplib.HttpInfo (okhttplib, not served): the files of one request and its outcome.
package com.okhttplib;

import com.okhttplib.bean.DownloadFileInfo;

import java.util.ArrayList;
import java.util.List;

public class HttpInfo {
    private final List<DownloadFileInfo> downloadFiles = new ArrayList<>();
    private volatile boolean successful;

    public static Builder Builder() {
        return new Builder();
    }

    public List<DownloadFileInfo> getDownloadFiles() {
        return downloadFiles;
    }

    public boolean isSuccessful() {
        return successful;
    }

    void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public static class Builder {
        private final HttpInfo info = new HttpInfo();

        public Builder addDownloadFile(DownloadFileInfo fileInfo) {
            info.downloadFiles.add(fileInfo);
            return this;
        }

        public HttpInfo build() {
            return info;
        }
    }
}
