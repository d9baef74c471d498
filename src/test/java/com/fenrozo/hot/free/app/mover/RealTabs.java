/*
 * Each nested class is an empty shadow. Robolectric uses it in place of its own shadow for that
 * framework class, so the real method bodies run. RealTabActivity extends RealActivityGroup just
 * as TabActivity extends ActivityGroup, so both keep the same shadow chain.
 */
package com.fenrozo.hot.free.app.mover;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric fakes TabActivity, ActivityGroup and TabHost, so a tab's activity never starts.
 * These empty shadows, named in robolectric.properties, let the framework's own code run.
 * LocalActivityManager launches a tab's activity with no context, on which the SDK sandbox check
 * throws; no sandbox runs here, so that check answers false.
 */
public class RealTabs {
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	/**
	 * Named by a string because the class is not in the public SDK.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
