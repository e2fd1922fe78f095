package com.dorvolio.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolio.ui.game.BaseScreen;

import vn.talribex.cothu.CoThu;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app the way its host does: the game server stand-in in its own process on this machine,
 * the device's com.google.android.gsf package that CoThu checks, CoThu created by Robolectric, and
 * the main looper turning with the clock. Everything else is the app's own code.
 */
public final class AppDriver {
	private static Process server;

	public static void startServer() throws IOException {
		System.setProperty("server.host", "127.0.0.1");
		try (Socket probe = new Socket("127.0.0.1", 6677)) {
			return; // already running
		} catch (IOException free) {
		}
		String cp = new File("target/test-classes").getAbsolutePath() + File.pathSeparator
				+ new File("target/classes").getAbsolutePath();
		server = new ProcessBuilder("java", "-cp", cp, "GameServer").redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		if (line == null || !line.startsWith("listening")) {
			throw new IOException("the server stand-in did not start: " + line);
		}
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
		CoThu activity = Robolectric.buildActivity(CoThu.class).setup().get();
		waitFor(() -> MainController.instance != null && MainController.instance.currentPage != null, 10000);
		return activity;
	}

	/** Turns the main looper, with its clock following real time, until the condition holds. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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

	/** A view of the popup on top, else of the page shown, else of the window. */
	public static View find(CoThu activity, int id) {
		View v = top().getRootView() == null ? null : top().findView(id);
		if (v == null && page().getRootView() != null) {
			v = page().findView(id);
		}
		return v != null ? v : activity.findViewById(id);
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(CoThu activity, File file) throws IOException {
		View v = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public static void type(CoThu activity, int id, String text) {
		((EditText) find(activity, id)).setText(text);
	}

	public static String text(CoThu activity, int id) {
		return ((TextView) find(activity, id)).getText().toString();
	}
}
