package com.renlania.BaseClass;

/** A file attached to the live class (id, name, path, size as the server sends them). */
public class Attachment2 {
	private String id, name, path, size;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getSize() { return size; }
	public void setSize(String size) { this.size = size; }
}
