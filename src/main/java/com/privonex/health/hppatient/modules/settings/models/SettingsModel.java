/*
 * Holds one settings row's title, icon, layout type, id and push state for the list adapter; each
 * setter returns this so a row can be built in one chained expression.
 */
package com.privonex.health.hppatient.modules.settings.models;

import android.graphics.drawable.Drawable;

public class SettingsModel {
	
	private String title;
	private Drawable icon;
	private int viewType;
	private String id;
        private boolean pushStatus;
	
	public boolean isPushStatus() {
            return pushStatus;
        }

        public SettingsModel setPushStatus(boolean pushStatus) {
            this.pushStatus = pushStatus;
            return this;
        }

        public String getTitle() {
		return title;
	}
	public SettingsModel setTitle(String title) {
		this.title = title;
		return this;
	}
	public Drawable getIcon() {
		return icon;
	}
	public SettingsModel setIcon(Drawable icon) {
		this.icon = icon;
		return this;
	}
	public int getViewType() {
		return viewType;
	}
	/**
	 * The adapter builds a row only for 1 or 2, and the list view needs the value within 0 to 3.
	 */
	public SettingsModel setViewType(int viewType) {
		this.viewType = viewType;
		return this;
	}

	public String getId() {
		return id;
	}

	public SettingsModel setId(String id) {
		this.id = id;
		return this;
	}
	
}
