/*
 * Sorts the fake apps into the move tabs' three lists: on the SD card, on the phone but movable,
 * and phone-only. It then follows apps through the app-details screen. Each round trip taps a row,
 * sees the settings intent, may change the package's flag or remove the package, and comes back.
 * After that, every list and every tab's count text must match. One APK can back several packages,
 * so a package's list follows from its flags and its APK together.
 */
package com.fenrozo.hot.free.app.mover;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.fenrozo.hot.free.app.mover.data.AppsData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class MoveTest extends AppTest {
	private void installApps() {
		// test.sd shares the prefer APK but starts on the SD card. prefer and auto are movable,
		// while internal and none are phone-only.
		install("sd", "prefer", ApplicationInfo.FLAG_EXTERNAL_STORAGE);
		install("prefer", "prefer", 0);
		install("auto", "auto", 0);
		install("internal", "internal", 0);
		install("none", "none", 0);
	}

	private static void assertCount(Activity tab, int count, int label) {
		// The count text is the number, a space and the tab's label; for example "1 " followed by
		// the app_sd string.
		assertEquals(count + " " + tab.getString(label), text(tab, R.id.count_app_installed));
	}

	/** Taps PACKAGENAME in TAB and sees the app-details screen opened for it. */
	private void openDetails(MainActivity main, Activity tab, String packageName) {
		tap(tab, R.id.app_info_list, packageName);
		// The tab is embedded in MainActivity, so the started intent is read from MainActivity's
		// shadow.
		Intent started = shadowOf((Activity) main).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started.getAction());
		assertEquals("package:" + packageName, started.getDataString());
	}

	/** The app removed while its settings screen was open leaves the Installed apps list, which redraws. */
	private void assertUninstalledOnReturn(MainActivity main, Activity tab, String packageName) {
		openDetails(main, tab, packageName);
		packages.removePackage(packageName);
		// The size is taken before the return, so the expected Installed apps count is one less
		// than this.
		int installed = AppsData.allInstalledApps.size();
		comeBack(null, 0);
		assertFalse(names(AppsData.allInstalledApps).contains(packageName));
		// Looked up by its tab id, since the Uninstall tab is not the current tab here.
		Activity uninstall = main.getLocalActivityManager().getActivity("uninstall");
		assertEquals(main.getString(R.string.app_users_total) + (installed - 1), text(uninstall, R.id.count_all_installed));
	}

	@Test
	public void sortsAppsByLocation() {
		installApps();
		MainActivity main = start();
		Activity sd = moveTab(main, R.id.radio_button_sd);
		assertEquals(Arrays.asList("test.sd"), names(AppsData.onSDCardList));
		assertCount(sd, 1, R.string.app_sd);
		Activity phone = moveTab(main, R.id.radio_button_phone);
		// Only these two packages are checked, and the count is taken from the list's own size,
		// because the phone list is not asserted to hold only them.
		assertTrue(names(AppsData.onPhoneList).containsAll(Arrays.asList("test.prefer", "test.auto")));
		assertCount(phone, AppsData.onPhoneList.size(), R.string.app_phone);
		Activity onlyPhone = moveTab(main, R.id.radio_button_onlyPhone);
		assertEquals(Arrays.asList("test.internal", "test.none"), names(AppsData.onlyOnPhoneList));
		assertCount(onlyPhone, 2, R.string.app_onlyPhone);
		// Loading the installed list again keeps the lists sorted by location.
		AppsData.loadData(main, 0);
		assertEquals(Arrays.asList("test.internal", "test.none"), names(AppsData.onlyOnPhoneList));
	}

	@Test
	public void movesAppFromPhoneToSdCard() {
		installApps();
		MainActivity main = start();
		Activity phone = moveTab(main, R.id.radio_button_phone);
		int onPhone = AppsData.onPhoneList.size();
		// A first round trip with no change must leave the phone count as it was.
		openDetails(main, phone, "test.prefer");
		comeBack(null, 0);
		assertCount(phone, onPhone, R.string.app_phone);

		openDetails(main, phone, "test.prefer");
		moveToSdCard("test.prefer", true);
		comeBack(null, 0);
		assertCount(phone, onPhone - 1, R.string.app_phone);
		// The moved app joins the SD list after the app that was already there.
		assertEquals(Arrays.asList("test.sd", "test.prefer"), names(AppsData.onSDCardList));
		assertCount(moveTab(main, R.id.radio_button_sd), 2, R.string.app_sd);

		assertUninstalledOnReturn(main, moveTab(main, R.id.radio_button_phone), "test.auto");
	}

	@Test
	public void movesAppFromSdCardBackToPhone() {
		installApps();
		// A second SD app, on the auto APK, gives the SD tab two rows, so its count can later drop
		// to zero.
		install("sd2", "auto", ApplicationInfo.FLAG_EXTERNAL_STORAGE);
		MainActivity main = start();
		moveTab(main, R.id.radio_button_phone);
		// The phone count is read before the move, so the return is expected to raise it by one.
		int onPhone = AppsData.onPhoneList.size();
		Activity sd = moveTab(main, R.id.radio_button_sd);
		openDetails(main, sd, "test.sd");
		comeBack(null, 0);
		assertCount(sd, 2, R.string.app_sd);

		openDetails(main, sd, "test.sd");
		moveToSdCard("test.sd", false);
		comeBack(null, 0);
		assertCount(sd, 1, R.string.app_sd);
		assertTrue(names(AppsData.onPhoneList).contains("test.sd"));
		assertCount(moveTab(main, R.id.radio_button_phone), onPhone + 1, R.string.app_phone);

		assertUninstalledOnReturn(main, moveTab(main, R.id.radio_button_sd), "test.sd2");
		assertCount(sd, 0, R.string.app_sd);
	}

	@Test
	public void uninstalledPhoneOnlyAppLeavesOnReturn() {
		installApps();
		MainActivity main = start();
		Activity onlyPhone = moveTab(main, R.id.radio_button_onlyPhone);
		openDetails(main, onlyPhone, "test.internal");
		comeBack(null, 0);
		assertCount(onlyPhone, 2, R.string.app_onlyPhone);
		assertUninstalledOnReturn(main, onlyPhone, "test.internal");
		assertEquals(Arrays.asList("test.none"), names(AppsData.onlyOnPhoneList));
		assertCount(onlyPhone, 1, R.string.app_onlyPhone);
	}

	@Test
	public void checkAppPositionReadsInstallLocation() {
		installApps();
		Context context = RuntimeEnvironment.getApplication();
		// Movable APKs never give 1. Internal-only APKs, APKs with no location and packages that
		// are not installed all give 1.
		assertNotEquals(1, AppsData.checkAppPosition(context, "test.prefer"));
		assertNotEquals(1, AppsData.checkAppPosition(context, "test.auto"));
		assertEquals(1, AppsData.checkAppPosition(context, "test.internal"));
		assertEquals(1, AppsData.checkAppPosition(context, "test.none"));
		assertEquals(1, AppsData.checkAppPosition(context, "test.missing"));
	}
}
