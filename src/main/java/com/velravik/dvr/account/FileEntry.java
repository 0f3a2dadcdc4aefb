package com.velravik.dvr.account;

/**
 * Plain holder of an index, title and path.
 */
public final class FileEntry {

	private int index;
	private String title;
	private String path;

	public final int getIndex() {
		return this.index;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final String getPath() {
		return this.path;
	}

}
