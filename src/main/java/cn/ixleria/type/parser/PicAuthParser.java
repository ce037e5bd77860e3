/*
 * Reads a response carrying image bytes into a PicAuth: the msg, result and randomNumber strings,
 * an int code, and the decoded image.
 */
package cn.ixleria.type.parser;

import android.util.Base64;

import cn.ixleria.type.PicAuth;

import org.json.JSONException;
import org.json.JSONObject;

public class PicAuthParser extends AbstractParser<PicAuth> {
    @Override
    public PicAuth parse(JSONObject jsonObject) throws JSONException {
        PicAuth picAuth = new PicAuth();
        if(jsonObject.has("msg")){
            picAuth.setMsg(jsonObject.getString("msg"));
        }
        if(jsonObject.has("code")){
            picAuth.setCode(jsonObject.getInt("code"));
        }
        if(jsonObject.has("result")){
            picAuth.setResult(jsonObject.getString("result"));
        }
        if(jsonObject.has("randomNumber")){
            picAuth.setRandomNumber(jsonObject.getString("randomNumber"));
        }
        if(jsonObject.has("imageByte")){
            // The image arrives as base64 text and is decoded into raw bytes with Android's
            // DEFAULT flags. Malformed base64 throws IllegalArgumentException.
            picAuth.setImgByte(Base64.decode(jsonObject.getString("imageByte"), Base64.DEFAULT));
        }

        return picAuth;
    }
}
