/*
 * Writes one message to a shared socket, blocks for one reply and hands the reply body to the
 * callback on the pool thread that ran the task.
 */
package com.ixleria.android.socket;

import android.content.Context;

import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.socket.model.MessagePackage;

import java.io.IOException;
import java.net.Socket;

public class SocketSendTask implements Runnable {
    private Context context;
    private String message;
    private Socket socket;
    private BaseResponseCallback callback;

    public SocketSendTask(Context context, String message, Socket socket, BaseResponseCallback callback) {
        this.context = context;
        this.callback = callback;
        this.message = message;
        this.socket = socket;
    }

    @Override
    public void run() {
        if (message != null && socket != null) {
            try {
                // An IOException while writing or reading is only printed, so the callback is not
                // called for that message.
                MessagePackage.send(message, socket.getOutputStream());
                MessagePackage response = new MessagePackage(socket.getInputStream());
                if (callback != null) {
                    callback.requestSuccess(response.getBody());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
