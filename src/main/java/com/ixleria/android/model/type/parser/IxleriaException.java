/*
 * Checked exception that carries a message plus, depending on the constructor, either an extra
 * string or an integer code; only one is ever set, so getExtra returns null and getCode returns -1
 * when unset.
 */
package com.ixleria.android.model.type.parser;

public class IxleriaException extends Exception {

	private static final long serialVersionUID = 1L;
	
	private String mExtra;
	
	private int mCode = -1;

    public IxleriaException(String string) {
        super(string);
    }
    
    public IxleriaException(String string, String extra) {
        super(string);
        mExtra = extra;
    }
    
    public IxleriaException(String string, int code){
    	super(string);
    	mCode = code;
    }
    
    public String getExtra() {
    	return mExtra;
    }
    
    public int getCode() {
    	return mCode;
    }
}
