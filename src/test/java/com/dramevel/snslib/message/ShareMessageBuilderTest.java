package com.dramevel.snslib.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dramevel.snslib.share.WeiXinShareParams;
import com.dramevel.snslib.share.WeiXinShareType;
import com.dramevel.snslib.util.ShareType;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The WeChat message a share builds follows its share type.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareMessageBuilderTest {

    private static WeiXinShareParams params(ShareType type) {
        WeiXinShareParams params = new WeiXinShareParams(type, WeiXinShareType.WEIXIN);
        params.setTitle("四级听力");
        params.setDescription("第一讲");
        params.setTargetUrl("http://127.0.0.1/v/1");
        return params;
    }

    @Test
    public void aVideoShareCarriesTheVideoAddress() {
        WXMediaMessage msg = ShareMessageBuilder.build(params(ShareType.SHARE_VIDEO));

        assertTrue(msg.mediaObject instanceof WXVideoObject);
        assertEquals("http://127.0.0.1/v/1", ((WXVideoObject) msg.mediaObject).videoUrl);
        assertEquals("四级听力", msg.title);
    }

    @Test
    public void musicAndTextSharesKeepTheirOwnObjects() {
        WXMediaMessage music = ShareMessageBuilder.build(params(ShareType.SHARE_MUSIC));
        WXMediaMessage text = ShareMessageBuilder.build(params(ShareType.SHARE_TEXT));

        assertEquals("http://127.0.0.1/v/1", ((WXMusicObject) music.mediaObject).musicUrl);
        assertEquals("第一讲", ((WXTextObject) text.mediaObject).text);
    }
}
