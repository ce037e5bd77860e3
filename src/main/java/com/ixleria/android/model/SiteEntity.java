package com.ixleria.android.model;

/** A video site of the network switch: its name, domain, and whether it is the one in use. */
public class SiteEntity {

    public static class ObjEntity {
        private String siteName;
        private String siteDomain;
        private boolean select;

        public String getSiteName() {
            return siteName;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }

        public String getSiteDomain() {
            return siteDomain;
        }

        public void setSiteDomain(String siteDomain) {
            this.siteDomain = siteDomain;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
