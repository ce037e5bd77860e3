/*
 * Checked exception carrying a text detail and an optional numeric code.
 */
package net.ixleria.lib.net;

public class IxleriaException extends Exception {
    /**
     * 0 unless set through the (int, String) constructor.
     */
    private int code;
    /**
     * The message for the String constructors, cause.toString() for a non-null cause alone,
     * otherwise null.
     */
    private String detail;

    public IxleriaException(){

    }
    public IxleriaException(String message) {
        super(message);
        this.detail = message;
    }

    public IxleriaException(int code, String message) {
        this(message);
        this.code = code;
    }

    public IxleriaException(String message, Throwable cause) {
        super(message, cause);
        this.detail = message;
    }

    public IxleriaException(Throwable cause) {
        super(cause);
        if (cause != null) {
            detail = cause.toString();
        }
    }

    public String getDetail() {
        return detail;
    }

    public int getCode() {
        return code;
    }

}
