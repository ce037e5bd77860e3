package com.widget.Interface;

/**
 * Activity调用Main
 * 
 */
public interface MainActivityInvoke {
	
	/**
	 * activity回收时调用
	 */
	void exit();
}
