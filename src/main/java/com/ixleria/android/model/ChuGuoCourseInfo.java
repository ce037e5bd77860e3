/*
 * Parses a response whose payload describes one course product: its name, a total process value,
 * an admissible flag, a web test address, and lists of module and service entities. The module
 * list uses ChuGuoCourseMoudle, the same greenDAO entity type that ChuGuoCourseMoudleListDao
 * stores, so a caller can hand these modules over for saving.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponse;

import com.ixleria.greendao.dao.ChuGuoCourseMoudle;

import java.util.List;

/**
 * 出国课程信息
 *
 */
public class ChuGuoCourseInfo extends BaseResponse {
	
	/**
	 * Starts as an empty ObjEntity, so getObj is non-null unless setObj is given null.
	 */
	private ObjEntity obj = new ObjEntity();
	
	public ObjEntity getObj() {
		return obj;
	}

	public void setObj(ObjEntity obj) {
		this.obj = obj;
	}

	public static class ObjEntity{
		private String adTestWap;
		private boolean isAdmissible;
		private String productName;
		private int totalProcess;
		private List<ChuGuoCourseMoudle> modules;
		private List<com.ixleria.greendao.dao.CourseService> services;
		public String getAdTestWap() {
			return adTestWap;
		}
		public void setAdTestWap(String adTestWap) {
			this.adTestWap = adTestWap;
		}
		/**
		 * The isAdmissible field gets the accessors isIsAdmissible and setIsAdmissible, with the
		 * prefix doubled.
		 */
		public boolean isIsAdmissible() {
			return isAdmissible;
		}
		public void setIsAdmissible(boolean isAdmissible) {
			this.isAdmissible = isAdmissible;
		}
		public String getProductName() {
			return productName;
		}
		public void setProductName(String productName) {
			this.productName = productName;
		}
		public int getTotalProcess() {
			return totalProcess;
		}
		public void setTotalProcess(int totalProcess) {
			this.totalProcess = totalProcess;
		}
		public List<ChuGuoCourseMoudle> getModules() {
			return modules;
		}
		public void setModules(List<ChuGuoCourseMoudle> modules) {
			this.modules = modules;
		}
		public List<com.ixleria.greendao.dao.CourseService> getServices() {
			return services;
		}
		public void setServices(List<com.ixleria.greendao.dao.CourseService> services) {
			this.services = services;
		}
		
	}
}
