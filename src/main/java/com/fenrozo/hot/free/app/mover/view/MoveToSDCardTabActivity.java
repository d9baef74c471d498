/*
 * Shows a cancellable loading dialog while AppsData.loadData runs on a background thread, then
 * builds the SD, Phone and OnlyPhone tabs and wires a radio group to switch between them. Tabs are
 * added only after loading ends, so each tab activity's onCreate runs after loadData has returned;
 * cancelling the dialog finishes the activity instead.
 */
package com.fenrozo.hot.free.app.mover.view;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.fenrozo.hot.free.app.mover.R;
import com.fenrozo.hot.free.app.mover.data.AppsData;

public class MoveToSDCardTabActivity extends TabActivity {
	private TabHost host;
	private static final int MSG_LOADING_CANCEL = 20;
	private static final int MSG_LOADING_SUCCESSFULLY = 21;


	/**
	 * Created on the main thread, so both messages are handled there; a cancel message ends the
	 * activity and a success message builds the tabs.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_LOADING_CANCEL:
				finish();// 退出
				return;
			case MSG_LOADING_SUCCESSFULLY:
				tabStart();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.move_to_sdcard);
		loadDataAsy();
	}

	private void tabStart() {
		host = getTabHost();
		host.addTab(host
				.newTabSpec("SD")
				.setIndicator("SD")
				.setContent(
						new Intent(this, AppOnSDCardActivity.class)));
		host.addTab(host
				.newTabSpec("Phone")
				.setIndicator("Phone")
				.setContent(
						new Intent(this, AppOnPhoneActivity.class)));
		host.addTab(host
				.newTabSpec("OnlyPhone")
				.setIndicator("OnlyPhone")
				.setContent(
						new Intent(this, AppOnlyOnPhoneActivity.class)));
		// Maps each radio button id to the tag of the tab it shows; other ids are ignored.
		RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_button_sd:
					host.setCurrentTabByTag("SD");
					break;
				case R.id.radio_button_phone:
					host.setCurrentTabByTag("Phone");
					break;
				case R.id.radio_button_onlyPhone:
					host.setCurrentTabByTag("OnlyPhone");
					break;
				}
			}

		};
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		radioGroup.setOnCheckedChangeListener(listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Toast.makeText(getApplicationContext(), "MoveToSDCardTabActivity",
				Toast.LENGTH_LONG).show();
		super.onActivityResult(requestCode, resultCode, data);
	}


	private void loadDataAsy() {
		AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
			private ProgressDialog mProgressDialog;

			protected void onPreExecute() {
				mProgressDialog = new ProgressDialog(MoveToSDCardTabActivity.this);
				mProgressDialog.setCancelable(true);// 设置进度条可以按退出键退出
				mProgressDialog.setMessage("Loading...");
				// The cancel message is sent when the user backs out of the dialog, which
				// setCancelable(true) allows.
				mProgressDialog.setCancelMessage(mHandler
						.obtainMessage(MSG_LOADING_CANCEL));
				mProgressDialog.show();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Void result) 
			{
				super.onPostExecute(result);
				// tabStart runs from the message queue after this method returns, so dismiss is
				// called before the tabs are built.
				mHandler.sendEmptyMessage(MSG_LOADING_SUCCESSFULLY);
				if (mProgressDialog != null) {
					try {
						mProgressDialog.dismiss();// 让进度对话框消失。
					} catch (Exception e) {

					}
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Runs on the worker thread; onPostExecute, and with it tabStart, follows only
				// after this call returns.
				AppsData.loadData(MoveToSDCardTabActivity.this.getApplicationContext(), 1);
				return null;
			}
		};
		asyncTask.execute();

	}
}
