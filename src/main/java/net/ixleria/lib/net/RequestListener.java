package net.ixleria.lib.net;

/**
 * Callbacks of a request run by NetworkManager: onRequestPre before it is sent, then
 * onRequestSuccess or onRequestError, then onRequestComplete.
 */
public interface RequestListener<M> {
    void onRequestPre();

    void onRequestSuccess(M data);

    void onRequestError(IxleriaException e);

    void onRequestComplete();
}
