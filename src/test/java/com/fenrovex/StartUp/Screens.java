/*
 * Helpers the screen tests share to reach activities along the app's own path and act on them;
 * most steps idle the main looper afterwards so work that a click or adapter change posted has run
 * before the test looks. await and whileUnanswered handle screens whose network requests finish on
 * other threads, the first by polling, the second by holding a request open unanswered.
 */
package com.fenrovex.StartUp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Opens screens the way the app does and acts on them as a person would. */
final class Screens {

	/** Starts the screen that a button of `from` starts, with the intent that it sent. */
	static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		// Takes the intent the click started off the shadow's queue, so the built screen gets
		// exactly that intent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static <T extends Activity> T fromMenu(int button, Class<T> screen) {
		// A fresh main menu on every call, so each screen starts from the menu as the app launches
		// it.
		return open(Robolectric.buildActivity(MainMenu.class).setup().get(), button, screen);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static int drawableOf(Drawable drawable) {
		// The resource id the drawable was loaded from, which lets tests compare images by id.
		return shadowOf(drawable).getCreatedFromResId();
	}

	static ListView list(Activity activity, int id) {
		ShadowLooper.idleMainLooper();
		return (ListView) activity.findViewById(id);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of each row that a list's adapter shows. */
	static List<String> rows(Activity activity, int listId) {
		ListView list = list(activity, listId);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build each row fresh; every row must be a
			// TextView or the cast fails.
			rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		return rows;
	}

	static void pick(Activity activity, int listId, int position) {
		ListView list = list(activity, listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
		ShadowLooper.idleMainLooper();
	}

	/** Long-presses a row of a list and picks an item of the context menu that it opens. */
	static void contextItem(Activity activity, int listId, int position, String title) {
		ListView list = list(activity, listId);
		// getChildAt counts visible children, so position matches an adapter position only while
		// the list shows its first row at the top.
		list.showContextMenuForChild(list.getChildAt(position));
		// The context menu opens as a dialog under Robolectric, taken here to be the latest one.
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (title.equals(((MenuItem) items.getItem(i)).getTitle().toString())) {
				shadowOf(menu).clickOnItem(i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	static Object field(Object owner, String name) {
		try {
			// getDeclaredField looks only at the runtime class, not its superclasses; a missing
			// field fails the test with an AssertionError.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Presses Back as the device sends it, key down then key up; answers what key down answered. */
	static boolean back(Activity activity) {
		boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return handled;
	}

	/** Lets the main thread run what a screen's request posts to it until done holds (10 s at most). */
	static void await(BooleanSupplier done) throws InterruptedException {
		// Idles, checks, then sleeps 10 ms: a condition already true costs no wait, and after
		// 10000 ms without it the test fails.
		for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(10)) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
		}
	}

	/**
	 * Does what open does while a server on 127.0.0.1:port takes the request and answers nothing
	 * (10 s at most, then it hangs up); fails if the screen waited for it.
	 */
	static <T> T whileUnanswered(int port, Supplier<T> open) throws Exception {
		CountDownLatch taken = new CountDownLatch(1);
		CountDownLatch answer = new CountDownLatch(1);
		try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
			Thread held = new Thread(() -> {
				try (Socket request = server.accept()) {
					taken.countDown();
					// Holds the connection without answering until released or 10 s pass; closing
					// the socket then is the hang-up.
					answer.await(10, TimeUnit.SECONDS);
				} catch (Exception e) {
					// the server closed before any request came; taken tells
				}
			});
			held.start();
			T screen = open.get();
			// If the held thread had already ended when open returned, open sat through the whole
			// hold, so the screen waited.
			boolean waited = !held.isAlive();
			if (!taken.await(10, TimeUnit.SECONDS)) {
				throw new AssertionError("no request came");
			}
			answer.countDown();
			held.join();
			if (waited) {
				throw new AssertionError("the screen waited for the server");
			}
			return screen;
		}
	}
}
