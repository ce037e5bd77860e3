package com.ixleria.android.socket.model;

import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MessagePackage {
    private static final String TAG = MessagePackage.class.getSimpleName();
    private String mBody = "";

    /**
     * Reads at most 1024 bytes in one read, decoded with the platform charset. A read error, or
     * the end of the stream before any byte, is thrown on, so it is never taken for a reply.
     */
    public MessagePackage(InputStream is) throws IOException {
        try {
            byte[] bytes = new byte[1024];
            int len = is.read(bytes);
            if (len == -1) {
                throw new EOFException();
            }
            mBody = new String(bytes, 0, len);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Writes the raw UTF-8 bytes with no length prefix; the "|ed#" suffix is the only delimiter.
     * Always returns true, and failures surface as IOException.
     */
    public static boolean send(String from, OutputStream os) throws IOException {
        byte[] bytes = from.getBytes("utf-8");
        DataOutputStream dos = new DataOutputStream(os);
        dos.write(bytes);
        dos.flush();
        return true;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }

}
