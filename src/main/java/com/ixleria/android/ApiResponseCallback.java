/*
 * Turns raw request results into success or error calls. A String payload is parsed as JSON and
 * its "code" is read, while any other payload is read as an ApiResponse. Code 0 hands the original
 * data to onApiSuccess, code 9708 is posted on RxBus, and any other code becomes an
 * IxleriaException passed to onRequestError.
 */
package com.ixleria.android;

import com.ixleria.android.utils.RxBus;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiResponseCallback<M> implements RequestListener<M> {

    public abstract void onApiSuccess(M data);

    @Override
    public void onRequestPre() {

    }

    @Override
    public void onRequestSuccess(M data) {
        if (data instanceof String) {
            handleStringResponse(data);
        } else {
            // Any payload that is neither a String nor an ApiResponse throws ClassCastException
            // here.
            ApiResponse responseModel = (ApiResponse) data;
            if (responseModel.getCode() == 0) {
                // The whole response object is passed on, not just its payload.
                onApiSuccess(data);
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

    @Override
    public void onRequestComplete() {

    }


    private void handleStringResponse(M data) {
        try {
            JSONObject jsonObject = new JSONObject((String) data);
            // optInt yields 0 when "code" is absent, so "{}" is passed to onApiSuccess.
            int code = jsonObject.optInt("code");
            if (code == 0) {
                onApiSuccess(data);
            } else {
                String message = jsonObject.optString("message");
                onRequestError(new IxleriaException(code, "操作失败:" + message));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onRequestError(new IxleriaException("操作失败:" + e.toString()));
        }
    }
}
