package net.ixleria.lib.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The callback of the older screens' form posts (NetworkManager.asyncPostRequest). The answer is
 * the API's envelope {code, message, obj}: code 0 hands obj to onResult; another code, an answer
 * that can't be read or a failed request hands the message to onFailure. onFinish runs last,
 * on the main thread like the rest.
 */
public abstract class RequestCallback implements RequestListener<String> {

    @Override
    public void onRequestPre() {
    }

    @Override
    public void onRequestSuccess(String body) {
        try {
            JSONObject answer = new JSONObject(body);
            if (answer.optInt("code", -1) != 0) {
                onFailure(answer.optString("message"));
            } else {
                onResult(answer.optJSONObject("obj"));
            }
        } catch (JSONException e) {
            onFailure(e.getMessage());
        }
    }

    @Override
    public void onRequestError(IxleriaException e) {
        // a request that fails ends here: no onRequestComplete follows
        onFailure(e.getMessage());
        onFinish();
    }

    @Override
    public void onRequestComplete() {
        onFinish();
    }

    protected abstract void onResult(JSONObject obj) throws JSONException;

    protected void onFailure(String message) {
    }

    protected void onFinish() {
    }
}
