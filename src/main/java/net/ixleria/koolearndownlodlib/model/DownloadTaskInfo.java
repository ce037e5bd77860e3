package net.ixleria.koolearndownlodlib.model;

/**
 * One video of a course unit to download (the old course screens): its unit id and name, the
 * service it belongs to, the play address to fetch and the sizes known so far.
 */
public class DownloadTaskInfo {
	private String id;
	private String name;
	private String parentId;
	private String serviceId;
	private String status;
	private String url;
	private long currentSize;
	private long totalSize;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
}
