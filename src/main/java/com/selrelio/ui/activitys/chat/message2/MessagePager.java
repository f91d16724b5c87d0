/*
 * Tracks how many messages a chat view should load, starting at 20 and growing by 20 per call.
 */
package com.selrelio.ui.activitys.chat.message2;

public final class MessagePager {
	private boolean exhausted;
	private int pageSize = 20;
	private int page;

	public final int getPage() {
		return page;
	}

	public final void increasePageSize() {
		int newPageSize = pageSize + 20;
		// If adding 20 wraps past Integer.MAX_VALUE the sum turns negative, so the size is pinned
		// at the maximum instead.
		if (newPageSize > 0) {
			pageSize = newPageSize;
		} else {
			pageSize = Integer.MAX_VALUE;
		}
	}

	public final int getPageSize() {
		return pageSize;
	}

	public final void setExhausted() {
		exhausted = true;
	}


}
