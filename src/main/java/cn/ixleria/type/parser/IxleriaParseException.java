/*
 * Signals a parsing failure, passing its message on to IxleriaException.
 */
package cn.ixleria.type.parser;

public class IxleriaParseException extends IxleriaException {
	private static final long serialVersionUID = 1L;

	public IxleriaParseException(String detailMessage) {
		super(detailMessage);
	}
}
