/*
 * Base class for the app's Robolectric tests. Before each test it takes the package manager's
 * shadow, makes AsyncTask work run inline and empties the static AppsData lists, so no test sees
 * another test's apps. A test then installs fake packages and calls start() to run MainActivity
 * and settle its looper. It switches tabs by checking radio buttons, taps list rows, and uses
 * comeBack() to leave the app and return. start() must run before comeBack(), because both drive
 * the same controller.
 */
package com.fenrozo.hot.free.app.mover;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ComponentCaller;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrozo.hot.free.app.mover.data.AppsData;
import com.fenrozo.hot.free.app.mover.model.AppInfoItem;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Installs test apps, whose APKs aapt makes from src/test/apks, and starts the app as its launcher does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ShadowPackageManager packages;
	/**
	 * Set only by start(). comeBack() uses it, so it stays null until a test starts the activity.
	 */
	protected ActivityController<MainActivity> controller;

	@Before
	public void resetAppsData() {
		packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// AsyncTask work runs in place, so loading has ended once the looper is idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// AppsData keeps these lists in static fields that outlive any one activity. Each test
		// therefore begins with new empty lists and with both changed flags false.
		AppsData.allInstalledApps = new ArrayList<>();
		AppsData.onSDCardList = new ArrayList<>();
		AppsData.onPhoneList = new ArrayList<>();
		AppsData.onlyOnPhoneList = new ArrayList<>();
		AppsData.isOnSDCardListChanged = AppsData.isOnPhoneListChanged = false;
	}

	/** Installs package test.NAME, labelled "App NAME", whose APK is target/apks/APK.apk. */
	protected void install(String name, String apk, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = "test." + name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.nonLocalizedLabel = "App " + name;
		// The path is made absolute so that code reading the APK, such as its install location or
		// file size, finds the built file whatever the working directory is.
		info.applicationInfo.sourceDir = new File("target/apks/" + apk + ".apk").getAbsolutePath();
		info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
		info.applicationInfo.flags = flags;
		packages.installPackage(info);
	}

	/** Moves an app to or from the SD card, as the app-details screen does. */
	protected void moveToSdCard(String packageName, boolean onSdCard) {
		// The installed record is edited in place, so the app's next query sees the new location
		// without a reinstall. Only the external-storage bit changes: FLAG_SYSTEM with onSdCard
		// true becomes FLAG_SYSTEM | FLAG_EXTERNAL_STORAGE, and false turns it back into
		// FLAG_SYSTEM.
		ApplicationInfo info = packages.getInternalMutablePackageInfo(packageName).applicationInfo;
		info.flags = onSdCard ? info.flags | ApplicationInfo.FLAG_EXTERNAL_STORAGE
				: info.flags & ~ApplicationInfo.FLAG_EXTERNAL_STORAGE;
	}

	protected MainActivity start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Runs the work the activity posted while starting, so its lists are filled before the
		// test looks at them.
		ShadowLooper.idleMainLooper();
		return controller.get();
	}

	protected static void check(Activity activity, int radioButton) {
		((RadioButton) activity.findViewById(radioButton)).setChecked(true);
		ShadowLooper.idleMainLooper();
	}

	/** Opens the MoveToSDCard tab, then its tab for RADIOBUTTON, and returns that tab's activity. */
	protected static Activity moveTab(MainActivity main, int radioButton) {
		check(main, R.id.radio_button_moveToSDCard);
		// The MoveToSDCard tab's activity is itself an ActivityGroup, whose own radio buttons
		// choose among inner tabs.
		ActivityGroup move = (ActivityGroup) main.getCurrentActivity();
		check(move, radioButton);
		return move.getCurrentActivity();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static List<String> names(List<AppInfoItem> items) {
		List<String> names = new ArrayList<>();
		for (AppInfoItem item : items) {
			names.add(item.packageName);
		}
		return names;
	}

	/** Taps the row of PACKAGENAME in the list view LIST. */
	protected static void tap(Activity activity, int list, String packageName) {
		ListView view = activity.findViewById(list);
		int position = 0;
		// The loop has no bound, so the package must be listed; otherwise the search runs past the
		// adapter's last row.
		while (!((AppInfoItem) view.getAdapter().getItem(position)).packageName.equals(packageName)) {
			position++;
		}
		view.performItemClick(null, position, position);
	}

	/** Leaves the app for a system screen and comes back, with RESULTTAB's result if it asked for one. */
	protected void comeBack(String resultTab, int requestCode) {
		// Pausing and stopping here, then restarting below, takes the app through the same
		// callbacks as when a system screen covers it and then closes.
		controller.pause().stop();
		if (resultTab != null) {
			// As ActivityThread does: the result goes to the tab whose embedded id asked for it.
			ReflectionHelpers.callInstanceMethod(Activity.class, controller.get(), "dispatchActivityResult",
					from(String.class, resultTab), from(int.class, requestCode), from(int.class, Activity.RESULT_OK),
					from(Intent.class, null), from(ComponentCaller.class, null), from(String.class, "result"));
		}
		controller.restart().start().resume();
		ShadowLooper.idleMainLooper();
	}
}
