/*
 * Drives the login and registration screen. The constructor fills in saved credentials and starts
 * the logo animation. Button clicks copy the form into the static pending fields and switch the
 * controller's connect mode. handleMessage receives the server's registration reply and, on
 * success, moves the new account into the login form. The static fields are shared with listeners
 * such as CopyClickListener and AcceptForgotListener, and SavePasswordCheckListener writes the
 * "remember" preference that the constructor reads.
 */
package com.dorvolio.ui.game;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.PopupPanel;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.menu.PopupMenu;

import java.util.Calendar;

import vn.talribex.cothu.R;

public final class LoginScreen extends BaseScreen {

	/**
	 * The lowercased name from the last login or register attempt. It is read again when a
	 * registration reply arrives.
	 */
	public static String pendingUsername = "";
	public static String pendingPassword = "";
	/**
	 * Set from the checkbox each time a login starts.
	 */
	public static boolean savePassword = false;
	public static String recoveryUsername = "";

	public LoginScreen() {
		setLayout(R.layout.scr_login);
		// The saved username and password are filled in only when the "remember" preference is
		// true.
		boolean rememberInfo = getPrefBoolean("remember", false);
		CheckBox cb = (CheckBox) findView(R.id.save_info_check);

		if (rememberInfo) {
			EditText userName = (EditText) findView(R.id.txt_login_username);
			EditText password = (EditText) findView(R.id.txt_login_password);
			String savedUserName = getPrefString("username", "");
			String savedPassword = getPrefString("password", "");
			userName.setText(savedUserName);
			password.setText(savedPassword);
			cb.setChecked(true);
		}

		// The listener is attached after setChecked, so restoring the checkbox does not write the
		// preference again.
		cb.setOnCheckedChangeListener(new SavePasswordCheckListener(this));

		findView(R.id.com_login).startAnimation(
				AnimationUtils.loadAnimation(getActivity(),
						R.anim.dialog_fade_in));
		// The register panel starts hidden; switchPanel toggles between the two panels.
		findView(R.id.com_register).setVisibility(View.GONE);

		((TextView) findView(R.id.hotline_id)).setText("2014 © ChessClub | Hotline: " + AppConfig.appId);

		animateLogo();
	}

	/**
	 * No animation is started here. The method only wires currentAnimation so that
	 * nextAnimationToRun starts when it ends.
	 */
	private void chainAnimation(final View element,
			final Animation nextAnimationToRun,
			final Animation currentAnimation) {
		currentAnimation
				.setAnimationListener(new ChainAnimationListener(this, element, nextAnimationToRun));
	}

	/**
	 * True shows the login panel fading in and hides the register panel fading out. False does the
	 * reverse.
	 */
	private void switchPanel(boolean fromLoginToRegister) {
		View login = getRootView().findViewById(R.id.com_login);
		View register = getRootView().findViewById(R.id.com_register);

		login.setVisibility(fromLoginToRegister ? View.VISIBLE : View.GONE);
		login.startAnimation(AnimationUtils.loadAnimation(getActivity(),
				fromLoginToRegister ? R.anim.dialog_fade_in
						: R.anim.dialog_fade_out));

		register.setVisibility(!fromLoginToRegister ? View.VISIBLE : View.GONE);
		register.startAnimation(AnimationUtils.loadAnimation(getActivity(),
				!fromLoginToRegister ? R.anim.dialog_fade_in
						: R.anim.dialog_fade_out));
	}

