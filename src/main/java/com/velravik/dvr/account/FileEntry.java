/*
 * Plain mutable holder with paired getters and setters and no validation; each field keeps its
 * default, 0 or null, until its setter runs.
 */
package com.velravik.dvr.account;

/**
 * A cloud storage plan: its server type id, name and details.
 */
public final class FileEntry {

	private int serverTypeId;
	private String name;
	private String details;

	public final int getServerTypeId() {
		return this.serverTypeId;
	}

	public final void setServerTypeId(int serverTypeId) {
		this.serverTypeId = serverTypeId;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setDetails(String details) {
		this.details = details;
	}

	public final String getDetails() {
		return this.details;
	}

}
