/*
 * Holds the name, size and icon views of one list row.
 */
package com.fenrozo.hot.free.app.mover.model;

import android.widget.ImageView;
import android.widget.TextView;

public final class AppInfoItemViewHolder {
	public TextView appName;
	public TextView appSize;
	public ImageView icon;
}
