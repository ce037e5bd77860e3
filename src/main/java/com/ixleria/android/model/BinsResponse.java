/*
 * Carries the obj part of the server answer that hands out new keys: one ObjBean holding a
 * threshold, an expiry, a time and a list of version-to-key pairs. All of it is plain storage with
 * getters and setters; nothing here decodes the keys, compares times or checks expiry.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;
import java.util.List;

/**
 * New keys (Base64) for downloaded HLS videos by m3u8 version, with their expiry and time.
 */
public class BinsResponse extends BaseResponseMode {
    /**
     * Null until a setter or deserializer fills it, so callers must check it before reading the
     * nested values.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * A float whose meaning and range are not checked here; it is stored and returned as
         * given.
         */
        private float threshold;
        private long expires;
        private long time;
        /**
         * May be null or empty; each entry pairs one m3u8 version string with its key string, and
         * duplicates of a version are not merged here.
         */
        private List<DataBean> data;

        public float getThreshold() {
            return threshold;
        }

        public void setThreshold(float threshold) {
            this.threshold = threshold;
        }

        public long getExpires() {
            return expires;
        }

        public void setExpires(long expires) {
            this.expires = expires;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            private String m3u8Version;
            private String key;

            public String getM3u8Version() {
                return m3u8Version;
            }

            public void setM3u8Version(String m3u8Version) {
                this.m3u8Version = m3u8Version;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

        }
    }
}
