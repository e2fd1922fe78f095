/*
 * Acts as the app's single screen controller and network listener, with one static instance set by
 * the constructor. attachActivity must run first: it inflates the root layout, wires the side
 * menu, dropdown, sound and connection, and shows the login screen. Incoming packets arrive
 * through the listener callbacks, are posted to the UI thread and routed by handleServerPacket,
 * which updates AppConfig, ChatEmotionManager and the current screen. Full screens replace
 * currentPage, while popups stack above it in pageStack. The back, menu and click handlers,
 * activity results and the "top page" check all look at the newest popup first, then the current
 * screen.
 */
package com.dorvolio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolio.animation.AnimationHelper;
import com.dorvolio.animation.AppConfig;
import com.dorvolio.animation.GameUtils;
import com.dorvolio.animation.ImageCache;
import com.dorvolio.animation.SoundManager;
import com.dorvolio.crypto.CryptoKey;
import com.dorvolio.crypto.CryptoManager;
import com.dorvolio.net.Connection;
import com.dorvolio.net.ConnectionListener;
import com.dorvolio.net.Logger;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.emoticon.Friend;
import com.dorvolio.ui.emoticon.ChatEmotionManager;
import com.dorvolio.ui.emoticon.DropdownAnimator;
import com.dorvolio.ui.emoticon.Whisper;
import com.dorvolio.ui.game.BaseScreen;
import com.dorvolio.ui.game.CategoryScreen;
import com.dorvolio.ui.game.BoardState;
import com.dorvolio.ui.game.HomeScreen;
import com.dorvolio.ui.game.LoginScreen;
import com.dorvolio.ui.game.NotifyCenterScreen;
import com.dorvolio.ui.game.RoomActivity;
import com.dorvolio.ui.game.RoomListActivity;
import com.dorvolio.ui.game.WaitingDialog;
import com.dorvolio.ui.popup.ConfirmDialog;
import com.dorvolio.ui.popup.FriendInfoPopup;
import com.dorvolio.ui.popup.FriendProfileDialog;
import com.dorvolio.ui.popup.InvitePopup;
import com.dorvolio.ui.popup.LevelUpDialog;
import com.dorvolio.ui.popup.MessageDialog;
import com.dorvolio.ui.popup.VipDialog;
import com.dorvolio.ui.view.core.custom.CustomTextView;
import com.dorvolio.ui.view.core.custom.PanelLayout;

import java.util.ArrayList;
import java.util.Calendar;

import vn.talribex.cothu.R;

/**
 * Holds the navigation state (current screen, popup stack, saved screen arguments) and the
 * connection. Other classes reach the controller through the static instance rather than a passed
 * reference.
 */
public final class MainController extends BaseScreen implements ConnectionListener {
	TwiceScreen mainScreen;

	/**
	 * The full screen now shown; it receives input only when pageStack is empty.
	 */
	BaseScreen currentPage;
	public DropdownAnimator dropdownMenu;
	public NotifyCenterScreen sideMenu;

	/**
	 * Set by the constructor, so the most recently built controller is the one every static caller
	 * sees.
	 */
	public static MainController instance;
	private PanelLayout rootPanel;
	private Activity activity;
	private SoundManager audioPlayer;

	/**
	 * Popups open above currentPage, kept in open order so the last element is the topmost one.
	 */
	ArrayList<PopupPanel> pageStack = new ArrayList<PopupPanel>();
	/**
	 * Arguments of screens that can be rebuilt by restoreSavedPage, used as a stack where the last
	 * entry is restored first.
	 */
	ArrayList<ScreenArgs> savedPages = new ArrayList<ScreenArgs>();

	/**
	 * Cleared by pauseApp and shutdown and set again by resumeApp.
	 */
	boolean active = true;
	int loadStep = 0;
	Connection connection;
	private WaitingDialog loadingOverlay;

	private ChatEmotionManager emotionManager;

	/**
	 * The mode chosen in setConnectMode; once the key packet 0x00 arrives it decides which login
	 * packet is sent (5, 1, or any other value for the recovery request).
	 */
	int loginMode;

	public MainController() {
		instance = this;
	}



	/**
	 * Ignores a popup that is already stacked, so calling it twice never makes the same popup
	 * appear twice.
	 */
	final void addPopup(final PopupPanel popup) {
		if (!pageStack.contains(popup)) {
			pageStack.add(popup);
		}
	}

	/**
	 * When the last popup is removed, onStart is called on the current screen, so it can refresh
	 * once it is uncovered again.
	 */
	final void removePopup(final PopupPanel popup) {
		if (pageStack.contains(popup)) {
			pageStack.remove(popup);
			if (pageStack.size() == 0) {
				if (currentPage != null) {
					currentPage.onStart();
				}
			}
		}
	}

	/**
	 * Dismisses from the top of the stack down, then clears the list in case a dismiss does not
	 * remove its own entry.
	 */
	private void clearPageStack() {
		for (int i = pageStack.size() - 1; i >= 0; --i) {
			pageStack.get(i).dismiss();
		}
		pageStack.clear();
	}

