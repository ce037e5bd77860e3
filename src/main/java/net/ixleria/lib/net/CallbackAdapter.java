/*
 * Adapts a Retrofit callback to a RequestListener. A response with a body gives success then
 * complete, while a null body and a transport failure both go through onFailure, giving error then
 * complete.
 */
package net.ixleria.lib.net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public abstract class CallbackAdapter<M> implements Callback<M> {
    private RequestListener listener;
    public CallbackAdapter(RequestListener listener){
        this.listener=listener;
    }
    @Override
    public void onResponse(Call<M> call, Response<M> response) {
            M result = response.body();
            // With a null listener the response is dropped without any listener call.
            if (listener != null) {
                if (result == null) {
                    onFailure(call, new IxleriaException(response.message()));
                } else {
                    listener.onRequestSuccess(result);
                    listener.onRequestComplete();
                }
            }
    }

    @Override
    public void onFailure(Call<M> call,Throwable t) {
        if(listener!=null) {
            listener.onRequestError(new IxleriaException(t));
            listener.onRequestComplete();
        }
    }
}
