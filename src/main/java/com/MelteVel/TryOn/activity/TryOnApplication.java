/*
 * Holds one tab id for the whole process, reached through the Application object.
 */
package com.MelteVel.TryOn.activity;

import android.app.Application;

public class TryOnApplication extends Application {
	
	private int tabId;
	public int getTabId() {
		return tabId;
	}
	public void setTabId(int tabId) {
		this.tabId = tabId;
	}
}
