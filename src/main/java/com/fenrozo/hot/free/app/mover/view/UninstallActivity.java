/*
 * Lists the installed apps and launches the system uninstall screen for a tapped entry. On return
 * it checks whether the package still exists; if not, it removes the entry from the shared
 * AppsData lists and broadcasts refreshes for the other lists. Data loads in a background task
 * behind a cancelable progress dialog, and mHandler then either finishes the activity or attaches
 * the adapter. The receiver registered in onCreate redraws the list on refresh broadcasts and is
 * unregistered in onDestroy.
 */
package com.fenrozo.hot.free.app.mover.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrozo.hot.free.app.mover.R;
import com.fenrozo.hot.free.app.mover.adapter.AppInfoAdapter;
import com.fenrozo.hot.free.app.mover.data.AppsData;

public class UninstallActivity extends Activity{
private ListView listView;
private AppInfoAdapter adapter;
private TextView countOfApps;
/**
 * Index into AppsData.allInstalledApps of the app whose uninstall was last launched; -1 means
 * nothing is pending.
 */
private int currentSelected = -1;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);		
	setContentView(R.layout.uninstall_main);
	IntentFilter filter = AppsData.getIntentFilter();
	// Must stay paired with unregisterReceiver in onDestroy.
	registerReceiver(mBroadcastReceiver, filter);
	initViews();
}

/**
 * Acts only on ACTION_REFRESH with extra "refresh" equal to 0, redrawing the list and total count
 * from allInstalledApps.
 */
private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

	 @Override
		 public void onReceive(Context context, Intent intent) {
		 if(intent != null){
		int i = intent.getExtras().getInt("refresh");
		if(intent.getAction().equals(AppsData.ACTION_REFRESH) && i == 0){
			adapter.notifyDataSetChanged();
			countOfApps.setText(getResources().getString(R.string.app_users_total) +  AppsData.allInstalledApps.size());
		}
	}}
};
private void initViews() {
	countOfApps = (TextView) findViewById(R.id.count_all_installed);
	listView = (ListView) findViewById(R.id.all_app_info_list);
	// The adapter is attached later, when mHandler gets the success message, not here.
	loadDataAsy();
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				// The position doubles as an index into allInstalledApps because the adapter is
				// built over that same list.
				currentSelected = position;
				Uri packageUri = Uri.parse("package:"
						+ AppsData.allInstalledApps.get(currentSelected).packageName);
				Intent uninstallIntent = new Intent(
						Intent.ACTION_DELETE, packageUri);
				startActivityForResult(uninstallIntent, 1);
			}
	});
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	Log.i("resultCode", String.valueOf(resultCode));
	// The name is read before the lookup so the catch branch can still find the entry by index.
	String currPackName = currentSelected != -1 ? AppsData.allInstalledApps.get(currentSelected).packageName : null;
	try {
		// Lookup fails when the selected package has been uninstalled
		if(currentSelected != -1)
		getPackageManager().getApplicationInfo(currPackName, 0);
      // Reached when the package still exists (uninstall cancelled) or nothing was selected; only
      // the selection is cleared.
      currentSelected = -1;
	} catch (Exception e) {	
	// Package is gone: the same entry is dropped from each category list that holds it, sending
	// refresh code 2, 3 or 1 for that list.
	if(AppsData.onPhoneList.size() != 0 && AppsData.onPhoneList.indexOf(AppsData.allInstalledApps.get(currentSelected)) != -1){
		AppsData.onPhoneList.remove(AppsData.onPhoneList.indexOf(AppsData.allInstalledApps.get(currentSelected)));
		Intent it = AppsData.getIntent(2);
		sendBroadcast(it);
	}
	if(AppsData.onSDCardList.size() != 0 && AppsData.onSDCardList.indexOf(AppsData.allInstalledApps.get(currentSelected)) != -1){
		AppsData.onSDCardList.remove(AppsData.onSDCardList.indexOf(AppsData.allInstalledApps.get(currentSelected)));
		Intent it = AppsData.getIntent(3);
		sendBroadcast(it);
		}
	if(AppsData.onlyOnPhoneList.size() != 0 && AppsData.onlyOnPhoneList.indexOf(AppsData.allInstalledApps.get(currentSelected)) != -1){
		AppsData.onlyOnPhoneList.remove(AppsData.onlyOnPhoneList.indexOf(AppsData.allInstalledApps.get(currentSelected)));
		Intent it = AppsData.getIntent(1);
		sendBroadcast(it);	
	}
	// Removed from the master list last, since the earlier steps still look the entry up by
	// currentSelected.
	AppsData.allInstalledApps.remove(currentSelected);
	adapter.notifyDataSetChanged();
	countOfApps.setText(getResources().getString(R.string.app_users_total) + AppsData.allInstalledApps.size());
	currentSelected = -1;
	}
	super.onActivityResult(requestCode, resultCode, intent);
}
/**
 * Runs on the main thread; the cancel message comes from the progress dialog, the success message
 * from onPostExecute.
 */
private Handler mHandler = new Handler(){
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case MSG_LOADING_CANCEL:
			finish();
			break;
		case MSG_LOADING_SUCCESSFULLY:
			listView.setAdapter(adapter);
			countOfApps.setText(getResources().getString(R.string.app_users_total) + AppsData.allInstalledApps.size());
			break;
		}
	};
};
private void loadDataAsy(){
	AsyncTask<Void, Void, Void> loadDataTask = new AsyncTask<Void, Void, Void>(){
		private ProgressDialog mProgressDialog;
		
		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(UninstallActivity.this);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setMessage("Loading...");
			// Cancelling the dialog with back sends MSG_LOADING_CANCEL, which finishes the
			// activity.
			mProgressDialog.setCancelMessage(mHandler.obtainMessage(MSG_LOADING_CANCEL));
			mProgressDialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mHandler.sendEmptyMessage(MSG_LOADING_SUCCESSFULLY);
			if(mProgressDialog != null){
				try {
					// Failures while dismissing the dialog are ignored.
					mProgressDialog.dismiss();
				} catch (Exception e) {
				}
			}
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Fills the AppsData lists off the UI thread, and the adapter is built here so it
			// exists before the success message arrives.
			AppsData.loadData(getApplicationContext(), 0);
       adapter = new AppInfoAdapter(UninstallActivity.this, AppsData.allInstalledApps);
			return null;
		}
	};
	loadDataTask.execute();
}

/**
 * Distinct message codes for mHandler.
 */
private static final int MSG_LOADING_CANCEL = 20;
private static final int MSG_LOADING_SUCCESSFULLY = 21;

@Override
protected void onDestroy() {
	unregisterReceiver(mBroadcastReceiver);
	super.onDestroy();
} 
}
