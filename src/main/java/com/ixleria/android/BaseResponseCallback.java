/*
 * Does the same dispatch as ApiResponseCallback but for BaseResponseMode payloads, with
 * requestSuccess as the success hook. Subclasses supply requestSuccess and the rest of
 * RequestListener, including onRequestError, which this class calls but does not define.
 */
package com.ixleria.android;

import com.ixleria.android.utils.RxBus;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponseCallback<M> implements RequestListener<M> {

    public abstract void requestSuccess(M data);

    @Override
    public void onRequestSuccess(M data) {
        if (data instanceof String) {
            handleString(data);
        } else {
            // Non-String payloads must be BaseResponseMode, or the cast throws.
            BaseResponseMode responseModel = (BaseResponseMode) data;
            if (responseModel.getCode() == 0) {
                requestSuccess(data);
            } else {
                if (responseModel.getCode() == 9708) {
                    // code 9708 is posted on the bus instead of being reported as an error
                    RxBus.getInstance().post(9708);
                } else {
                    onRequestError(new IxleriaException(responseModel.getCode(), responseModel.getMessage()));

                }
            }
        }
    }

    /**
     * 处理字符串类型
     */
    private void handleString(M data) {
        try {
            JSONObject jsonObject = new JSONObject((String) data);
            // A missing "code" reads as 0, so the JSON counts as a success.
            int code = jsonObject.optInt("code");
            if (code == 0) {
                requestSuccess(data);
            } else {
                String message = jsonObject.optString("message");
                onRequestError(new IxleriaException(code, "操作失败:" + message));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparseable text becomes an error with no code, whose message holds the parser
            // exception.
            onRequestError(new IxleriaException("操作失败:" + e.toString()));
        }
    }

}
