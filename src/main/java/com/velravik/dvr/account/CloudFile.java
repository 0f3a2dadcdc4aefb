/*
 * Holds a cloud file's name, byte size, type code and URL, and derives a megabyte text and a local
 * file name from them.
 */
package com.velravik.dvr.account;

import java.io.Serializable;
import java.text.DecimalFormat;

public final class CloudFile implements Serializable {

	private String name;
	private long size;
	private int type;
	private String url;

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getType() {
		return this.type;
	}

	/**
	 * Only the exact string "File" gives type 1; any other value, null included, gives 2.
	 */
	public final void setType(String type) {
		this.type = "File".equals(type) ? 1 : 2;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setSize(long size) {
		this.size = size;
	}

	/**
	 * A negative size gives an empty string; otherwise bytes are divided by 1048576 and formatted
	 * to two decimals, e.g. 1572864 gives "1.50MB".
	 */
	public final String getSizeText() {
		if (this.size < 0) {
			return "";
		} else {
			final double mb = 1024.0 * 1024.0;
			double megabytes = this.size / mb;
			String text = new DecimalFormat("#.00").format(megabytes);
			// The "#.00" pattern drops the leading zero below one megabyte, so ".50" becomes
			// "0.50".
			if (text.startsWith(".")) {
				text = "0" + text;
			}
			return text + "MB";
		}
	}

	/**
	 * Drops the last four characters of the name and appends an underscore and the size, e.g.
	 * "a.mp4" with 2048 bytes gives "a_2048"; a name shorter than four characters throws.
	 */
	public final String buildLocalName() {
		final StringBuilder sb = new StringBuilder(this.name.substring(0, this.name.length() - 4));
		sb.append('_').append(this.size);
		return sb.toString();
	}

	@Override
	public final String toString() {
		return "CloudFile [name=" + this.name + ", type=" + this.type + ", size=" + this.size + ", url=" + this.url + "]";
	}

}
