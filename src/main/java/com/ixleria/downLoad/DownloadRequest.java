/*
 * Holds the one IxleriaDownLoadInfo handed to a scheduler. Builder only collects that info, and
 * build passes it on unchanged, even when it is null.
 */
package com.ixleria.downLoad;

public class DownloadRequest {

    private IxleriaDownLoadInfo info;

    public DownloadRequest(IxleriaDownLoadInfo info) {
        this.info = info;
    }

    public IxleriaDownLoadInfo getInfo() {
        return info;
    }

    public static class Builder {
        private IxleriaDownLoadInfo info;

        public Builder setInfo(IxleriaDownLoadInfo info) {
            this.info = info;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(info);
        }

    }

}
