/*
 * Lists the apps in the shared AppsData.onSDCardList with a count line and opens the system app
 * details screen for a tapped row. On the following resume it checks that app's flags through
 * PackageManager: without FLAG_EXTERNAL_STORAGE the app moves to AppsData.onPhoneList and
 * isOnPhoneListChanged is set, while a failed lookup removes it from allInstalledApps and this
 * list and broadcasts AppsData.getIntent(0). ACTION_REFRESH broadcasts with refresh extra 3, and
 * isOnSDCardListChanged set by the phone tab, redraw the list.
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
import android.widget.Toast;

import com.fenrozo.hot.free.app.mover.R;
import com.fenrozo.hot.free.app.mover.adapter.AppInfoAdapter;
import com.fenrozo.hot.free.app.mover.data.AppsData;

public class AppOnSDCardActivity extends Activity {
	private ListView appOnSDCardListView;
	private AppInfoAdapter mAdapter;
	private TextView count;
	/**
	 * Position in onSDCardList of the tapped row, kept until onResume has checked it; -1 means
	 * nothing to check.
	 */
	private int currentSelected = -1;

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				int i = intent.getExtras().getInt("refresh");
				if (intent.getAction().equals(AppsData.ACTION_REFRESH)) {

					// Besides redrawing, a short Toast shows the new list size, for example 12 for
					// twelve entries.
					if (i == 3) {
						mAdapter.notifyDataSetChanged();
						count.setText(AppsData.onSDCardList.size()
								+ " "
								+ getResources().getString(R.string.app_sd));
						Toast.makeText(getApplicationContext(),
								AppsData.onSDCardList.size() + "",
								Toast.LENGTH_SHORT).show();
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
		registerReceiver(mBroadcastReceiver, intentFilter);

		appOnSDCardListView = (ListView) findViewById(R.id.app_info_list);
		mAdapter = new AppInfoAdapter(getApplicationContext(),
				AppsData.onSDCardList);

		appOnSDCardListView.setAdapter(mAdapter);
		count = (TextView) findViewById(R.id.count_app_installed);
		count.setText(AppsData.onSDCardList.size() + " "
				+ getResources().getString(R.string.app_sd));

		appOnSDCardListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Saved for onResume, which runs when the user returns from the details
						// screen.
						currentSelected = position;
						Intent intent = new Intent();
						final int apiLevel = Build.VERSION.SDK_INT;
						if (apiLevel >= 9) { // 2.3（ApiLevel 9）以上，使用SDK提供的接口
							Uri uri = Uri.parse("package:"
									+ AppsData.onSDCardList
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
									AppsData.onSDCardList.get(currentSelected).packageName);
						}
						startActivity(intent);
					}
				});

	}

	@Override
	protected void onResume() {
		if (currentSelected != -1) {
			String currPackName = AppsData.onSDCardList
					.get(currentSelected).packageName;
			try {
				PackageManager pm = getPackageManager();
				ApplicationInfo app = pm
						.getApplicationInfo(currPackName, 0);
				// Unlike the phone tab, only the external-storage flag decides here; a system app
				// without it also moves to the phone list.
				if ((app.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {// 安装在sd上的情况
					currentSelected = -1;
				} else {
					// The item is added to onPhoneList before remove(currentSelected), since the
					// removal shifts later rows down one index.
					AppsData.onPhoneList.add(AppsData.onSDCardList
							.get(currentSelected));
					AppsData.onSDCardList.remove(currentSelected);
					count.setText(AppsData.onSDCardList.size()
							+ " "
							+ getResources().getString(R.string.app_sd));
					mAdapter.notifyDataSetChanged();
					// Picked up by AppOnPhoneActivity.onResume to redraw its list and count.
					AppsData.isOnPhoneListChanged = true;
					currentSelected = -1;
				}
			} catch (Exception e) {
				// Done before onSDCardList.remove, so currentSelected still names the same item.
				AppsData.allInstalledApps
						.remove(AppsData.onSDCardList
								.get(currentSelected));
				Intent it = AppsData.getIntent(0);
				sendBroadcast(it);
				AppsData.onSDCardList.remove(currentSelected);
				count.setText(AppsData.onSDCardList.size()
						+ " "
						+ getResources().getString(R.string.app_sd));
				mAdapter.notifyDataSetChanged();
				currentSelected = -1;
			}

		} else if (AppsData.isOnSDCardListChanged) {
			if (mAdapter != null) {
				count.setText(AppsData.onSDCardList.size()
						+ " "
						+ getResources().getString(R.string.app_sd));
				mAdapter.notifyDataSetChanged();
			} else {
				mAdapter = new AppInfoAdapter(getApplicationContext(),
						AppsData.onSDCardList);
				appOnSDCardListView.setAdapter(mAdapter);
				count.setText(AppsData.onSDCardList.size()
						+ " "
						+ getResources().getString(R.string.app_sd));
			}
			// Reset so the redraw happens once per move.
			AppsData.isOnSDCardListChanged = false;
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

}
