/*
 * Plain serializable holder of public fields for one product's learning record, with no methods.
 */
package com.ixleria.android.model;

import java.io.Serializable;

public class LearningRecordProduct implements Serializable{
	
	public String productName;
	public long productId;
	public long courseId;
	public int noUploadCount;
	
	public long time;
	public boolean isChuGuo;
	
}
