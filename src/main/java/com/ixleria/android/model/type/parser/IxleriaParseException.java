/*
 * Subtype of IxleriaException that takes only a message, so getExtra returns null and getCode
 * returns -1.
 */
package com.ixleria.android.model.type.parser;

public class IxleriaParseException extends IxleriaException {

	private static final long serialVersionUID = 1L;

    public IxleriaParseException(String string) {
        super(string);
    }

}
