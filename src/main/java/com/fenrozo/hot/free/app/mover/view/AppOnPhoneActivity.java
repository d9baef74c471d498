/*
 * Lists the apps in the shared AppsData.onPhoneList with a count line, and opens the system app
 * details screen for a tapped row. On the next resume it asks PackageManager about that app: if it
 * is now on external storage or flagged as a system app, it moves to AppsData.onSDCardList and
 * isOnSDCardListChanged is set; if the lookup fails, it is dropped and AppsData.getIntent(0) is
 * broadcast. ACTION_REFRESH broadcasts and isOnPhoneListChanged, set by the SD tab, redraw the
 * list.
 */
package com.fenrozo.hot.free.app.mover.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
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

public class AppOnPhoneActivity extends Activity {
	private ListView appOnPhoneListView;
	private AppInfoAdapter mAdapter;
	private TextView count;
	/**
	 * Index in onPhoneList of the row whose details screen was opened, or -1 when no row awaits a
	 * check in onResume.
	 */
	private int currentSelected = -1;

	/**
	 * Redraws only for ACTION_REFRESH broadcasts whose refresh extra is 2; the SD and phone-only
	 * screens answer to 3 and 1.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				int i = intent.getExtras().getInt("refresh");
				if (intent.getAction().equals(AppsData.ACTION_REFRESH)) {
					if (i == 2) {
						mAdapter.notifyDataSetChanged();
						count.setText(AppsData.onPhoneList.size() + " "
								+ getResources().getString(R.string.app_phone));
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
		// Registered here and unregistered in onDestroy, so refresh broadcasts are handled even
		// while another tab is in front.
		registerReceiver(mBroadcastReceiver, intentFilter);
		appOnPhoneListView = (ListView) findViewById(R.id.app_info_list);
		count = (TextView) findViewById(R.id.count_app_installed);
		count.setText(AppsData.onPhoneList.size() + " "

				+ getResources().getString(R.string.app_phone));
		mAdapter = new AppInfoAdapter(this, AppsData.onPhoneList);
		appOnPhoneListView.setAdapter(mAdapter);
		appOnPhoneListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Remembered so onResume can re-check this app after the user comes back
						// from the details screen.
						currentSelected = position;
						Intent intent = new Intent();
						final int apiLevel = Build.VERSION.SDK_INT;
						if (apiLevel >= 9) { // 2.3（ApiLevel 9）以上，使用SDK提供的接口
							Uri uri = Uri.parse("package:"
									+ AppsData.onPhoneList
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
									AppsData.onPhoneList.get(currentSelected).packageName);
						}
						startActivity(intent);

					}
				});
	}

	@Override
	protected void onResume() {

		if (currentSelected != -1) {
			String currPackName = AppsData.onPhoneList.get(currentSelected).packageName;
			try {
				PackageManager pm = getPackageManager();
				ApplicationInfo app = pm
						.getApplicationInfo(currPackName, 0);
				// The app counts as still on the phone only when neither the system nor the
				// external-storage flag is set; with FLAG_EXTERNAL_STORAGE set, for example, the
				// else branch moves it to the SD list.
				if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0
						&& (app.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0) {// 仍在手机上的情况
					currentSelected = -1;
				} else {
					// Added to onSDCardList before the removal, because remove(currentSelected)
					// would make that index point at the next row.
					AppsData.onSDCardList.add(AppsData.onPhoneList
							.get(currentSelected));
					AppsData.onPhoneList.remove(currentSelected);
					count.setText(AppsData.onPhoneList.size()
							+ " "
							+ getResources().getString(R.string.app_phone));
					mAdapter.notifyDataSetChanged();
					// Read by AppOnSDCardActivity.onResume, which then refreshes its count and
					// list and clears the flag.
					AppsData.isOnSDCardListChanged = true;
					currentSelected = -1;

				}
			} catch (Exception e) {
				// Any lookup failure, such as the package no longer being installed, counts as
				// removal. The item is removed from allInstalledApps before
				// onPhoneList.remove(currentSelected), which would otherwise change what that
				// index points to.
				AppsData.allInstalledApps
						.remove(AppsData.onPhoneList.get(currentSelected));
				Intent it = AppsData.getIntent(0);
				sendBroadcast(it);
				AppsData.onPhoneList.remove(currentSelected);
				mAdapter.notifyDataSetChanged();
				currentSelected = -1;
				count.setText(AppsData.onPhoneList.size()
						+ " "
						+ getResources().getString(R.string.app_phone));
			}

		} else if (AppsData.isOnPhoneListChanged) {
			if (mAdapter != null) {
				count.setText(AppsData.onPhoneList.size()
						+ " "
						+ getResources().getString(R.string.app_phone));
				mAdapter.notifyDataSetChanged();
			} else {
				mAdapter = new AppInfoAdapter(getApplicationContext(),
						AppsData.onPhoneList);
				count.setText(AppsData.onPhoneList.size()
						+ " "
						+ getResources().getString(R.string.app_phone));
				appOnPhoneListView.setAdapter(mAdapter);
			}
			// Cleared so later resumes do not redraw again until another move sets it.
			AppsData.isOnPhoneListChanged = false;
		}
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

}
