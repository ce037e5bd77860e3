package com.ixleria.android.event;

/** The user's head image (its type-2 address) for the screen of tag. */
public class AvatarEvent {
	public final int tag;
	public final Avatar data;

	public AvatarEvent(int tag, Avatar data) {
		this.tag = tag;
		this.data = data;
	}

	/** The head image answer. */
	public static class Avatar {
		private String headImage2;

		public String getHeadImage2() {
			return headImage2;
		}
	}
}
