package com.renlania.BaseClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The attachments of the current live class. */
public class AttachmentList {
	private static AttachmentList instance;
	private final List<Attachment2> list = new ArrayList<Attachment2>();

	public static synchronized AttachmentList getInstance() {
		if (instance == null) instance = new AttachmentList();
		return instance;
	}

	/** An attachment as the server sends it in a list: a map with id, name, path and size. */
	public static Attachment2 convertToAttachment(Object o) {
		Attachment2 a = new Attachment2();
		if (o instanceof Map) {
			Map<?, ?> m = (Map<?, ?>) o;
			a.setId(String.valueOf(m.get("id")));
			a.setName(String.valueOf(m.get("name")));
			a.setPath(String.valueOf(m.get("path")));
			a.setSize(String.valueOf(m.get("size")));
		}
		return a;
	}

	public synchronized void addAttachment(Attachment2 a) { list.add(a); }

	public synchronized void removeAttachment(String id) {
		for (int i = list.size() - 1; i >= 0; i--) {
			if (id != null && id.equals(list.get(i).getId())) list.remove(i);
		}
	}

	public synchronized int size() { return list.size(); }

	public synchronized List<Attachment2> getList() { return new ArrayList<Attachment2>(list); }
}
