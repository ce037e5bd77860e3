package net.ixleria.lib.net;

/**
 * A request that failed for want of the network (no connection, no answer).
 */
public class NetworkException extends Exception {

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
