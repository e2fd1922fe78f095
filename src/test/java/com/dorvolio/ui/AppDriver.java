/*
 * Drives the whole app from a JVM test. It starts the server process once and records its host in
 * the server.host property, clears the app's static state before each launch, and ties the main
 * looper's clock to wall-clock time through clockOffset. Every user action first calls catchUp so
 * that queued work which is due has run. waitFor alternates catchUp, a draw of every window into
 * one shared bitmap, and short sleeps until its condition holds. Screen lookups read
 * MainController.instance, so they need a launch first.
 */
package com.dorvolio.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.net.Connection;
import com.dorvolio.ui.game.BaseScreen;
import com.dorvolio.ui.game.HomeScreen;
import com.dorvolio.ui.game.LoginScreen;
import com.dorvolio.ui.menu.PopupMenu;

import vn.talribex.cothu.CoThu;
import vn.talribex.cothu.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app the way its host does: the game server stand-in in its own process on this machine,
 * the device's com.google.android.gsf package that CoThu checks, CoThu created by Robolectric, and
 * the main looper turning with its clock kept at real time, as a device's is, running what is due
 * before each tap, key and typed text. Everything else is the app's own code.
 */
public final class AppDriver {
	/**
	 * Set only when this JVM started the process; otherwise stopServer does nothing.
	 */
	private static Process server;

	public static void startServer() throws IOException {
		// a loopback address of this machine; runs side by side may each take another 127.x address
		String host = System.getProperty("server.host", "127.0.0.1");
		// Written back so that later code, such as the raw sockets in the tests, reads the same
		// host even when the default was used.
		System.setProperty("server.host", host);
		// A successful connection on port 6677 means something already listens there, so no
		// process is started and server stays null.
		try (Socket probe = new Socket(host, 6677)) {
			return; // already running
		} catch (IOException free) {
		}
		// The child process runs with this build's test classes and app classes on its class path.
		String cp = new File("target/test-classes").getAbsolutePath() + File.pathSeparator
				+ new File("target/classes").getAbsolutePath();
		server = new ProcessBuilder("java", "-cp", cp, "GameServer", host).redirectErrorStream(true)
				.start();
		// The hook ends the child when this JVM exits, even if stopServer is never called.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		BufferedReader output = new BufferedReader(new InputStreamReader(server.getInputStream()));
		// Blocks until the child prints its first line; end of output, or a line that does not
		// start with "listening", counts as a failed start.
		String line = output.readLine();
		if (line == null || !line.startsWith("listening")) {
			throw new IOException("the server stand-in did not start: " + line);
		}
		// The rest of the child's output is copied to this process's stdout on a daemon thread,
		// which keeps the child's output pipe from filling and does not hold the JVM open.
		Thread drain = new Thread(() -> output.lines().forEach(System.out::println));
		drain.setDaemon(true);
		drain.start();
	}

	public static void stopServer() throws InterruptedException {
		if (server != null) {
			server.destroy();
			// Waiting for the exit makes sure the process has ended before a later startServer
			// probes the port.
			server.waitFor();
			server = null;
		}
	}

