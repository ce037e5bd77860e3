/*
 * Turns WeiXinShareParams into a WXMediaMessage for the WeChat SDK, choosing the media object from
 * the share type: text, image, web page, music or video. For image and web page shares with no
 * supplied bitmap, it downloads imageUrl through BitmapUtil, which blocks on the network;
 * WeiXinShare therefore calls it from a worker thread. Every bitmap it encodes is recycled,
 * including one taken from the params, so that bitmap cannot be reused after a build.
 */
package com.dramevel.snslib.message;

import android.graphics.Bitmap;

import com.dramevel.snslib.share.WeiXinShareParams;
import com.dramevel.snslib.util.ShareType;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class ShareMessageBuilder {
    /**
     * A share type outside the five handled here, including the null type of QQ params, returns a
     * message with no media object, title or description set.
     */
    public static WXMediaMessage build(WeiXinShareParams params) {
        WXMediaMessage msg = new WXMediaMessage();
        if (params.getShareType() == ShareType.SHARE_TEXT) {
            WXTextObject textObj = new WXTextObject();
            textObj.text = params.getDescription();

            // A text share carries the description both as the text body and as messageExt, and
            // sets no title.
            msg.messageExt = params.getDescription();
            //将文本对象赋值给WXMediaMessage的payload属性
            msg.mediaObject = textObj;

        } else if (params.getShareType() == ShareType.SHARE_IMAGE) {
            WXImageObject imgObj = new WXImageObject();
            Bitmap bmp = params.getBitmap();
            if(bmp == null) {
                Bitmap sBitmap = BitmapUtil.downloadBitmap(params.getImageUrl());
                if (sBitmap != null) {
                    // A downloaded image is scaled to 150 by 150 with filtering, ignoring its
                    // aspect ratio, before it is encoded.
                    bmp = Bitmap.createScaledBitmap(sBitmap, 150, 150, true);
                    // createScaledBitmap can return its source when the size already matches. The
                    // source is therefore recycled only when it is a different object; otherwise
                    // compressToPng would be handed a recycled bitmap.
                    if (bmp != sBitmap) {
                        sBitmap.recycle();
                    }
                    // If the download fails, imageData is left unset, but the image object is
                    // still attached below.
                    imgObj.imageData = BitmapUtil.compressToPng(bmp, true);
                }
            } else {
                // A supplied bitmap is sent at its own size, without scaling.
                imgObj.imageData = BitmapUtil.compressToPng(bmp, true);
            }
            //将图片对象赋值给WXMediaMessage的payload属性
            msg.mediaObject = imgObj;
            msg.title = params.getTitle();
            msg.description = params.getDescription();

            //用于接收第三方提供的安装参数
            msg.messageExt = params.getDescription();
        } else if (params.getShareType() == ShareType.SHARE_WEB_PAGE){
            WXWebpageObject  webPage = new WXWebpageObject();
            webPage.webpageUrl = params.getTargetUrl();
            //将网页对象赋值给WXMediaMessage的object属性
            msg.mediaObject = webPage;
            msg.title = params.getTitle();
            msg.description = params.getDescription();
            params.getImageUrl();
            Bitmap image = params.getBitmap();
            // Without a supplied bitmap, the thumbnail comes from imageUrl, scaled and encoded as
            // in the image case. If that download fails, thumbData is left unset.
            if(image == null) {
                Bitmap bmp = BitmapUtil.downloadBitmap(params.getImageUrl());
                if(bmp != null){
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                    if (thumbBmp != bmp) {
                        bmp.recycle();
                    }
                    msg.thumbData = BitmapUtil.compressToPng(thumbBmp, true);
                    // A thumbnail over 32768 bytes is first replaced by one built the same way
                    // from thumbUrl. If thumbUrl is empty or null, its download fails, or its PNG
                    // is still over 32768 bytes, the message goes without thumbData.
                    if (msg.thumbData != null && msg.thumbData.length > 32768) {
                        //缩略图过大时改用thumbUrl的图片
                        if (!"".equals(params.getThumbUrl()) && params.getThumbUrl() != null){
                            bmp = BitmapUtil.downloadBitmap(params.getThumbUrl());
                            if(bmp != null){
                                thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                                if (thumbBmp != bmp) {
                                    bmp.recycle();
                                }
                                msg.thumbData = BitmapUtil.compressToPng(thumbBmp, true);
                                if (msg.thumbData != null && msg.thumbData.length > 32768) {
                                    msg.thumbData = null;
                                }
                            } else {
                                msg.thumbData = null;
                            }
                        } else {
                            msg.thumbData = null;
                        }
                    }
                }
            } else{
                // A supplied bitmap is encoded unscaled and skips the 32768-byte check.
                msg.thumbData = BitmapUtil.compressToPng(image, true);
            }
        } else if (params.getShareType() == ShareType.SHARE_MUSIC){
            WXMusicObject music = new WXMusicObject();
            music.musicUrl = params.getTargetUrl();
            //将音乐对象赋值给WXMediaMessage的object属性
            msg.mediaObject = music;
            msg.title = params.getTitle();
            // Music and video shares use summary instead of description. They take a thumbnail
            // only from a supplied bitmap, which is recycled; imageUrl is never downloaded for
            // them.
            msg.description = params.getSummary();
            Bitmap image = params.getBitmap();
            if(image != null) {
                msg.thumbData = BitmapUtil.compressToPng(image, true);
            }
        } else if (params.getShareType() == ShareType.SHARE_VIDEO){
            WXVideoObject video = new WXVideoObject();
            video.videoUrl = params.getTargetUrl();
            //将视频对象赋值给WXMediaMessage的object属性
            msg.mediaObject = video;
            msg.title = params.getTitle();
            msg.description = params.getSummary();
            Bitmap image = params.getBitmap();
            if(image != null) {
                msg.thumbData = BitmapUtil.compressToPng(image, true);
            }
        }
        return msg;
    }
}
