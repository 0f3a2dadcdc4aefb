/*
 * Declares a single no-argument, no-result callback for code that reacts to one event.
 */
package com.velravik.dvr.devicelist;

public interface ActionListener {

	void onAction();
}
