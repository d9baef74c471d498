/*
 * Lists the apps in the shared AppsData.onlyOnPhoneList with a count line and opens the system app
 * details screen for a tapped row. Unlike the other two tabs it never moves an item to another
 * list: on resume it only re-reads the tapped app through PackageManager, and a failed lookup
 * removes the app from allInstalledApps and this list and broadcasts AppsData.getIntent(0).
 * ACTION_REFRESH broadcasts with refresh extra 1 redraw the list and count.
 */
package com.fenrozo.hot.free.app.mover.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrozo.hot.free.app.mover.R;
import com.fenrozo.hot.free.app.mover.adapter.AppInfoAdapter;
import com.fenrozo.hot.free.app.mover.data.AppsData;

public class AppOnlyOnPhoneActivity extends Activity {
	private ListView appOnlyOnPhoneListView;
	private AppInfoAdapter mAdapter;
	private TextView count;
	/**
	 * Position in onlyOnPhoneList of the last tapped row; -1 when none is pending.
	 */
	private int currentSelected = -1;
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				int i = intent.getExtras().getInt("refresh");
				if (intent.getAction().equals(AppsData.ACTION_REFRESH)) {
					// Only value 1 is handled here; 2 and 3 belong to the phone and SD tabs.
					if (i == 1) {
						mAdapter.notifyDataSetChanged();
						count.setText(AppsData.onlyOnPhoneList.size()
								+ " "
								+ getResources().getString(
										R.string.app_onlyPhone));
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_info);
		IntentFilter intentFilter = AppsData.getIntentFilter();
		// Kept registered until onDestroy, so refreshes reach this tab while it is in the
		// background.
		registerReceiver(mBroadcastReceiver, intentFilter);
		appOnlyOnPhoneListView = (ListView) findViewById(R.id.app_info_list);
		count = (TextView) findViewById(R.id.count_app_installed);
		count.setText(AppsData.onlyOnPhoneList.size()
				+ " "
				+ getResources().getString(R.string.app_onlyPhone));
		mAdapter = new AppInfoAdapter(getApplicationContext(),
				AppsData.onlyOnPhoneList);
		appOnlyOnPhoneListView.setAdapter(mAdapter);
		appOnlyOnPhoneListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Stored for onResume, which re-checks this app once the details screen is
						// closed.
						currentSelected = position;
						Intent intent = new Intent();
						final int apiLevel = Build.VERSION.SDK_INT;
						if (apiLevel >= 9) { // 2.3（ApiLevel 9）以上，使用SDK提供的接口
							Uri uri = Uri.parse("package:"
									+ AppsData.onlyOnPhoneList
											.get(currentSelected).packageName);
							intent = new Intent(
									"android.settings.APPLICATION_DETAILS_SETTINGS",
									uri);
						} else { // 2.3以下，使用非公开的接口（InstalledAppDetails）
							// ApiLevel 8 使用"pkg"，更早版本使用"com.android.settings.ApplicationPkgName"
							String appPkgName = (apiLevel == 8 ? "pkg"
									: "com.android.settings.ApplicationPkgName");
							intent.setAction("android.intent.action.VIEW");
							intent.setClassName("com.android.settings",
									"com.android.settings.InstalledAppDetails");
							intent.putExtra(
									appPkgName,
									AppsData.onlyOnPhoneList.get(currentSelected).packageName);
						}
						startActivity(intent);

					}
				});

	}

	@Override
	protected void onResume() {
		// There is no changed-flag branch here, so this list is only redrawn by the lookup-failure
		// path or a refresh broadcast.
		if (currentSelected != -1) {
			String currPackName = AppsData.onlyOnPhoneList
					.get(currentSelected).packageName;
			try {
				PackageManager pm = getPackageManager();
				ApplicationInfo app = pm
						.getApplicationInfo(currPackName, 0);
				// The selection is cleared only for a non-system app whose checkAppPosition result
				// is internal only. In every other successful case currentSelected stays set, so the
				// same row is looked up again on the next resume.
				if (((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
						&& AppsData.checkAppPosition(
								getApplicationContext(), app.packageName) == PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY) {
					currentSelected = -1;
				}
			} catch (Exception e) {
				// Removed from allInstalledApps while currentSelected still indexes this item;
				// onlyOnPhoneList.remove below shifts the rows after it.
				AppsData.allInstalledApps
						.remove(AppsData.onlyOnPhoneList
								.get(currentSelected));
				Intent it = AppsData.getIntent(0);
				sendBroadcast(it);
				AppsData.onlyOnPhoneList.remove(currentSelected);
				mAdapter.notifyDataSetChanged();
				currentSelected = -1;
				count.setText(AppsData.onlyOnPhoneList.size()
						+ " "
						+ getResources().getString(R.string.app_onlyPhone));
			}
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
}
