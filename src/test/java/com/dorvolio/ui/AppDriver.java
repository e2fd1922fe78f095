package com.dorvolio.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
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
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app the way its host does: the game server stand-in in its own process on this machine,
 * the device's com.google.android.gsf package that CoThu checks, CoThu created by Robolectric, and
 * the main looper turning with the clock. Everything else is the app's own code.
 */
public final class AppDriver {
	private static Process server;

	public static void startServer() throws IOException {
		// a loopback address of this machine; runs side by side may each take another 127.x address
		String host = System.getProperty("server.host", "127.0.0.1");
		System.setProperty("server.host", host);
		try (Socket probe = new Socket(host, 6677)) {
			return; // already running
		} catch (IOException free) {
		}
		String cp = new File("target/test-classes").getAbsolutePath() + File.pathSeparator
				+ new File("target/classes").getAbsolutePath();
		server = new ProcessBuilder("java", "-cp", cp, "GameServer", host).redirectErrorStream(true)
				.start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		BufferedReader output = new BufferedReader(new InputStreamReader(server.getInputStream()));
		String line = output.readLine();
		if (line == null || !line.startsWith("listening")) {
			throw new IOException("the server stand-in did not start: " + line);
		}
		Thread drain = new Thread(() -> output.lines().forEach(System.out::println));
		drain.setDaemon(true);
		drain.start();
	}

	public static void stopServer() throws InterruptedException {
		if (server != null) {
			server.destroy();
			server.waitFor();
			server = null;
		}
	}

	/** Creates CoThu as the launcher would and waits for MainController to show its first page. */
	public static CoThu launch() {
		PackageInfo gsf = new PackageInfo();
		gsf.packageName = "com.google.android.gsf";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gsf);
		// each launch is a new process: the last one's windows and connection end with it; no
		// controller yet, no login, no push id
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			WindowManagerGlobal.getInstance().removeView(window, true);
		}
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
		CoThu activity = Robolectric.buildActivity(CoThu.class).setup().get();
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
		waitFor(() -> LoginScreen.pendingUsername.equals(text(activity, R.id.txt_login_username)), 15000);
		settle(2500);
		click(activity, R.id.btn_login);
		if (!waitFor(() -> page() instanceof HomeScreen, 15000)) {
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
		if (!waitFor(() -> page() instanceof HomeScreen, 15000)) {
			throw new AssertionError("no home screen for " + name);
		}
		return activity;
	}

	private static Bitmap frame;

	/**
	 * Turns the main looper, with its clock following real time, and draws the windows, as the
	 * device does, until the condition holds.
	 */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
				if (frame == null || frame.getWidth() < window.getWidth() || frame.getHeight() < window.getHeight()) {
					frame = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1),
							Bitmap.Config.ARGB_8888);
				}
				draw(window, frame);
			}
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return condition.getAsBoolean();
	}

	public static void settle(long millis) {
		waitFor(() -> false, millis);
	}

	/** The popup on top, or else the page shown. */
	public static BaseScreen top() {
		MainController mc = MainController.instance;
		return mc.pageStack.isEmpty() ? mc.currentPage : mc.pageStack.get(mc.pageStack.size() - 1);
	}

	public static BaseScreen page() {
		return MainController.instance.currentPage;
	}

	/** The device's network drops the app's connection. */
	public static void dropNetwork() throws Exception {
		Field socket = Connection.class.getDeclaredField("socket");
		socket.setAccessible(true);
		((Socket) socket.get(MainController.instance.connection)).close();
	}

	/** A view of the popup on top, else of the page shown, else of the window. */
	public static View find(CoThu activity, int id) {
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
			ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
		}
		window.draw(new Canvas(bitmap));
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(CoThu activity, File file) throws IOException {
		View v = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		draw(v, bitmap);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public static void click(CoThu activity, int id) {
		find(activity, id).performClick();
	}

	/** Opens the page's menu with its menu button and picks the item at that position. */
	public static void pickMenu(CoThu activity, int position) {
		settle(1000);
		click(activity, R.id.ic_menu);
		waitFor(() -> top() instanceof PopupMenu, 5000);
		((ViewGroup) top().findView(R.id.tracks)).getChildAt(position).performClick();
		settle(300);
	}

	/** Waits for a popup on top that shows the given text in the view with that id. */
	public static boolean waitForText(CoThu activity, int id, String expected, long millis) {
		return waitFor(() -> {
			View v = find(activity, id);
			return v instanceof TextView && ((TextView) v).getText().toString().contains(expected);
		}, millis);
	}

	public static void type(CoThu activity, int id, String text) {
		((EditText) find(activity, id)).setText(text);
	}

	public static String text(CoThu activity, int id) {
		return ((TextView) find(activity, id)).getText().toString();
	}
}
