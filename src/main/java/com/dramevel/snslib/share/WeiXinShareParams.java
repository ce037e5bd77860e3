/*
 * Share parameters for WeChat: the share kind that ShareParams keeps, plus the WeChat target,
 * fixed at construction and returned unchanged.
 */
package com.dramevel.snslib.share;

import com.dramevel.snslib.util.ShareType;

public class WeiXinShareParams extends ShareParams {
    private WeiXinShareType weiXinShareType;

    public WeiXinShareParams(ShareType shareType, WeiXinShareType weiXinShareType) {
        super(shareType);
        this.weiXinShareType = weiXinShareType;
    }

    public WeiXinShareType getWeiXinShareType() {
        return weiXinShareType;
    }
}
