package cn.ixleria.base;

/**
 * How a screen's message is shown: NORMAL is a short toast.
 */
public enum ToastLevel {
	NORMAL
}
