/*
 * Wraps a response from BaseResponseMode around one payload object, ObjBean, which groups a course
 * list, a service list, the nearest live entry, a countdown and subject-choice flags. Each field
 * is only stored and returned. The lists may be null until set, and the getters return the stored
 * lists themselves.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

import java.util.List;

public class KaoYanCourseResponse extends BaseResponseMode {
	private ObjBean obj;

	public ObjBean getObj() {
		return obj;
	}

	public void setObj(ObjBean obj) {
		this.obj = obj;
	}

	/**
	 * Static, so an ObjBean needs no outer response instance. It does not implement Serializable,
	 * unlike the KaoYanCourse items its courses list holds.
	 */
	public static class ObjBean {
		private String countDown;
		private List<CourseServiceModel> services;
		private List<KaoYanCourse> courses;
		private NearestLiveModel nearestLive;
		private int processNotice;
		private boolean haveChooseSubject;
		private String chooseSubjectUrl;
		private boolean isExpress;
		private String wapUrl;

		public String getCountDown() {
			return countDown;
		}

		public void setCountDown(String countDown) {
			this.countDown = countDown;
		}

		public List<CourseServiceModel> getServices() {
			return services;
		}

		public void setServices(List<CourseServiceModel> services) {
			this.services = services;
		}

		public List<KaoYanCourse> getCourses() {
			return courses;
		}

		public void setCourses(List<KaoYanCourse> courses) {
			this.courses = courses;
		}

		public NearestLiveModel getNearestLive() {
			return nearestLive;
		}

		public void setNearestLive(NearestLiveModel nearestLive) {
			this.nearestLive = nearestLive;
		}

		public boolean isHaveChooseSubject() {
			return haveChooseSubject;
		}

		public void setHaveChooseSubject(boolean haveChooseSubject) {
			this.haveChooseSubject = haveChooseSubject;
		}

		public String getChooseSubjectUrl() {
			return chooseSubjectUrl;
		}

		public void setChooseSubjectUrl(String chooseSubjectUrl) {
			this.chooseSubjectUrl = chooseSubjectUrl;
		}

		public boolean isExpress() {
			return isExpress;
		}

		/**
		 * Assigns the field isExpress directly; the parameter is named express, so no this
		 * qualifier is needed.
		 */
		public void setExpress(boolean express) {
			isExpress = express;
		}

		public String getWapUrl() {
			return wapUrl;
		}

		public void setWapUrl(String wapUrl) {
			this.wapUrl = wapUrl;
		}

		public int getProcessNotice() {
			return processNotice;
		}

		public void setProcessNotice(int processNotice) {
			this.processNotice = processNotice;
		}
	}
}
