package com.velravik.dvr.activity;

import android.view.View;

/**
 * The "load more" footer of the message list: shown while the server holds more messages.
 */
final class PageLoader {
	private final View footer;

	PageLoader(View footer) {
		this.footer = footer;
	}

	void showMore() {
		footer.setVisibility(View.VISIBLE);
	}

	void showComplete() {
		// GONE, not INVISIBLE, so the hidden footer takes no room in the list.
		footer.setVisibility(View.GONE);
	}
}