	/**
	 * Swings the logo through three rotations about its centre: -30 to 20 degrees in 500 ms, 20 to
	 * -10 in 300 ms, then -10 to 0 in 100 ms, 900 ms in all.
	 */
	private void animateLogo() {
		RotateAnimation animArrow = new RotateAnimation(-30f, 20f, findView(R.id.imageView1)
				.getWidth() / 2, findView(R.id.imageView1).getHeight() / 2);
		RotateAnimation animArrow1 = new RotateAnimation(20f, -10f, findView(R.id.imageView1)
				.getWidth() / 2, findView(R.id.imageView1).getHeight() / 2);
		RotateAnimation animArrow2 = new RotateAnimation(-10f, 0, findView(R.id.imageView1)
				.getWidth() / 2, findView(R.id.imageView1).getHeight() / 2);

		animArrow.setDuration(500);
		animArrow1.setDuration(300);
		animArrow2.setDuration(100);

		// The first rotation is started before the chain is wired. This works because the end
		// callbacks only fire later.
		findView(R.id.imageView1).startAnimation(animArrow);
		chainAnimation(findView(R.id.imageView1), animArrow1, animArrow);
		chainAnimation(findView(R.id.imageView1), animArrow2, animArrow1);
	}

	public final void showForgotPasswordDialog() {
		// A new dialog is built on every call; its buttons get listeners bound to this exact
		// dialog instance.
		final PopupPanel regainDialog = new PopupPanel(R.layout.pop_regain_pass);
		regainDialog.withDismissOnTouch();
		((TextView) regainDialog.findView(R.id.title_of_tab_page)).setText(R.string.forgot_password);
		regainDialog.findView(R.id.btn_cancel).setOnClickListener(new CancelForgotListener(this, regainDialog));
		regainDialog.findView(R.id.btn_accept).setOnClickListener(new AcceptForgotListener(this, regainDialog));
		regainDialog.initPopup();
	}

	@Override
	public final boolean handleMessage(Packet p) {
		boolean handled = true;
		int cmd = p.type;
		switch (cmd) {
		case 1:
			// A type 1 packet that arrives while no overlay is showing is dropped, yet still
			// reported as handled.
			if (MainController.instance.isOverlayShowing()) {
				// Field 100 defaults to 1, so a reply without that field counts as a failure.
				int successRegis = (int) p.getInt((short) 100, 1);
				// restore() runs before either branch, so it runs on both success and failure.
				restore();
				if (successRegis == 0) {
					MainController.instance.showMessageRes(R.string.ico_noti_register_success);
					((EditText) findView(R.id.txt_register_username)).setText("");
					((EditText) findView(R.id.txt_register_password)).setText("");
					((EditText) findView(R.id.txt_register_confirm_password)).setText("");
					// After a successful registration, the new credentials, still held in the
					// pending fields, are placed in the login form.
					switchPanel(true);
					((EditText) findView(R.id.txt_login_username)).setText(pendingUsername);
					((EditText) findView(R.id.txt_login_password)).setText(pendingPassword);
				} else {
					// The failure text comes from field 101, with null as the default.
					String message = p.getString((short) 101, null);
					MainController.instance.showNotify(message, true);
				}
			}
			break;
		default:
			handled = super.handleMessage(p);
			break;

		}

		return handled;
	}

	@Override
	public final boolean onBackPressed() {
		return false;
	}

	@Override
	public final boolean canClose() {
		return false;
	}

	@Override
	public final boolean onMenuPressed() {
		// Each item id passed to addItem matches the index that LoginMenuListener switches on.
		PopupMenu m = createDialog(this);
		m.addItem(0, R.string.ico_label_help, R.drawable.ic_help);
		m.addItem(1, R.string.ico_label_about, R.drawable.ic_help);
		m.addItem(2, R.string.ico_label_forgot_password, R.drawable.ic_forgot_pass);
		m.addItem(3, R.string.ico_label_app, R.drawable.ic_app);
		m.showAt(findView(R.id.ic_menu));
		// The listener is attached after showAt, before any item can be tapped.
		m.setListener(new LoginMenuListener(this));
		return true;
	}

