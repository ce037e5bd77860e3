/*
 * Carries three int result codes for one playback's requests: the m3u8 playlist, the key and the
 * ts segments. Each code is 0 until its setter is called.
 */
package com.ixleria.android.videostatistics.data;

public class VideoRequestInfo extends AbstractVideo {

    /**
     * The meaning of each code value is decided by whoever calls the setter.
     */
    private int m3u8_request_res;//m3u8结果

    private int key_request_res;//key获取结果

    private int ts_request_res;//ts片段获取结果

    public int getM3u8_request_res() {
        return m3u8_request_res;
    }

    public void setM3u8_request_res(int m3u8_request_res) {
        this.m3u8_request_res = m3u8_request_res;
    }

    public int getKey_request_res() {
        return key_request_res;
    }

    public void setKey_request_res(int key_request_res) {
        this.key_request_res = key_request_res;
    }

    public int getTs_request_res() {
        return ts_request_res;
    }

    public void setTs_request_res(int ts_request_res) {
        this.ts_request_res = ts_request_res;
    }
}