	/** Creates CoThu as the launcher would and waits for MainController to show its first page. */
	public static CoThu launch() {
		PackageInfo gsf = new PackageInfo();
		gsf.packageName = "com.google.android.gsf";
		// Robolectric's package manager starts empty; installing this package makes it present for
		// CoThu's check.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gsf);
		// each launch is a new process: the last one's windows and connection end with it; no
		// controller yet, no login, no push id
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			WindowManagerGlobal.getInstance().removeView(window, true);
		}
		// Messages still queued on the old connection's handler are dropped so none of them runs
		// against the new launch.
		if (MainController.instance != null && MainController.instance.connection != null) {
			((Handler) ReflectionHelpers.getField(MainController.instance.connection, "handler"))
					.removeCallbacksAndMessages(null);
			MainController.instance.connection.close();
		}
		MainController.instance = null;
		AppConfig.lastCheckTime = 0;
		AppConfig.deviceToken = null;
		// view animations run in the windows' draws, as on a device, not by Robolectric's own runner
		ShadowView.setUseRealViewAnimations(true);
		// frames come as the clock reaches them, every 16 ms, and do not move it on themselves
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		// Taken before the activity is built, so catchUp moves the looper on by the real time that
		// has passed since this point.
		clockOffset = System.currentTimeMillis() - SystemClock.uptimeMillis();
		CoThu activity = Robolectric.buildActivity(CoThu.class).setup().get();
		// Returns once MainController exists and has a page, or after 10 s without failing.
		waitFor(() -> MainController.instance != null && MainController.instance.currentPage != null, 10000);
		return activity;
	}

	/** Starts the app, registers the account (password "secret1") and logs in: the home screen. */
	public static CoThu signUpAndLogIn(String name) {
		CoThu activity = launch();
		waitFor(() -> page() instanceof LoginScreen, 15000);
		click(activity, R.id.btn_login_register);
		type(activity, R.id.txt_register_username, name);
		type(activity, R.id.txt_register_password, "secret1");
		type(activity, R.id.txt_register_confirm_password, "secret1");
		click(activity, R.id.btn_register);
		// Registration counts as done when the login field shows the pending username; the result
		// of this wait is not checked.
		waitFor(() -> LoginScreen.pendingUsername.equals(text(activity, R.id.txt_login_username)), 15000);
		// Keeps the looper turning and the windows drawing for 2.5 s of real time before the login
		// tap.
		settle(2500);
		click(activity, R.id.btn_login);
		// The error names the account instead of leaving a later lookup to fail without context.
		if (!waitFor(() -> shown(HomeScreen.class), 15000)) {
			throw new AssertionError("no home screen for " + name);
		}
		return activity;
	}

	/** Starts the app and logs in with an account made beforehand: the home screen. */
	public static CoThu logIn(String name) {
		CoThu activity = launch();
		waitFor(() -> page() instanceof LoginScreen, 15000);
		type(activity, R.id.txt_login_username, name);
		type(activity, R.id.txt_login_password, "secret1");
		click(activity, R.id.btn_login);
		if (!waitFor(() -> shown(HomeScreen.class), 15000)) {
			throw new AssertionError("no home screen for " + name);
		}
		return activity;
	}

	/**
	 * One bitmap is reused for every window draw and replaced by a window-sized one when a window
	 * is wider or taller than it; its pixels are never read.
	 */
	private static Bitmap frame;

	/** Real time less the main looper's clock, taken at launch. */
	private static long clockOffset;

	/** Moves the main looper's clock on to real time, running what falls due on the way. */
	public static void catchUp() {
		// Example: at launch real time was 1,000,000 and the looper clock 100, so the offset is
		// 999,900; at real time 1,000,500 with the clock at 300, behind is 300 and 300 ms of
		// messages run. A looper clock that is ahead gives a negative value, and the looper idles
		// for 0.
		long behind = System.currentTimeMillis() - clockOffset - SystemClock.uptimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(behind, 0)));
	}

	/**
	 * Turns the main looper, with its clock following real time, and draws the windows, as the
	 * device does, until the condition holds.
	 */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		// With millis of 0 or less the loop never runs, and the condition is checked once without
		// drawing.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			drawFrame();
			if (condition.getAsBoolean()) {
				// what it brought is laid out and drawn in the next frame, before the user acts on it
				pause(20);
				drawFrame();
				return true;
			}
			// Each round costs about 50 ms plus a frame. An interrupt ends the wait with false and
			// keeps the interrupt flag set.
			if (!pause(50)) {
				return false;
			}
		}
		// One last check after the deadline, so a condition that became true during the last sleep
		// still counts.
		return condition.getAsBoolean();
	}

	/** Runs what is due and draws the windows. */
	private static void drawFrame() {
		catchUp();
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			// createBitmap rejects a zero size, hence the minimum of 1 for windows that are not
			// laid out yet.
			if (frame == null || frame.getWidth() < window.getWidth() || frame.getHeight() < window.getHeight()) {
				frame = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1),
						Bitmap.Config.ARGB_8888);
			}
			draw(window, frame);
		}
	}

	private static boolean pause(long millis) {
		try {
			Thread.sleep(millis);
			return true;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
	}

	public static void settle(long millis) {
		// The condition never holds, so this always runs for the full time, turning the looper and
		// drawing as waitFor does.
		waitFor(() -> false, millis);
	}

	/** The popup on top, or else the page shown. */
	public static BaseScreen top() {
		MainController mc = MainController.instance;
		// Needs a launch first, because MainController.instance is read without a null check.
		return mc.pageStack.isEmpty() ? mc.currentPage : mc.pageStack.get(mc.pageStack.size() - 1);
	}

	public static BaseScreen page() {
		return MainController.instance.currentPage;
	}

	/**
	 * Whether the page shown is of that kind and has come in, its slide and its views' own entry
	 * slides over, so that it takes taps and keys.
	 */
	public static boolean shown(Class<? extends BaseScreen> kind) {
		// Both the main screen's own animation and every view animation in the page's visible tree
		// must have ended.
		return kind.isInstance(page()) && !MainController.instance.mainScreen.isAnimating()
				&& !moving(page().getRootView());
	}

	/** Whether the view, or one visible inside it, has an animation that has not ended. */
	private static boolean moving(View v) {
		if (v.getAnimation() != null && !v.getAnimation().hasEnded()) {
			return true;
		}
		// Children that are not VISIBLE are skipped along with their subtrees, so a running
		// animation in a hidden view does not count.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View child = ((ViewGroup) v).getChildAt(i);
			if (child.getVisibility() == View.VISIBLE && moving(child)) {
				return true;
			}
		}
		return false;
	}

	/** The device's network drops the app's connection. */
	public static void dropNetwork() throws Exception {
		// The connection's own socket is closed from outside the app's code, which leaves the app
		// to find the break itself.
		Field socket = Connection.class.getDeclaredField("socket");
		socket.setAccessible(true);
		((Socket) socket.get(MainController.instance.connection)).close();
	}

	/** A view of the popup on top, else of the page shown, else of the window. */
	public static View find(CoThu activity, int id) {
		// A popup whose root view is not built yet is skipped. Each lookup falls through to the
		// page and then to the activity, so the result is null when no level has the id.
		View v = top().getRootView() == null ? null : top().findView(id);
		if (v == null && page().getRootView() != null) {
			v = page().findView(id);
		}
		return v != null ? v : activity.findViewById(id);
	}

	/** Draws a window as a device's frame does: at the main looper clock's time, at its full size. */
	private static void draw(View window, Bitmap bitmap) {
		Object attachInfo = ReflectionHelpers.getField(window, "mAttachInfo");
		if (attachInfo != null) {
			// Views take their animation time from the attach info's drawing time, so setting it
			// to the looper clock keeps animations in step with catchUp.
			ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
		}
		window.draw(new Canvas(bitmap));
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(CoThu activity, File file) throws IOException {
		View v = activity.getWindow().getDecorView();
		// Uses the decor view's laid-out size; a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		draw(v, bitmap);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public static void click(CoThu activity, int id) {
		click(find(activity, id));
	}

	/** A tap on the view, once what is due has run. */
	public static void click(View v) {
		catchUp();
		v.performClick();
	}

	/** A tap on the list's item at that position, once what is due has run. */
	public static void clickItem(AdapterView<?> list, int position) {
		catchUp();
		// No row view is passed, and the position also serves as the item id.
		list.performItemClick(null, position, position);
	}

	/**
	 * One finger down at (x, y) on the view, moved by (dx, dy) every ms milliseconds, moves times,
	 * and lifted where it stopped; the gesture ends now, once what is due has run.
	 */
	public static void drag(View v, float x, float y, float dx, float dy, int moves, int ms) {
		catchUp();
		// Timestamps are moved back so the gesture ends at the current looper time. Example: with
		// moves 10 and ms 16, the down comes at now minus 160 ms, the moves at minus 144 through
		// 0, and the up at now, at (x + 10dx, y + 10dy).
		long t = SystemClock.uptimeMillis() - (long) moves * ms;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= moves; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * ms, MotionEvent.ACTION_MOVE, x + i * dx, y + i * dy, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + moves * ms, MotionEvent.ACTION_UP, x + moves * dx, y + moves * dy, 0));
	}

	/** A swipe of the pager to that page, once what is due has run. */
	public static void swipe(ViewPager pager, int item) {
		catchUp();
		pager.setCurrentItem(item, true);
	}

	/** The device's key, once what is due has run. */
	public static boolean key(CoThu activity, int code) {
		catchUp();
		// Only a key-down is sent; the result is whatever the activity's onKeyDown returns.
		return activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	/** Opens the page's menu with its menu button and picks the item at that position. */
	public static void pickMenu(CoThu activity, int position) {
		// The page gets 1 s to settle before the menu tap and 300 ms after the pick.
		settle(1000);
		click(activity, R.id.ic_menu);
		waitFor(() -> top() instanceof PopupMenu, 5000);
		// The position indexes the children of the popup's tracks view directly; the wait's result
		// is not checked, so a popup that never opened fails here.
		click(((ViewGroup) top().findView(R.id.tracks)).getChildAt(position));
		settle(300);
	}

	/** Waits for a popup on top that shows the given text in the view with that id. */
	public static boolean waitForText(CoThu activity, int id, String expected, long millis) {
		return waitFor(() -> {
			View v = find(activity, id);
			// find falls back from the popup to the page and then to the window, so the text may
			// be found on any of them; contains also accepts a longer message.
			return v instanceof TextView && ((TextView) v).getText().toString().contains(expected);
		}, millis);
	}

	public static void type(CoThu activity, int id, String text) {
		type((EditText) find(activity, id), text);
	}

	/** Text typed into the field, once what is due has run. */
	public static void type(EditText field, String text) {
		catchUp();
		// setText replaces the field's whole content.
		field.setText(text);
	}

	public static String text(CoThu activity, int id) {
		// Throws if the id finds no view or if the view found is not a TextView.
		return ((TextView) find(activity, id)).getText().toString();
	}
}
