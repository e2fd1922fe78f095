/*
 * Holds process-wide client state in static fields: the user, balances, level, win/loss counts,
 * screen and device details, app version and the sound, vibration, invite and portrait settings.
 * initDeviceInfo fills device, version and settings fields from an Activity and an optional
 * app.properties resource. loadConfig copies account values from a server Packet, and saveSettings
 * writes the settings back through BaseScreen. The remaining helpers dial, open links, hash, check
 * usernames and keep a persistent device id; several read userName, which must be set first.
 */
package com.dorvolio.animation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Pattern;

import com.dorvolio.net.Logger;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.game.BaseScreen;
import vn.talribex.cothu.CoThu;

public final class AppConfig {
	public static byte teaKey[] = null;
	public static String deviceToken = null;
	public static long lastCheckTime = 0L;
	public static String userName;
	public static long gold;
	public static String configString;
	public static int level;
	public static long money = 0;
	public static String versionName = "";
	public static String versionCode = "";
	public static String dtId = "1";
	public static String spId = "1";
	public static String deviceModel = "android";
	public static String locale = "vi-VI";
	public static int screenWidth;
	public static int screenHeight;
	public static String screenInches;
	private static String cachedUniqueId = "";
	/**
	 * Matches the whole string: 5 to 32 ASCII letters, digits or underscores, so "user_01" passes
	 * and "abcd" or "bad-name" fails.
	 */
	private static final Pattern USERNAME_PATTERN = Pattern
			.compile("[a-zA-Z0-9_]{5,32}");
	public static boolean vibrateEnabled;
	public static boolean soundEnabled;
	public static boolean inviteEnabled;
	public static boolean showPortrait = false;
	public static int winCount;
	public static int lossCount;
	public static String appId = "1900000000";
	public static boolean hasPendingUpdate;
	public static SharedPreferences preferences;
	public static String dataFileName = "emotions_data.xml";
	public static boolean dataLoadEnabled = true;

	public static void saveSettings() {
		BaseScreen.putPrefBoolean("vibrate", vibrateEnabled);
		BaseScreen.putPrefBoolean("sound", soundEnabled);
		BaseScreen.putPrefBoolean("invite", inviteEnabled);
		BaseScreen.putPrefBoolean("show_port", showPortrait);
	}

	public static void addGold(int amount) {
		// gold holds two ints packed into a long; only the first is changed by amount, and the
		// second is carried over as it was.
		int arr[] = GameUtils.unpackInts(gold);
		arr[0] += amount;
		gold = GameUtils.packInts(arr[0], arr[1]);
	}

	public static void initDeviceInfo(Activity activity) {
		DisplayMetrics displaymetrics = activity.getResources()
				.getDisplayMetrics();
		screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
		// keep width as the longer side
		if (screenWidth < screenHeight) {
			int j = screenHeight;
			screenHeight = screenWidth;
			screenWidth = j;
		}
		// Physical height and width in inches are pixels over dpi, and the diagonal is their
		// hypotenuse: 1080 px and 1920 px at 480 dpi give 2.25 and 4.0, so sqrt(5.06 + 16) ≈ 4.59,
		// formatted as "4.6".
		float f = (float) displaymetrics.heightPixels
				/ displaymetrics.ydpi;
		float f1 = (float) displaymetrics.widthPixels
				/ displaymetrics.xdpi;
		screenInches = String.format("%.1f",
				new Object[] { Float.valueOf((float) Math.sqrt(f * f + f1 * f1)) });
		try {
			PackageInfo packageinfo = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0);
			versionName = packageinfo.versionName;
			versionCode = String.valueOf(packageinfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, versionName and versionCode keep their previous values.
			e.printStackTrace();
		}
		deviceModel = Build.MODEL;
		Logger.debug("Infor: " + screenWidth + "x" + screenHeight + " ("
				+ screenInches + " inch)");
		preferences = activity.getSharedPreferences(activity.getPackageName(),
				0);
		// Vibrate, sound and invite default to on and portrait to off when nothing has been saved.
		vibrateEnabled = BaseScreen.getPrefBoolean("vibrate", true);
		soundEnabled = BaseScreen.getPrefBoolean("sound", true);
		inviteEnabled = BaseScreen.getPrefBoolean("invite", true);
		showPortrait = BaseScreen.getPrefBoolean("show_port", false);
		try {
			InputStream resource = CoThu.class
					.getResourceAsStream("/META-INF/app.properties");
			if (resource != null) {
				Properties properties = new Properties();
				properties.load(resource);
				resource.close();
				// Bundled values override dtId and spId only when the keys exist; any exception
				// while reading leaves both as they were.
				dtId = properties.getProperty("dtid", dtId);
				spId = properties.getProperty("spid", spId);
			}
			return;
		} catch (Exception ex) {
			return;
		}

	}

