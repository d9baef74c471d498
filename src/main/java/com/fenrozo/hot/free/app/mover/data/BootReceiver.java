/*
 * Handles a package-added broadcast by checking the new package's declared install location
 * through AppsData.checkAppPosition. Unless the result is internal-only, it posts a notification
 * whose tap opens the system app-details screen for that package.
 */
package com.fenrozo.hot.free.app.mover.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.fenrozo.hot.free.app.mover.R;

/**
 * 接收应用安装广播的类
 */
public class BootReceiver extends BroadcastReceiver {
	
	private NotificationManager objNotificationManager;
	private Notification objNotification;
	private PendingIntent objPendingIntent;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		//如果为安装广播，则显示提示
		Log.i("BootReceiver", intent.getAction());
		// Only PACKAGE_ADDED is acted on; any other action is just logged.
		if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED"))
		{
			// The data string has the form "package:<name>". Dropping its first 8 characters, the
			// length of "package:", leaves the package name.
			Log.i("BootReceiver", "receivered");
			//获取安装应用的包名（去掉"package:"前缀）
			String packageName = intent.getDataString().substring(8);
			//获取包管理器
			PackageManager packageManager = context.getPackageManager();
			//新建应用信息
			ApplicationInfo appInfo = null;
			try
			{
				appInfo = packageManager.getApplicationInfo(packageName, 0);
			}
			catch(PackageManager.NameNotFoundException e)
			{
				Log.e("BootReceiver", e.getMessage());
			}
			
			//当应用程序不是只能安装在手机上时才提示可以移动
			if(AppsData.checkAppPosition(context, packageName) != PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY)
			{
				objNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				
				int icon = R.drawable.ic_launcher;
				String appName = (String)appInfo.loadLabel(packageManager);
				CharSequence warningMessage = appName + " can move to SD Card.";
				long when = System.currentTimeMillis();
				
				Uri packageUri = Uri.parse("package:" + packageName);
				Intent detailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageUri);
				
				// Request code and flags are 0. The package URI in detailsIntent takes part in
				// intent matching, so each package gets its own PendingIntent.
				objPendingIntent = PendingIntent.getActivity(context, 0, detailsIntent, 0);
				
				objNotification = new Notification.Builder(context).setSmallIcon(icon).setTicker(warningMessage).setWhen(when)
						.setContentTitle(appName).setContentText(appName).setContentIntent(objPendingIntent).build();
				
				// Id 0 is used for every install, so a newer notification replaces the previous
				// one instead of stacking.
				objNotificationManager.notify(0, objNotification);
			}
		}
	}
}
