/*
 * Checked exception that carries an integer error code in a private field.
 */
package com.velravik.dvr.error;

public final class CloudException extends Exception {

	private int code;

	public CloudException(int code) {
		this.code = code;
	}
	
}
