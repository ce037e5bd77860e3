/*
 * Forwards connect, disconnect and reports to the shared SocketClient; disconnect drops the
 * reference, so a facade can't be reused and a new one is needed to connect again.
 */
package com.ixleria.android.socket;

import android.content.Context;

import com.ixleria.android.socket.model.PlayInfo;

public class SocketFacade {
    private SocketClient client;

    public SocketFacade() {
        client = SocketClient.getInstance();
    }

    public void connect(Context context, String host, int port) {
        client.login(context, host, port);
    }

    public void disconnect() {
        client.release();
        client = null;
    }

    public void reportPlayInfo(PlayInfo info) {
        client.reportPlayInfo(info);
    }
}