	@Override
	public final void onClick(View v) {
		Calendar cal;
		switch (v.getId()) {
		case R.id.imageView1:
			animateLogo();
			break;
		case R.id.btn_login:
			cal = Calendar.getInstance();
			// Login is allowed only if more than 10 s have passed since AppConfig.lastCheckTime,
			// or if the clock now reads earlier than that time.
			if (cal.getTimeInMillis() - AppConfig.lastCheckTime > 10 * 1000
					|| cal.getTimeInMillis() < AppConfig.lastCheckTime) {
				MainController.instance.sideMenu.hide();
				pendingUsername = ((EditText) findView(R.id.txt_login_username)).getText()
						.toString()
						.toLowerCase();
				pendingPassword = ((EditText) findView(R.id.txt_login_password)).getText()
						.toString();
				savePassword = ((CheckBox) findView(R.id.save_info_check)).isChecked();
				// The values copied into the pending fields just before this call are what the
				// switch to connect mode 5 uses.
				MainController.instance.setConnectMode(5);
			} else {
				// Shows the seconds left, using integer division: if lastCheckTime was 3500 ms
				// ago, (10000 - 3500) / 1000 = 6.
				int seconds = (int) ((10 * 1000 - Calendar.getInstance().getTimeInMillis()
						+ AppConfig.lastCheckTime) / 1000);
				// A wait that truncates to 0 is shown as 1 second.
				if (seconds <= 0)
					seconds = 1;
				String time = MainController.instance.getStringRes(R.string.ico_noti_login1) + " "
						+ seconds + " "
						+ MainController.instance.getStringRes(R.string.ico_noti_login2);
				MainController.instance.showNotify(time, true);
			}
			break;
		case R.id.btn_login_register:
			switchPanel(false);
			break;
		case R.id.btn_register:
			pendingUsername = ((EditText) findView(R.id.txt_register_username)).getText()
					.toString()
					.toLowerCase();
			pendingPassword = ((EditText) findView(R.id.txt_register_password)).getText()
					.toString();
			String confirmPassword = ((EditText) findView(R.id.txt_register_confirm_password))
					.getText().toString();
			// All three fields must pass AppConfig.isValidUsername before the passwords are
			// compared.
			if (AppConfig.isValidUsername(pendingUsername)
					&& AppConfig.isValidUsername(pendingPassword)
					&& AppConfig.isValidUsername(confirmPassword)) {
				if (pendingPassword.equals(confirmPassword)) {
					// A registration request uses connect mode 1. Its reply is the type 1 packet
					// handled in handleMessage.
					MainController.instance.setConnectMode(1);
				} else {
					MainController.instance.showMessageRes(R.string.try_input_password);
				}
			} else {
				MainController.instance.showMessageRes(R.string.msg_account_validate);
			}
			break;
		case R.id.btn_cancel:
			switchPanel(true);
			break;
		case R.id.imageViewBanner:
			// Pulses the banner about its centre: it shrinks to 0.9 (200 ms), grows to 1.1 (400
			// ms), then returns to 1 (200 ms).
			ScaleAnimation animo = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, findView(
					R.id.imageViewBanner).getWidth() / 2, findView(R.id.imageViewBanner)
					.getHeight() / 2);
			ScaleAnimation animo1 = new ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f, findView(
					R.id.imageViewBanner).getWidth() / 2, findView(R.id.imageViewBanner)
					.getHeight() / 2);
			ScaleAnimation animo2 = new ScaleAnimation(1.1f, 1f, 1.1f, 1f, findView(
					R.id.imageViewBanner).getWidth() / 2, findView(R.id.imageViewBanner)
					.getHeight() / 2);

			animo.setDuration(200);
			animo1.setDuration(400);
			animo2.setDuration(200);

			findView(R.id.imageViewBanner).startAnimation(animo);
			chainAnimation(findView(R.id.imageViewBanner), animo1, animo);
			chainAnimation(findView(R.id.imageViewBanner), animo2, animo1);
			break;
		case R.id.ic_call_support:
			// Any exception, such as no app being able to handle the dial intent, is swallowed, so
			// the tap does nothing.
			try {
				String sdt = getActivity().getResources().getString(R.string.hotline);
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + sdt));
				getActivity().startActivity(intent);
			} catch (Exception ex) {

			}
			break;
		default:
			break;
		}
	}
}
