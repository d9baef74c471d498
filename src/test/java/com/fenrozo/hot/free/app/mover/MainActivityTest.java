/*
 * Drives MainActivity's radio-button tabs and its double-back exit. A back press shows a toast,
 * and the app exits only on a second press within 3 s.
 */
package com.fenrozo.hot.free.app.mover;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import com.fenrozo.hot.free.app.mover.view.MoveToSDCardTabActivity;
import com.fenrozo.hot.free.app.mover.view.UninstallActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

public class MainActivityTest extends AppTest {
	@Test
	public void startsOnUninstallTabAndSwitchesTabs() {
		MainActivity main = start();
		assertTrue(main.getCurrentActivity() instanceof UninstallActivity);
		check(main, R.id.radio_button_moveToSDCard);
		assertEquals("moveToSDCard", main.getTabHost().getCurrentTabTag());
		assertTrue(main.getCurrentActivity() instanceof MoveToSDCardTabActivity);
		check(main, R.id.radio_button_uninstall);
		assertEquals("uninstall", main.getTabHost().getCurrentTabTag());
		assertTrue(main.getCurrentActivity() instanceof UninstallActivity);
	}

	@Test
	public void backTwiceExits() throws InterruptedException {
		MainActivity main = start();
		// Keys other than back go on to the window.
		assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// System.exit would end the test JVM: refuse it, and see that it was asked for.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// Once 3 s have passed, back asks again, each time.
			main.dispatchKeyEvent(back);
			// The 3.5 s sleeps let the window lapse, so each of the first three presses shows a
			// toast. The fourth press comes straight after the third and exits with status 0.
			Thread.sleep(3500);
			main.dispatchKeyEvent(back);
			Thread.sleep(3500);
			main.dispatchKeyEvent(back);
			assertFalse(main.isFinishing());
			main.dispatchKeyEvent(back);
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored so that later tests, and the JVM itself, can exit normally.
			System.setSecurityManager(null);
		}
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(main.getString(R.string.press_back), ShadowToast.getTextOfLatestToast());
		// The exception from exit ended the back handling, so finishing must already have been
		// requested before exit was called.
		assertTrue(main.isFinishing());
	}
}