	public static void loadConfig(Packet packet) {
		// Each field is read by numeric tag, falling back to 0 or an empty string when the packet
		// lacks it.
		money = packet.getLong((short) 34, 0L);
		level = packet.getInt((short) 31, 0L);
		gold = packet.getLong((short) 38, 0L);
		winCount = packet.getInt((short) 91, 0L);
		lossCount = packet.getInt((short) 90, 0L);
		configString = packet.getString((short) 27, "");
	}

	public static void dialNumber(String phoneNumber, Activity mainScreen) {
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.DIAL");
			// A DIAL intent opens the dialer with the number filled in rather than placing the
			// call; a failure to start it is only logged.
			intent.setData(Uri.parse((new StringBuilder()).append("tel:")
					.append(phoneNumber).toString()));
			mainScreen.startActivity(intent);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	public static boolean isCurrentUser(String str) {
		return userName.equals(str);
	}

	public static String getUniqueId() {
		SharedPreferences df = MainController.instance.getActivity().getSharedPreferences(
				"PREF_UNIQUE_ID", 0);
		// The id is built once and stored in its own preferences file, so later calls return the
		// same value.
		String id = df.getString("PREF_UNIQUE_ID", null);
		if (id == null) {
			// Concatenating with an empty string turns a null MAC address or ANDROID_ID into the
			// text "null" instead of failing.
			String tmDevice = ""
					+ ((WifiManager) MainController.instance.getActivity().getSystemService(
							Context.WIFI_SERVICE)).getConnectionInfo()
							.getMacAddress();
			String tmSerial = ""
					+ Settings.Secure.getString(MainController.instance.getActivity().getContentResolver(),
							Settings.Secure.ANDROID_ID);
			// The ANDROID_ID hash fills the most significant half of the UUID and the MAC hash the
			// least significant half.
			UUID deviceUuid = new UUID(tmSerial.hashCode(), tmDevice.hashCode());
			id = deviceUuid.toString();
			SharedPreferences.Editor edit = df.edit();
			edit.putString("PREF_UNIQUE_ID", id);
			// commit writes synchronously, so the id is on disk before this method returns.
			edit.commit();
		}
		cachedUniqueId = id;
		return id;
	}

	/**
	 * Maps a game type code from 20 to 24 to its display name; any other code gives "None".
	 */
	public static String getChessTypeName(int i) {
		String name = "";
		switch (i) {
		default:
			name = "None";
			break;
		case 20:
			name = "Caro";
			break;
		case 21:
			name = "C\u1EDD t\u01B0\u1EDBng";
			break;
		case 22:
			name = "C\u1EDD \u00FAp";
			break;
		case 23:
			name = "C\u1EDD v\u00E2y";
			break;
		case 24:
			name = "C\u1EDD th\u1EBF";
			break;
		}
		return name;
	}

	public static String md5(String str) {
		String out = "";
		try {
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(str.getBytes());
			byte messageDigest[] = digest.digest();
			int len = messageDigest.length;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < len; i++) {
				// Masking with 0xFF keeps negative bytes from turning into long hex strings, and
				// single digits get a leading zero, so 0x0A becomes "0a" and a digest gives 32
				// characters.
				String hex = Integer.toHexString(0xFF & messageDigest[i]);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			out = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// An empty string comes back if MD5 is unavailable.
		return out;
	}

	public static void openUrl(String url, Activity activity) {
		try {
			Intent browser = new Intent("android.intent.action.VIEW",
					Uri.parse(url));
			activity.startActivity(browser);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getPrompt() {
		return (new StringBuilder()).append(">").append(userName).toString();
	}

	public static void setUserName(String s) {
		userName = s;
	}

	public static boolean isValidUsername(String s) {
		return USERNAME_PATTERN.matcher(s).matches();
	}

}
