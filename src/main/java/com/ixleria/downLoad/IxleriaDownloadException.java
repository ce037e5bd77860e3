/*
 * Carries the numeric code and message of a failed download, and is Parcelable so it can go with a
 * task to onError callbacks. Only the message and code are parceled; the stack trace and cause are
 * not.
 */
package com.ixleria.downLoad;

import android.os.Parcel;
import android.os.Parcelable;

public class IxleriaDownloadException extends Exception implements Parcelable {

    private String errorMessage;
    private int errorCode;

    /**
     * Leaves errorMessage null and errorCode 0.
     */
    public IxleriaDownloadException() {
    }

    public IxleriaDownloadException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }

    public IxleriaDownloadException(int errorCode, String errorMessage) {
        this(errorMessage);
        this.errorCode = errorCode;
    }

    /**
     * Does not call super with the message, so on the receiving side getMessage() returns null and
     * only getErrorMessage() holds the text.
     */
    protected IxleriaDownloadException(Parcel in) {
        errorMessage = in.readString();
        errorCode = in.readInt();
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorMessage);
        dest.writeInt(errorCode);
    }

    public static final Creator<IxleriaDownloadException> CREATOR = new Creator<IxleriaDownloadException>() {
        @Override
        public IxleriaDownloadException createFromParcel(Parcel in) {
            return new IxleriaDownloadException(in);
        }

        @Override
        public IxleriaDownloadException[] newArray(int size) {
            return new IxleriaDownloadException[size];
        }
    };

    @Override
    public String toString() {
        // Example: code 3 with message x gives errorCode:3  errorMessagex, with the message text
        // directly after the word errorMessage.
        return  "errorCode:" + errorCode + "  errorMessage" + errorMessage;
    }
}
