/*
 * Plain holder for a picture-verification reply: raw image bytes, a random number string, a result
 * string, a message and an int code that stays 0 until setCode is called.
 */
package cn.ixleria.type;

public class PicAuth implements IxleriaType {
    private byte[] mImgByte;
    private String mMsg;
    private String mRandomNumber;
    private String mResult;
    private int mCode;

    public int getCode() {
        return mCode;
    }

    /**
     * Returns the array that setImgByte stored, not a copy, so writes through either reference are
     * shared.
     */
    public byte[] getImgByte() {
        return mImgByte;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getRandomNumber() {
        return mRandomNumber;
    }

    public String getResult() {
        return mResult;
    }

    public void setCode(int code) {

        mCode = code;
    }

    public void setImgByte(byte[] imgByte) {

        mImgByte = imgByte;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public void setRandomNumber(String randomNumber) {

        mRandomNumber = randomNumber;
    }

    public void setResult(String result) {
        mResult = result;
    }
}
