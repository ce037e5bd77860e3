package cn.ixleria.type.parser;

/**
 * Exception carrying a message and optionally a code or extra information.
 */
public class IxleriaException extends Exception {

	private static final long serialVersionUID = 1L;
	/**
	 * -1 means no code. Only the (message, code) constructor sets a code, and only the (message,
	 * extra) constructor sets extra, which stays null otherwise.
	 */
	private int mCode = -1;
	private String mExtra;

	public IxleriaException(String message) {
		super(message);
	}

	public IxleriaException(String message, int code) {
		super(message);
		this.mCode = code;
	}

	public IxleriaException(String message, String extra) {
		super(message);
		this.mExtra = extra;
	}

	/**
	 * Gets the code.
	 * 
	 * @return an int of the code. (-1 if no code.)
	 */
	public int getCode() {
		return mCode;
	}

	/**
	 * Gets the extra information.
	 * 
	 * @return the extra information.
	 */
	public String getExtra() {
		return mExtra;
	}
	
}
