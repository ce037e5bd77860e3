/*
 * Plain mutable record of one download entry, holding video, node, course and product ids, a user
 * id, type and status codes and a root path. It has no persistence code of its own and does no
 * validation.
 */
package com.ixleria.greendao.dao;

public class SharkDownloadList {
	/**
	 * Type and status are plain ints whose meanings are not defined in this class.
	 */
	private int video_type;
	private long node_id;
	
	private long videoId;
	
	private int download_type;
	private int download_status;
	private String user_id;
	private long course_id;
	
	private long product_id;
	
	private String download_root;

      /**
       * Numeric fields stay 0 and String fields stay null until they are set.
       */
      public SharkDownloadList(){
      }

      /**
       * Parameter order matches the field declarations. Adjacent pairs of the same type, such as
       * node_id and videoId, download_type and download_status, or course_id and product_id, still
       * compile when swapped, so callers must keep this order.
       */
      public SharkDownloadList(int video_type, long node_id, long videoId,
			int download_type,  int download_status,
			String user_id, long course_id, long product_id,
			String download_root) {
		this.video_type = video_type;
		this.node_id = node_id;
		this.videoId = videoId;
		this.download_type = download_type;
		this.download_status = download_status;
		this.user_id = user_id;
		this.course_id = course_id;
		this.product_id = product_id;
		this.download_root = download_root;
	}
      
    public int getVideo_type() {
		return video_type;
	}
	public void setVideo_type(int video_type) {
		this.video_type = video_type;
	}
	public long getNode_id() {
		return node_id;
	}
	public void setNode_id(long node_id) {
		this.node_id = node_id;
	}
	public long getVideoId() {
		return videoId;
	}
	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}
	public int getDownload_type() {
		return download_type;
	}
	public void setDownload_type(int download_type) {
		this.download_type = download_type;
	}
	public int getDownload_status() {
		return download_status;
	}
	public void setDownload_status(int download_status) {
		this.download_status = download_status;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public long getCourse_id() {
		return course_id;
	}
	public void setCourse_id(long course_id) {
		this.course_id = course_id;
	}
	public long getProduct_id() {
		return product_id;
	}
	public void setProduct_id(long product_id) {
		this.product_id = product_id;
	}
	public String getDownload_root() {
		return download_root;
	}
	public void setDownload_root(String download_root) {
		this.download_root = download_root;
	}
	
}