	/**
	 * Returns the newest popup or, when none is open, the current screen; it may be null before
	 * the first screen is set.
	 */
	private BaseScreen topPage() {
		return pageStack.size() > 0 ? pageStack.get(pageStack.size() - 1) : currentPage;
	}

	public final View getRootPanel() {
		return rootPanel;
	}

	private void hideOverlay() {
		loadingOverlay.hide(false);
	}

	/**
	 * Types below VipDialog.TYPE_GOLD open a level-up dialog, and any other type opens the VIP
	 * dialog with the same content.
	 */
	public static void showPopup(final int type, final String content) {
		(type < VipDialog.TYPE_GOLD ? new LevelUpDialog(type, content) : new VipDialog(type, content)).initPopup();
	}

	/**
	 * Switches screens at once, with no animation. Open popups are closed first, the old screen
	 * gets onLeave before it is replaced, and the new one gets onShown after its view is attached.
	 * currentPage must already be set, because it is called without a null check.
	 */
	private synchronized void switchPage(BaseScreen newPage) {
		clearPageStack();
		BaseScreen.timestamp = BoardState.currentTime();

		currentPage.onLeave();

		currentPage = newPage;
		mainScreen.setRootView(currentPage.getRootView());
		newPage.onShown();

		// Any screen other than a board is forced back to landscape, which undoes a portrait
		// orientation left over from a board screen.
		if (!isLandscape() && !(currentPage instanceof BoardState)) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	public static void logState(final String status) {
		// Packs the four indices into one int, one byte each, most significant first. For example
		// 1, 2, 3 and 4 log as 16909060 (0x01020304); a value above 255 spills into the next byte.
		Logger.debug(status + "> DistrictId: " + HomeScreen.pendingGameId + " GameId: " + HomeScreen.selectedIndex
				+ " RoomIndex: " + RoomListActivity.gameType + " BoardIndex: " + RoomActivity.currentRoom + " ("
				+ (HomeScreen.pendingGameId << 24 | HomeScreen.selectedIndex << 16 | RoomListActivity.gameType << 8 | RoomActivity.currentRoom)
				+ ")");
	}

	/**
	 * Only one invite popup may be open at a time, so a new invite is dropped while another is
	 * still showing.
	 */
	private void showInviteDialog(Packet message) {

		for (PopupPanel p : pageStack) {
			if (p instanceof InvitePopup)
				return;
		}

		final InvitePopup invitePopup = new InvitePopup(message);
		// Reads the board index from field 203, defaulting to 1; the accept listener receives it
		// for joining that board.
		final int boardIndex = message.getInt((short) 203, 1);
		invitePopup.findView(R.id.btn_accept).setOnClickListener(new InviteAcceptClickListener(this, boardIndex, invitePopup));
		invitePopup.findView(R.id.btn_close).setOnClickListener(new InviteCloseClickListener(this, invitePopup));
		// Schedules PanelDismissTask for this invite 15000 ms (15 s) after it opens.
		invitePopup.getRootView().postDelayed(new PanelDismissTask(this, invitePopup), 15000);
		invitePopup.initPopup();
	}

	public final boolean isLandscape() {
		return activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	/**
	 * Unlike addPopup, it does not check for duplicates. It adds the popup before initPopup so the
	 * popup is already the top page while it initialises.
	 */
	public final synchronized BaseScreen pushPage(final PopupPanel newPage) {
		pageStack.add(newPage);
		newPage.initPopup();
		return newPage;
	}

	/**
	 * The connection callbacks (onError, onConnected, onClosed, onMessage) each post their work to
	 * the UI thread instead of touching views directly.
	 */
	@Override
	public final void onError() {
		Logger.debug("error");
		runOnUiThread(new ReconnectTask(this));
	}

	public final void playSoundEffect(final int soundId) {
		if (AppConfig.soundEnabled) {
			audioPlayer.play(soundId);
		}
	}


	/**
	 * Activity results go to the topmost popup; only when no popup is open does the current screen
	 * receive them.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (pageStack.size() > 0) {
			pageStack.get(pageStack.size() - 1).onActivityResult(requestCode, resultCode, data);
		} else {
			currentPage.onActivityResult(requestCode, resultCode, data);
		}
	}


	/**
	 * The order matters: the overlay exists before it is hidden, the layout is set before any
	 * findViewById, and the main view is found before the login screen is swapped in.
	 */
	public final void attachActivity(Activity activity) {
		this.activity = activity;
		this.loadingOverlay = new WaitingDialog();
		hideOverlay();
		activity.setContentView(R.layout.root_view);

		sideMenu = new NotifyCenterScreen((View) activity.findViewById(R.id.nc).getParent());
		dropdownMenu = new DropdownAnimator((View) activity.findViewById(R.id.dropdown).getParent());
		rootPanel = (PanelLayout) activity.findViewById(R.id.root);
		mainScreen = (TwiceScreen) activity.findViewById(R.id.main);

		audioPlayer = new SoundManager(activity);
		switchPageAnimated(new LoginScreen(), true);

		// The server host comes from the system property "server.host" and falls back to the
		// built-in default.
		connection = new Connection(this, System.getProperty("server.host", "203.0.113.55"));
		emotionManager = new ChatEmotionManager();
		AnimationHelper.fade(rootPanel, 200, .7f, 1f);
	}

	@Override
	public final void onConfigChanged(final Configuration newConfig) {
		if (sideMenu != null) {
			sideMenu.onConfigChanged(newConfig);
		}
		if (currentPage != null) {
			currentPage.onConfigChanged(newConfig);
		}
	}


	/**
	 * With a null target, it uses the view that has focus. If no view has focus, the resulting
	 * exception is caught and only logged.
	 */
	public final void hideKeyboard(View target) {
		if (target == null) {
			target = activity.getCurrentFocus();
		}

		InputMethodManager imm;
		try {
			imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
			target.requestLayout();
		} catch (Exception ex) {
			Logger.error("Error when close keyboard");
		}
	}


	@Override
	public final void handleClick(final View v, final PopupPanel sender) {
		switch (v.getId()) {
		// Copies the checkbox states into AppConfig and saves them. The invite option is stored
		// inverted, because its checkbox means "don't show invites".
		case R.id.save_config: {
			final View contentView = sender.getRootView();
			AppConfig.soundEnabled = ((CheckBox) contentView.findViewById(R.id.check_sound)).isChecked();
			AppConfig.vibrateEnabled = ((CheckBox) contentView.findViewById(R.id.check_vibrate)).isChecked();
			AppConfig.inviteEnabled = !((CheckBox) contentView.findViewById(R.id.check_not_show_invite)).isChecked();

			boolean currentPort = AppConfig.showPortrait;
			boolean checkPort = ((CheckBox) contentView.findViewById(R.id.check_show_port)).isChecked();
			boolean changed = currentPort != checkPort;
			AppConfig.showPortrait = ((CheckBox) contentView.findViewById(R.id.check_show_port)).isChecked();

			AppConfig.saveSettings();
			// A change to the portrait option only affects orientation while a board is shown. If
			// the board is not in landscape, it is switched to landscape and the popup is
			// dismissed right away. Otherwise it is switched to portrait.
			if (changed) {
				if (instance.currentPage instanceof BoardState) {
					if (instance.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						instance.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						sender.dismiss();
						break;
					}
					instance.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		}
		// save_config has no break and falls through to this case, so saving also dismisses the
		// popup. Every path then reaches super.handleClick.
		case R.id.close_popup:
			sender.dismiss();
			break;
		}

		super.handleClick(v, sender);
	}

	/**
	 * Moves focus to the field 200 ms after the call, so the popup can lay out first, and
	 * registers InputDismissTask to run when the popup closes.
	 */
	public final void focusPopupEditText(EditText sendEditText, final PopupPanel forPanel) {
		sendEditText.postDelayed(new InputFocusTask(this, sendEditText), 200);
		forPanel.setDismissListener(new InputDismissTask(this, sendEditText));
	}

	public final void savePage(final ScreenArgs pagePack) {
		savedPages.add(pagePack);
	}

	/**
	 * Animated form of switchPage. The old screen is not given onLeave here; it is handed to
	 * ScreenReplaceTask together with the new screen and passed to swapView. currentPage changes
	 * before the animation ends, so the new screen already receives input during the swap.
	 */
	public final synchronized void switchPageAnimated(BaseScreen newPage, final boolean forward) {
		final BaseScreen oldPage = currentPage;
		clearPageStack();
		BaseScreen.timestamp = BoardState.currentTime();

		currentPage = newPage;
		mainScreen.swapView(newPage.getRootView(), forward, new ScreenReplaceTask(this, newPage, oldPage));

		if (!isLandscape() && !(currentPage instanceof BoardState)) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	public final void runOnUiThread(final Runnable action) {
		activity.runOnUiThread(action);
	}

	/**
	 * Sends type 0x3c with the text in field 0x14, the same field layout as sendTextRequest, which
	 * uses type 0x11.
	 */
	public final void sendMessageText(final String msg) {
		final Packet clientMessage = new Packet((short) 0x3c);
		clientMessage.putString((short) 0x14, msg);
		sendRequest(clientMessage);
	}

	/**
	 * Only screens whose layout has an ads view show the banner; anywhere else the call does
	 * nothing. Clicking the banner is handled by LinkClickListener with the given url.
	 */
	public final void showAd(final String text, final String url) {
		if (currentPage != null) {
			final CustomTextView ads = (CustomTextView) currentPage.findView(R.id.ads);
			if (ads != null) {
				ads.resetGravity();
				ads.setText(text);
				ads.startScroll();
				ads.setVisibility(View.VISIBLE);
				ads.setOnClickListener(new LinkClickListener(this, url));
			}
		}
	}

	/**
	 * When showBtn is true the dialog is set to dismiss itself after a delay; otherwise it stays
	 * until the user closes it.
	 */
	public final void showNotify(final String message, final boolean showBtn) {
		final MessageDialog messageDialog = new MessageDialog();
		final TextView notifyMessage = (TextView) messageDialog.findView(R.id.txt_notify_msg);
		notifyMessage.setText(message);
		if (showBtn) {
			messageDialog.dismissAfterDelay();
		}
		pushPage(messageDialog);
	}

	@Override
	public final void onMessage(Packet message) {
		runOnUiThread(new MessageDispatchTask(this, message));
	}

	@Override
	public final void onConnected() {
		Logger.debug("connected");
		runOnUiThread(new MessageTask(this));
	}

	public final void showStringResMessage(final int msgId) {
		showNotify(getStringRes(msgId), true);
	}

	public final synchronized void replaceView(View next) {
		mainScreen.replaceView(next);
	}

	public final void dispatchPacket(final Packet clientMessage) {
		sendRequest(clientMessage);
	}

	/**
	 * Runs the task on the root panel's handler 2000 ms later.
	 */
	public final void runDelayed(final Runnable runnable) {
		rootPanel.postDelayed(runnable, 2000);
	}

	public final void sendTextRequest(final String req) {
		final Packet clientMessage = new Packet((short) 0x11);
		clientMessage.putString((short) 0x14, req);
		sendRequest(clientMessage);
	}

	@Override
	public final void onClosed() {
		Logger.debug("connect failure");
		runOnUiThread(new ErrorRetryTask(this));
	}

	/**
	 * Xử lý tất cả các gói tin trả về từ server 
	 */
	public final void handleServerPacket(final Packet packet) {

		switch (packet.type) {
		case (short) 0x00: {
			// The server's key packet: it stores the key, turns on packet encryption and installs
			// the key in CryptoManager before any login packet is built, so the login request goes
			// out encrypted.
			final byte[] keyBytes = packet.getBytes((short) 2);
			AppConfig.teaKey = keyBytes;
			Packet.encryptionState = 1;
			CryptoManager.getInstance().setKey(new CryptoKey(keyBytes));
			Packet message;
			Logger.debug(">>>>>>>>>>>>>>>>>>>>>> TEA " + new String(keyBytes));
			// Mode 5 sends an MD5 of the password in field 0x15 and adds the screen size, plus the
			// device token when there is one. Mode 1 sends the password as entered in field 0x16.
			if (loginMode == 5) {
				message = new Packet((short) 0x05);
				message.putString((short) 0x14, LoginScreen.pendingUsername)
				.putString((short) 0x15, AppConfig.md5(LoginScreen.pendingPassword))
				.putInt((short) 0x05, AppConfig.dtId).putInt((short) 0x06, AppConfig.spId)
				.putLong((short) 0x0C, 1).putString((short) 0x0B, AppConfig.deviceModel)
				.putString((short) 0x0A, AppConfig.getUniqueId())
				.putString((short) 0x07, AppConfig.versionName).putString((short) 0x0D, AppConfig.locale)
				.putInt((short) 0x0E, AppConfig.screenWidth).putInt((short) 0x0F, AppConfig.screenHeight);
				if (AppConfig.deviceToken != null) {
					message.putString((short) 0x10, AppConfig.deviceToken);
				}
			} else if (loginMode == 1) {
				message = new Packet((short) 0x01).putString((short) 0x14, LoginScreen.pendingUsername)
				.putString((short) 0x16, LoginScreen.pendingPassword).putInt((short) 0x05, AppConfig.dtId)
				.putInt((short) 0x06, AppConfig.spId).putLong((short) 0x0C, 1).putString((short) 0x0B, AppConfig.deviceModel)
				.putString((short) 0x0A, AppConfig.getUniqueId()).putString((short) 0x07, AppConfig.versionName)
				.putString((short) 0x0D, AppConfig.locale);
			} else {
				// Any other mode, including 2, sends recovery request 0x02, which carries only the
				// recovery username and device details.
				message = new Packet((short) 0x02).putString((short) 0x14, LoginScreen.recoveryUsername)
				.putInt((short) 0x05, AppConfig.dtId).putInt((short) 0x06, AppConfig.spId).putLong((short) 0x0C, 1)
				.putString((short) 0x0B, AppConfig.deviceModel).putString((short) 0x0A, AppConfig.getUniqueId())
				.putString((short) 0x07, AppConfig.versionName).putString((short) 0x0D, AppConfig.locale);
			}
			sendRequest(message);
			// Shows the loading overlay until the reply is handled; the 0x05 handler hides it on
			// success.
			reload();
		}
		break;
		case (short) 0x02:
			restore();
			showNotify(packet.getString((short) 0x65, ""), false);
			break;
		case (short) 0x03:
			if (packet.getInt((short) 0x64, 1) == 0) {
				showStringResMessage(R.string.ico_label_update_succes);
			} else {
				showStringResMessage(R.string.ico_label_update_unsucces);
			}
			break;
		case (short) 0x05:
			// Login reply. The friend list is requested only when none is cached, and appId keeps
			// its old value if the packet lacks field 0x1A.
			loadStep = 1;
			ChatEmotionManager.clearAll();
			if (ChatEmotionManager.friendList == null || ChatEmotionManager.friendList.size() == 0) 
				MainController.instance.sendPlayerListRequest();
			AppConfig.appId = packet.getString((short) 0x1A, AppConfig.appId);
			// The rest of the reply is applied only while the loading overlay is showing, that is,
			// while this client is waiting for a login answer.
			if (instance.loadingOverlay.isShowing()) {
				if (packet.getInt((short) 0x64, 1) == 0) {
					AppConfig.lastCheckTime = Calendar.getInstance().getTimeInMillis();
					sideMenu.show();
					if (LoginScreen.savePassword) {
						BaseScreen.putPrefString("username", LoginScreen.pendingUsername);
						BaseScreen.putPrefString("password", LoginScreen.pendingPassword);
					}
					BaseScreen.putPrefBoolean("remember", LoginScreen.savePassword);

					// Load profile
					AppConfig.loadConfig(packet);
					AppConfig.setUserName(LoginScreen.pendingUsername);
					// If the server names a board (field 0xCB above 0), the client joins it
					// instead of changing screens. The overlay stays up until the join reply calls
					// restore.
					final int boardIndex = packet.getInt((short) 0xCB, 0);
					if (boardIndex > 0) {
						joinBoard(boardIndex);
						break;
					}
					// Coming from login, the home screen slides in forward; coming from a board,
					// it slides in backward. Saved screens are discarded either way.
					if (currentPage instanceof LoginScreen) {
						switchPageAnimated(new HomeScreen(), true);
						savedPages.clear();
					} else if (currentPage instanceof BoardState) {
						switchPageAnimated(new HomeScreen(), false);
						savedPages.clear();
					}
					ChatEmotionManager.loadChatLogs();
					hideOverlay();
					break;
				}
				// On failure, a domain in field 0x19 opens a dialog that either opens that domain
				// or finishes via FinishTask. Otherwise the app returns to the login screen and
				// shows the server's text.
				final String domain = packet.getString((short) 0x19, null);
				final String title = packet.getString((short) 0x65, "");
				if (domain != null) {
					restore();
					getDialog().showWithLabels(title, new UrlOpenTask(this, domain), getStringRes(R.string.ok_label),
							new FinishTask(this), getStringRes(R.string.ico_cancel));
					break;
				}
				resetToLogin();
				instance.showNotify(title, true);
				savedPages.clear();
			}
			break;
		case (short) 0x06: {
			final int id = packet.getInt((short) 0x5b, 0);
			// Passes the image bytes, the id from field 0x5b and the long from field 0x5a to the
			// image cache.
			ImageCache.deliverImage(packet.getBytes((short) 0x5c), id, packet.getLong((short) 0x5a, 0));
		}
		break;
		case (short) 0x09:
			restore();
			if (packet.getInt((short) 0x64, 1) == 0) {
				showStringResMessage(R.string.ico_noti_change_pass_success);
			}
			break;

		case (short) 0x0f:
			// Landscape shows FriendProfileDialog and portrait shows FriendInfoPopup. Both are
			// dimmed and close when touched outside.
			if (instance.isLandscape()) {
				final PopupPanel profile = new FriendProfileDialog(packet);
				profile.withDismissOnTouch();
				profile.withBackground(new ColorDrawable(0xaa000000));
				profile.initPopup();
			} else {
				final PopupPanel profile = new FriendInfoPopup(packet);
				profile.withDismissOnTouch();
				profile.withBackground(new ColorDrawable(0xaa000000));
				profile.initPopup();
			}

			this.restore();
			break;

		case (short) 0x17:// Danh sách user
			ChatEmotionManager.readFriendList(packet);
			break;
		case (short) 0x18:
		case (short) 0x1b:
		case (short) 0x1c:
			// These packet types are only released; nothing else is done with them.
			packet.release();
			break;
		/**
		 * Thêm bạn bè
		 */
		case (short) 0x23: {
			restore();
			final String result = packet.getString((short) 0x65, "");
			// Here a missing result code defaults to 0, so a reply without field 0x64 counts as
			// success and adds the friend.
			if (packet.getInt((short) 0x64, 0) == 0) {
				showStringResMessage(R.string.cc_add_friend_notify_success);
				final Friend entry = new Friend();
				entry.name = packet.getString((short) 0x14, "");
				ChatEmotionManager.addFriend(entry);
				break;
			}
			showNotify(result, true);
		}
		break;
		case (short) 0x24: {
			restore();
			final String email = packet.getString((short) 0x14, "");
			final String addFriendNoti = getStringRes(R.string.accept_friend_header);
			showNotify(addFriendNoti + email, true);
		}
		break;
		/**
		 * Xóa bạn bè
		 */
		case (short) 0x25: {
			// Removes the friend named in field 0x14 from the cached list before the notice shows
			// the same name.
			ChatEmotionManager.removeFriend(packet.getString((short) 0x14, ""));
			restore();
			final String username = packet.getString((short) 0x14, "");
			final String abortFriendNoti = getStringRes(R.string.abort_friend_header);
			showNotify(abortFriendNoti + username, true);
		}
		break;
		case (short) 0x32:
			restore();
			new CategoryScreen(packet, 6).initPopup();
			break;

		/**
		 * SMS confirmation
		 */
		case (short) 0x33: {
			restore();
			final String dialogTitle = packet.getString((short) 0x65, "");
			final String phone = packet.getString((short) 0xa1, "");
			final String message = packet.getString((short) 0xa0, "");
			final String domain = packet.getString((short) 0xa2, "");
			final ConfirmDialog smsDialog = new ConfirmDialog();
			// With an empty server title, the prompt is built from three string resources around
			// the phone number and domain. Agreeing runs SmsSendTask with that number and message.
			smsDialog.showWithLabels(dialogTitle.equals("") ? getStringRes(R.string.qst_send_smsconfirm_header) + phone
					+ getStringRes(R.string.qst_send_smsconfirm_body) + domain + getStringRes(R.string.qst_send_smsconfirm_footer)
					: dialogTitle, new SmsSendTask(this, phone, message), getStringRes(R.string.ico_agree), null,
					getStringRes(R.string.ico_cancel));
			smsDialog.withDismissOnTouch();
			smsDialog.initPopup();
		}
		break;

		/**
		 * Card charge answer
		 */
		case (short) 0x34:
			restore();
			showNotify(packet.getString((short) 0x65, ""), true);
			break;

		case (short) 0x51:
		case (short) 0x54: {
			// Skips the first recordCount packets chained after this one by linking past them.
			// Example: with a chain p→a→b→c and a count of 2, the loop stops at c and p.next
			// becomes c. The loop also stops early at the end of the chain.
			int recordCount = packet.getInt((short) 0x69, 0);
			Packet next;
			for (next = packet.next; next != null && recordCount > 0; next = next.next, recordCount--) {
			}
			packet.next = next; // cut links
		}
		break;

		case (short) 0x52:
			restore();
			CategoryScreen.showEmailDetail(packet);
			break;

		/**
		 * Email
		 */
		case (short) 0x53:
			instance.showStringResMessage(R.string.ico_noti_delete_email_success);
			break;

		/**
		 * Whisper
		 */
		case (short) 0x5a: {
			final Whisper privateMessage = new Whisper(packet);
			/**
			 * Send mail 
			 */
			if (packet.getInt((short) 0x64, 0) != 0) {
				final ConfirmDialog confirmDialog = new ConfirmDialog();
				confirmDialog.show(privateMessage.sender + " hiện đang offline, bạn có muốn gửi mail cho " + privateMessage.sender + " không?",
						new OpenDialogTask(this, privateMessage));
				confirmDialog.initPopup();
				break;
			}
			privateMessage.isOwn = false;
			// A whisper whose sender is the current user is not stored again.
			if (!privateMessage.sender.equals(AppConfig.userName)) {
				ChatEmotionManager.addWhisper(privateMessage);
			}
		}
		break;

		case (short) 0xc7: {
			this.restore();
			ConfirmDialog confirmDialog = new ConfirmDialog();
			confirmDialog.withDismissOnTouch();
			// OK runs PanelTask for this dialog; cancel has no action.
			confirmDialog.showWithLabels(packet.getString((short) 0x65, ""), new PanelTask(this, confirmDialog),
					instance.getStringRes(R.string.str_ok), null, instance.getStringRes(R.string.str_cancel));
			confirmDialog.initPopup();
		}
		break;

		/**
		 * Emotion packet
		 */
		case (short) 0xcb:
			emotionManager.onEmotionsReceived(packet);
			break;

		/**
		 * Join board; asks for the board password on failure
		 */
		case (short) 0xfa: {
			// Join-board reply. On success it makes sure emotions are cached and requests packet
			// 0xcb if they are not.
			final int success = packet.getInt((short) 0x64, 0);
			restore();
			if (success == 0) {
				if (!emotionManager.initEmotionCache()) {
					sendRequest(new Packet((short) 0xcb));
				}
				// A screen that reports canClose is registered before it is replaced.
				if (currentPage != null && currentPage.canClose()) {
					currentPage.register();
				}
				// If a board is already showing, the new board is swapped in through a UI-thread
				// task. Otherwise the portrait setting chooses an instant switch or an animated
				// slide-in.
				if (currentPage instanceof BoardState) {
					final BoardState newTable = new BoardState(packet);
					runOnUiThread(new ScreenSwapTask(this, newTable));
					if (!isLandscape() && !(currentPage instanceof BoardState)) {
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				} else if (AppConfig.showPortrait) {
					switchPage(new BoardState(packet));
				} else {
					switchPageAnimated(new BoardState(packet), true);
				}
				if (AppConfig.showPortrait) {
					instance.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;
			}

			// On failure, a password prompt opens at the bottom of the screen.
			// SendMessageClickListener receives the field, the popup and the original packet to
			// retry the join.
			PopupPanel editDialog = new PopupPanel(R.layout.pop_edittext_button);
			EditText editText = ((EditText) editDialog.findView(R.id.pop_edittext));
			editText.setHint(R.string.ico_input_board_password);

			focusPopupEditText(editText, editDialog);
			editDialog.findView(R.id.pop_button).setOnClickListener(new SendMessageClickListener(this, editText, editDialog, packet));
			editDialog.setDismissListener(new InputDismissListener(this, editText));
			editDialog.withDismissOnTouch();
			editDialog.withGravity(Gravity.BOTTOM);
			editDialog.initPopup();
		}
		break;

		/**
		 * Invitation
		 */
		case (short) 0xff:
			// Invites are dropped silently when the user has turned them off in the settings menu.
			if (AppConfig.inviteEnabled) {
				showInviteDialog(packet);
			}
			break;

		case (short) 0x141:
			// Only the current user's balance changes, by the amount in field 0x22a. For example,
			// 1000 plus 500 gives 1500. The label is redrawn only when the home screen is on top.
			if (packet.getString((short) 0x14, "").equals(AppConfig.userName)) {
				AppConfig.money += (long) packet.getInt((short) 0x22a, 0);
				BaseScreen top = topPage();
				if (top instanceof HomeScreen)
					top.findViewAs(R.id.home_money, TextView.class).setText(GameUtils.formatCount(AppConfig.money));
			}
			break;

		case (short) 0x320: {
			// Closes the connection before returning to the login screen, so no further packets
			// reach the old session.
			connection.close();
			resetToLogin();
			showNotify(packet.getString((short) 0x65, "No message"), true);
		}
		break;

		default:
			Logger.error("Not process:" + packet);
			break;
		}

	}

	/**
	 * Sends type 0x0f with the text in field 0x14, through sendAndRefresh rather than sendRequest.
	 */
	public final void sendChatMessage(final String string) {
		final Packet clientMessage = new Packet((short) 0xf);
		clientMessage.putString((short) 0x14, string);
		sendAndRefresh(clientMessage);
	}

	public final ChatEmotionManager getEmotionManager() {
		return emotionManager;
	}

	public final void showMessageRes(int id) {
		showStringResMessage(id);
	}

	@Override
	public final void sendRequest(final Packet message) {
		connection.send(message);
	}

	public final String getStringRes(final int resId) {
		return activity.getResources().getString(resId);
	}

	/**
	 * Vibrates for 100 ms when vibration is enabled; any failure to get the vibrator is ignored.
	 */
	public final void vibrate() {
		if (AppConfig.vibrateEnabled) {
			try {
				((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Sends join request 0xfa with the board id in field 0xcb; the reply is handled in the 0xfa
	 * case.
	 */
	public final void joinBoard(final int roomId) {
		final Packet request = new Packet((short) 0xfa);
		request.putInt((short) 0xcb, roomId);
		connection.send(request);
	}

	/**
	 * Every mode except 2 first checks both the username and the password with isValidUsername and
	 * stops with a message if either fails. If connect returns true, the controller acts as if it
	 * just connected; otherwise it shows the loading overlay and waits.
	 */
	public final void setConnectMode(int mode) {
		loginMode = mode;
		if (mode != 0x2) {
			boolean valid = true;
			if (!AppConfig.isValidUsername(LoginScreen.pendingUsername) || !AppConfig.isValidUsername(LoginScreen.pendingPassword)) {
				instance.showStringResMessage(R.string.msg_account_validate);
				valid = false;
			}

			if (!valid)
				return;
		}
		if (connection.connect()) {
			onConnected();
		} else {
			reload();
		}
	}



	@Override
	public final boolean onBackPressed() {
		// Back is consumed while a screen swap is animating, so the user cannot navigate in the
		// middle of a transition.
		if (mainScreen == null ? false : mainScreen.isAnimating()) {
			return true;
		}

		// Before attachActivity, loadingOverlay is null and back is not handled.
		if (loadingOverlay != null) {
			final BaseScreen overlay = topPage();

			// Offers back to the topmost popup first, then the side menu, then the current screen.
			// The first one that handles it stops the chain, and chat logs are saved whenever back
			// was consumed.
			if ( 
					((overlay != currentPage) && overlay.onBackPressed())
					|| sideMenu.closeIfOpen() || currentPage.onBackPressed()) {
				ChatEmotionManager.saveChatLogs();
				return true;
			}
		}

		return false;
	}

	/**
	 * Hides the keyboard only when the input method is accepting text. A missing focused view
	 * causes an exception, which is caught and logged.
	 */
	public final void hideKeyboardIfVisible() {
		InputMethodManager imm;
		try {
			imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isAcceptingText())
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

		} catch (Exception ex) {
			Logger.error("Error when close keyboard");
		}
	}

	public final void showConfigMenu() {
		final PopupPanel configPopup = new PopupPanel(R.layout.menu_configuration);
		configPopup.setClickHandler(this);
		configPopup.withGravity(Gravity.CENTER);

		// Fills the checkboxes from AppConfig, inverting the invite option to match how
		// handleClick saves it.
		final View popupView = configPopup.getRootView();
		((CheckBox) popupView.findViewById(R.id.check_sound)).setChecked(AppConfig.soundEnabled);
		((CheckBox) popupView.findViewById(R.id.check_vibrate)).setChecked(AppConfig.vibrateEnabled);
		((CheckBox) popupView.findViewById(R.id.check_not_show_invite)).setChecked(!AppConfig.inviteEnabled);

		((CheckBox) popupView.findViewById(R.id.check_show_port)).setChecked(AppConfig.showPortrait);

		// The portrait option is hidden on small screens
		if (AppConfig.screenHeight < 0x12C) {
			// The row is hidden when the height is below 300 (0x12C).
			final View portLayout = popupView.findViewById(R.id.port_layout);
			portLayout.setVisibility(View.GONE);
		}

		configPopup.initPopup();
	}

	/**
	 * Pushes a new confirm dialog onto the popup stack and returns it for the caller to configure.
	 */
	public final ConfirmDialog getDialog() {
		return (ConfirmDialog) pushPage(new ConfirmDialog());
	}



	@Override
	public final Activity getActivity() {
		return activity;
	}

	@Override
	public final void reload() {
		loadingOverlay.show((Runnable) null);
	}

	@Override
	public final void restore() {
		loadingOverlay.hide(false);
	}

	@Override
	public final boolean onMenuPressed() {
		// Menu is consumed while animating; otherwise the top page decides, but only once the
		// overlay exists.
		return (mainScreen == null ? false : mainScreen.isAnimating()) || (loadingOverlay == null ? false : topPage().onMenuPressed());
	}

	/**
	 * Clicks on views that are not visible are ignored. The menu icon and the support icon are
	 * handled here, and all other clicks go to the top page. Exceptions are printed instead of
	 * propagating.
	 */
	@Override
	public final void onClick(View v) {
		try {
			if (v.getVisibility() != View.VISIBLE)
				return;
			switch (v.getId()) {
			case R.id.ic_menu: {
				if (onMenuPressed()) {
					return;
				} 
				break;
			}
			case R.id.ic_call_support:
				// Passes AppConfig.appId and the activity to AppConfig.dialNumber.
				AppConfig.dialNumber(AppConfig.appId, activity);
				break;
			default:
				BaseScreen top = topPage();
				Logger.debug("Click:" + v + " " + top);
				if (top != null)
					top.onClick(v);
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	public final void pauseApp() {
		active = false;
	}

	public final void resumeApp() {
		active = true;
	}

	/**
	 * Releases sounds, closes the connection and lets the current screen leave. Each step is
	 * skipped if its object was never created.
	 */
	public final void shutdown() {
		active = false;
		if (audioPlayer != null) {
			audioPlayer.releaseAll();
		}
		if (connection != null) {
			connection.close();
		}
		if (currentPage != null) {
			currentPage.onLeave();
		}
	}

	/**
	 * Requests the player list (type 0x17) with the fixed values -1, 0 and 100; the reply is read
	 * in the 0x17 case.
	 */
	public final void sendPlayerListRequest() {
		Packet message = new Packet((short) 0x17);
		message.putLong((short) 0x48, -1);
		message.putLong((short) 0x3C, 0);
		message.putLong((short) 0x3D, 100);
		sendRequest(message);
	}

	public final void startPing() {
		connection.startPing();
	}


	public final void stopPing() {
		connection.stopPing();
	}

	/**
	 * Reconnects in mode 5, so the saved username and hashed password are used without user input.
	 * The overlay shows a message and has ResetTask attached.
	 */
	public final void reconnect() {
		setConnectMode(5);
		Logger.debug("reconnect");
		loadingOverlay.showWithMessage("Đang kết nối lại", new ResetTask(this));
	}

	/**
	 * currentPage is cleared before the switch, so the animated swap gets a null old page and
	 * onLeave is not called twice. Nothing happens if the login screen is already shown.
	 */
	public final void resetToLogin() {
		this.restore();
		if (!(currentPage instanceof LoginScreen)) {
			if (currentPage != null) {
				currentPage.onLeave();
			}
			currentPage = null;
			mainScreen.reset();
			switchPageAnimated(new LoginScreen(), true);
			sideMenu.hide();
		}
	}


	public final boolean isOverlayShowing() {
		return loadingOverlay.isShowing();
	}

	/**
	 * Closes the socket first, then follows the same path as a connection error.
	 */
	public final void disconnectWithError() {
		connection.close();
		this.onError();
	}

	/**
	 * Rebuilds the last saved screen by creating an instance of its class and passing it the saved
	 * arguments. With nothing saved it falls back to the home screen, but returns false if home is
	 * already shown. Any failure closes all popups and returns false.
	 */
	public final boolean restoreSavedPage() {
		try {
			ScreenArgs pack = savedPages.size() > 0 ? savedPages.remove(savedPages.size() - 1) : null;
			BaseScreen page;
			if (pack != null) {
				Logger.debug("loaded:" + pack);
				Logger.debug(pack.screenClass.getName());
				page = pack.screenClass.newInstance();
				page.onLoggerAttached(pack);
			} else {
				if (currentPage instanceof HomeScreen) {
					return false;
				}
				page = new HomeScreen();
			}
			// Restored screens slide in backward, unlike forward navigation.
			switchPageAnimated(page, false);
			Logger.debug("show home");
			return true;
		} catch (Exception e) {
			clearPageStack();
			e.printStackTrace();
		}
		return false;
	}
}
