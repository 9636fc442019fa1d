/*
 * Callback interface through which the sync reports that it has finished.
 */
package com.jallania.tmglibrary;

public interface SyncListener {
	void onDone();
}
