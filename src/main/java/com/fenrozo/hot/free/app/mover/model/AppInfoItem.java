/*
 * Holds one installed app's package name, label, size and icon; two items count as equal when
 * their package names match.
 */
package com.fenrozo.hot.free.app.mover.model;

import android.graphics.drawable.Drawable;

public class AppInfoItem {
	public String packageName;
	public String appName;
	public long appSize;
	public Drawable icon;

	@Override
	public boolean equals(Object o) {
		return ((AppInfoItem)o).packageName.equals(packageName);
	}
}
