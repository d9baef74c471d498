/*
 * Covers the Uninstall tab. It checks which apps the tab lists and how each row shows name and
 * size. It checks that back on the loading dialog closes the screen. It checks that removing an
 * app through the system delete screen takes the app out of every list and count. The last test
 * checks the size text on both fresh and reused row views.
 */
package com.fenrozo.hot.free.app.mover;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrozo.hot.free.app.mover.adapter.AppInfoAdapter;
import com.fenrozo.hot.free.app.mover.data.AppsData;
import com.fenrozo.hot.free.app.mover.model.AppInfoItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class UninstallTest extends AppTest {
	private static String row(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsNonSystemApps() {
		install("prefer", "prefer", 0);
		// A system app, flagged FLAG_SYSTEM, must stay out of the list.
		install("system", "none", ApplicationInfo.FLAG_SYSTEM);
		MainActivity main = start();
		Activity uninstall = main.getCurrentActivity();
		ListView list = uninstall.findViewById(R.id.all_app_info_list);
		List<String> names = names(AppsData.allInstalledApps);
		assertTrue(names.contains("test.prefer"));
		assertFalse(names.contains("test.system"));
		assertEquals(names.size(), list.getAdapter().getCount());
		View row = list.getAdapter().getView(names.indexOf("test.prefer"), null, list);
		assertEquals("App prefer", row(row, R.id.app_info_appName));
		// The size shows as the APK's file length in bytes, which the formatting tested below does
		// only for sizes under 1024.
		assertEquals(new File("target/apks/prefer.apk").length() + " B", row(row, R.id.app_info_appSize));
		assertEquals(main.getString(R.string.app_users_total) + names.size(), text(uninstall, R.id.count_all_installed));
	}

	@Test
	public void backOnLoadingDialogClosesTheScreen() {
		// Tasks handed to this executor never run, so loading never ends and its dialog stays up.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		Activity uninstall = start().getCurrentActivity();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog && loading.isShowing());
		loading.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(uninstall.isFinishing());
	}

	@Test
	public void uninstallRemovesTheAppEverywhere() {
		install("sd", "prefer", ApplicationInfo.FLAG_EXTERNAL_STORAGE);
		install("prefer", "prefer", 0);
		install("internal", "internal", 0);
		MainActivity main = start();
		Activity uninstall = main.getCurrentActivity();
		// Each move tab is opened once, so its activity exists and shows a count before the
		// Uninstall tab is checked again.
		Activity[] tabs = {moveTab(main, R.id.radio_button_sd), moveTab(main, R.id.radio_button_phone),
				moveTab(main, R.id.radio_button_onlyPhone)};
		List<List<AppInfoItem>> lists = Arrays.asList(AppsData.onSDCardList, AppsData.onPhoneList, AppsData.onlyOnPhoneList);
		int[] labels = {R.string.app_sd, R.string.app_phone, R.string.app_onlyPhone};
		String[] apps = {"test.sd", "test.prefer", "test.internal"};
		check(main, R.id.radio_button_uninstall);

		int count = AppsData.allInstalledApps.size();
		// The first tap leaves the package installed, so the returned result must leave the count
		// unchanged.
		tap(uninstall, R.id.all_app_info_list, "test.prefer");
		ShadowActivity.IntentForResult started = shadowOf((Activity) main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_DELETE, started.intent.getAction());
		assertEquals("package:test.prefer", started.intent.getDataString());
		comeBack("uninstall", started.requestCode);
		assertEquals(count, AppsData.allInstalledApps.size());

		for (int i = 0; i < 3; i++) {
			int inTab = lists.get(i).size();
			tap(uninstall, R.id.all_app_info_list, apps[i]);
			// Each pass removes an app from a different location list: first the SD card, then the
			// phone, then phone-only.
			packages.removePackage(apps[i]);
			// The first tap's request code is reused here, which relies on the tab asking with the
			// same code every time.
			comeBack("uninstall", started.requestCode);
			count--;
			assertFalse(names(AppsData.allInstalledApps).contains(apps[i]));
			assertEquals(count, ((ListView) uninstall.findViewById(R.id.all_app_info_list)).getAdapter().getCount());
			assertEquals(main.getString(R.string.app_users_total) + count, text(uninstall, R.id.count_all_installed));
			assertFalse(names(lists.get(i)).contains(apps[i]));
			// The move tab, though it is not shown, must redraw its count one lower.
			assertEquals((inTab - 1) + " " + main.getString(labels[i]), text(tabs[i], R.id.count_app_installed));
		}
	}

	@Test
	public void sizeTextInBytesKilobytesAndMegabytes() {
		long[] sizes = {1023, 1536, 5242880};
		// 1023 stays in bytes. 1536 / 1024 = 1.5 gives "1.50KB", and 5242880 / 1048576 = 5 gives
		// "5.00MB", both with two decimals.
		String[] texts = {"1023 B", "1.50KB", "5.00MB"};
		AppInfoItem[] items = new AppInfoItem[3];
		for (int i = 0; i < 3; i++) {
			items[i] = new AppInfoItem();
			items[i].appName = "app";
			items[i].appSize = sizes[i];
		}
		ListAdapter adapter = new AppInfoAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(items));
		View reused = null;
		for (int i = 0; i < 3; i++) {
			assertEquals(texts[i], row(adapter.getView(i, null, null), R.id.app_info_appSize));
			// Passing the previous row's view checks that a reused view gets its size text
			// overwritten. On the first pass, reused is still null.
			reused = adapter.getView(i, reused, null);
			assertEquals(texts[i], row(reused, R.id.app_info_appSize));
		}
	}
}
