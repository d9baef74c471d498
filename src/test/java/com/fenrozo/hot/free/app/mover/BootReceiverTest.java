/*
 * Sends a package-added broadcast for a movable app and for an internal-only app. It expects a
 * single notification, for the movable app, and that notification opens its app-details settings
 * screen. Both packages have the same flags and differ only in their APK, so the receiver's choice
 * has to come from the APK itself.
 */
package com.fenrozo.hot.free.app.mover;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.fenrozo.hot.free.app.mover.data.BootReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

public class BootReceiverTest extends AppTest {
	@Test
	public void newMovableAppGetsNoticeAndInternalOnlyAppNone() {
		install("prefer", "prefer", 0);
		install("internal", "internal", 0);
		Application app = RuntimeEnvironment.getApplication();
		for (String name : new String[] {"test.prefer", "test.internal"}) {
			Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name));
			List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(added, 0);
			// The manifest must route this action to exactly one receiver, BootReceiver.
			assertEquals(1, receivers.size());
			assertEquals(BootReceiver.class.getName(), receivers.get(0).activityInfo.name);
			// Robolectric matches manifest receivers by action alone, so the broadcast is addressed.
			added.setClassName(app, receivers.get(0).activityInfo.name);
			app.sendBroadcast(added);
			// Idling runs the receiver's delivery, and any work it posts, before the next
			// broadcast goes out.
			ShadowLooper.idleMainLooper();
		}
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		// There is one notice in all; the internal-only app gets none.
		assertEquals(1, posted.size());
		Notification notice = posted.get(0);
		assertEquals("App prefer can move to SD Card.", notice.tickerText.toString());
		assertEquals("App prefer", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("App prefer", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The saved intent is the one wrapped in the notice's PendingIntent, which is what tapping
		// the notice would start.
		Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", opens.getAction());
		assertEquals("package:test.prefer", opens.getDataString());
	}
}
