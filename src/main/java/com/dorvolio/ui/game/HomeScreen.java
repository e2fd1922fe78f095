/*
 * Builds and drives the home lobby: the constructor fills in the player's name, level, progress
 * bar, money and arc menu, wires the game icons and slides the panels in. Taps then bounce the
 * icons, and picking a game sends either a command or a type 201 request. handleMessage applies
 * server replies by opening dialogs, updating money and counts, or starting the exit. Listener
 * classes share the package fields tapped, lastTapTime and homeMenu, plus the static selectedIndex
 * and pendingGameId, which outlive any one screen. Logout reaches startIntro by the type 10 reply
 * or a 10 s fallback, and introPending lets only the first run.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.animation.GameUtils;
import com.dorvolio.animation.ImageCache;
import com.dorvolio.animation.TouchScaleHelper;
import com.dorvolio.arcmenu.ArcMenu;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.menu.PopupMenu;
import com.dorvolio.ui.popup.ConfirmDialog;
import com.dorvolio.ui.popup.DistrictDialog;
import com.dorvolio.ui.view.ClipProgressBar;

import vn.talribex.cothu.R;

public final class HomeScreen extends BaseScreen {
	/**
	 * Last game number picked by either click path; being static, it survives a rebuilt screen.
	 */
	public static int selectedIndex = 0;
	/**
	 * Stays -1 until a type 201 reply arrives and handleMessage sets it to 0. From then on, game
	 * picks send a type 201 packet carrying it instead of calling sendCommand.
	 */
	public static int pendingGameId = -1;

	ArcMenu homeMenu;
	/**
	 * Time of the last tap-started bounce in epoch milliseconds, written by HomeGestureListener.
	 */
	long lastTapTime = 0;
	/**
	 * Set when a bounce or the exit starts; while it is true, taps on the game layout start no new
	 * bounce.
	 */
	boolean tapped = false;
	/**
	 * Guards startIntro so the exit animations run at most once per screen.
	 */
	private boolean introPending = true;

	public HomeScreen() {
		setLayout(R.layout.scr_home);
		findViewAs(R.id.username, TextView.class).setText(
				LoginScreen.pendingUsername);
		findViewAs(R.id.num_level, TextView.class).setText(String.valueOf(AppConfig.level));
		final ClipProgressBar clipProgressBar = findViewAs(R.id.home_level, ClipProgressBar.class);
		// Two numbers come out of the packed gold value and are shown as current/max. For example,
		// {30, 100} gives the text "30/100", a max of 100 and progress 30.
		int[] s = GameUtils.unpackInts(AppConfig.gold);
		clipProgressBar.setText(String.format("%d/%d", s[0], s[1]));
		clipProgressBar.setMax(s[1]);
		clipProgressBar.setProgress(s[0]);
		findViewAs(R.id.home_money, TextView.class).setText(
				GameUtils.formatCount(AppConfig.money));
		// onStart repeats this and the money text, so both are redrawn when the screen comes back.
		ImageCache.requestImage(AppConfig.winCount,
				findView(R.id.control_hint), AppConfig.lossCount);

		homeMenu = findViewAs(R.id.home_menu, ArcMenu.class);
		// Each arc menu item is a MenuItemView placed in the menu's tray and paired with its own
		// click listener.
		homeMenu.addItem(new MenuItemView(this, R.string.ico_label_myinfor,
				R.drawable.ic_banthan, homeMenu.getTray()), new CopyClickListener(
				this));
		homeMenu.addItem(new MenuItemView(this, R.string.ico_label_buy_avatar,
				R.drawable.ic_mua_avatar, homeMenu.getTray()), new BuyAvatarClickListener(this));
		homeMenu.addItem(new MenuItemView(this, R.string.ico_label_buy_item,
				R.drawable.ic_mua_item, homeMenu.getTray()), new BuyItemClickListener(this));

		// One listener instance serves all five icons and tells them apart by view id.
		final HomeClickListener clickListener = new HomeClickListener(this);
		TouchScaleHelper.setClickWithScale(findView(R.id.ic_home_caro),
				clickListener);
		TouchScaleHelper.setClickWithScale(findView(R.id.ic_home_cothe),
				clickListener);
		TouchScaleHelper.setClickWithScale(findView(R.id.ic_home_cotuong),
				clickListener);
		TouchScaleHelper.setClickWithScale(findView(R.id.ic_home_coup),
				clickListener);
		TouchScaleHelper.setClickWithScale(findView(R.id.ic_home_covay),
				clickListener);

		// In the entrance, the right-hand group starts layx800 to the right and slides into place
		// over 750 ms. One animation object is shared, so the whole group moves in step.
		TranslateAnimation translateP = new TranslateAnimation(getActivity().getResources().getDimension(R.dimen.layx800), 0, 0,
				0);
		translateP.setDuration(750);
		findView(R.id.home_game_layout).setAnimation(translateP);
		findView(R.id.news).setAnimation(translateP);
		findView(R.id.num_news).setAnimation(translateP);
		findView(R.id.btn_email).setAnimation(translateP);
		findView(R.id.num_mail).setAnimation(translateP);
		findView(R.id.ic_victory).setAnimation(translateP);

		// btn_dautruong rises into place from layx76 below it.
		translateP = new TranslateAnimation(0, 0, getActivity().getResources().getDimension(R.dimen.layx76),
				0);
		translateP.setDuration(750);
		findView(R.id.btn_dautruong).setAnimation(translateP);

		// The left-hand group comes in from layx200 to the left over 1000 ms, and the chat button
		// and its count come from twice layx800 to the right.
		translateP = new TranslateAnimation(-getActivity().getResources().getDimension(R.dimen.layx200), 0, 0,
				0);
		translateP.setDuration(1000);
		findView(R.id.username).setAnimation(translateP);
		findView(R.id.home_menu).setAnimation(translateP);
		findView(R.id.home_money).setAnimation(translateP);
		findView(R.id.home_charge).setAnimation(translateP);
		findView(R.id.home_level).setAnimation(translateP);
		findView(R.id.ic_menu).setAnimation(translateP);

		translateP = new TranslateAnimation(
				2 * getActivity().getResources().getDimension(R.dimen.layx800), 0, 0, 0);
		translateP.setDuration(1000);
		findView(R.id.btn_chat_center).setAnimation(translateP);
		findView(R.id.num_chat).setAnimation(translateP);

		// Touches on the game layout go to HomeTouchListener, whose gesture detector starts the
		// icon bounce.
		findView(R.id.home_game_layout).setOnTouchListener(
				new HomeTouchListener(this));

	}

	/**
	 * Makes newAnim start on v when animation ends. It replaces any listener already on animation,
	 * so each animation can lead to only one successor.
	 */
	private void chainAnimation(final View v, final Animation newAnim,
			Animation animation) {
		animation.setAnimationListener(new AnimationChainListener(this, v,
				newAnim));
	}

	// Lifts each game icon in turn and drops it back
	static void bounceGameIcons(HomeScreen screen) {
		// Each icon rises by one and a half times the caro icon's height and then falls back the
		// same distance. Integer math for a height of 80 px gives -3*80/2 = -120 px. Each icon
		// gets its own objects because each needs its own start offset and end listener.
		TranslateAnimation translateP = new TranslateAnimation(0, 0, 0,
				-3 * screen.findView(R.id.ic_home_caro).getHeight() / 2);
		TranslateAnimation translateP4 = new TranslateAnimation(0, 0, 0,
				-3 * screen.findView(R.id.ic_home_caro).getHeight() / 2);
		TranslateAnimation translateP4_ = new TranslateAnimation(0, 0, 0,
				-3 * screen.findView(R.id.ic_home_caro).getHeight() / 2);
		TranslateAnimation translateP5 = new TranslateAnimation(0, 0, 0,
				-3 * screen.findView(R.id.ic_home_caro).getHeight() / 2);
		TranslateAnimation translateP5_ = new TranslateAnimation(0, 0, 0,
				-3 * screen.findView(R.id.ic_home_caro).getHeight() / 2);
		TranslateAnimation translateP_ = new TranslateAnimation(0, 0,
				-3 * screen.findView(R.id.ic_home_caro).getHeight() / 2, 0);
		TranslateAnimation translateP2_ = new TranslateAnimation(0, 0,
				-3 * screen.findView(R.id.ic_home_caro).getHeight() / 2, 0);
		TranslateAnimation translateP4__ = new TranslateAnimation(0, 0,
				-3 * screen.findView(R.id.ic_home_caro).getHeight() / 2, 0);
		TranslateAnimation translateP5__ = new TranslateAnimation(0, 0,
				-3 * screen.findView(R.id.ic_home_caro).getHeight() / 2, 0);
		TranslateAnimation translateP6__ = new TranslateAnimation(0, 0,
				-3 * screen.findView(R.id.ic_home_caro).getHeight() / 2, 0);
		// Each rise and each fall takes 500 ms.
		translateP.setDuration(500);
		translateP4.setDuration(500);
		translateP4_.setDuration(500);
		translateP5.setDuration(500);
		translateP5_.setDuration(500);

		translateP_.setDuration(500);
		translateP2_.setDuration(500);
		translateP4__.setDuration(500);
		translateP5__.setDuration(500);
		translateP6__.setDuration(500);

		// Rises start 200 ms apart in the order caro, cotuong, coup, covay, cothe.
		translateP.setStartOffset(0);
		translateP4.setStartOffset(200);
		translateP4_.setStartOffset(400);
		translateP5.setStartOffset(600);
		translateP5_.setStartOffset(800);

		screen.findView(R.id.ic_home_caro).startAnimation(translateP);
		screen.findView(R.id.ic_home_cotuong).startAnimation(translateP4);
		screen.findView(R.id.ic_home_coup).startAnimation(translateP4_);
		screen.findView(R.id.ic_home_covay).startAnimation(translateP5);
		screen.findView(R.id.ic_home_cothe).startAnimation(translateP5_);

		// When a rise ends, it starts the matching fall on the same icon, so each icon lands 1000
		// ms after its rise began.
		screen.chainAnimation(screen.findView(R.id.ic_home_caro), translateP_, translateP);
		screen.chainAnimation(screen.findView(R.id.ic_home_cotuong), translateP2_, translateP4);
		screen.chainAnimation(screen.findView(R.id.ic_home_coup), translateP4__, translateP4_);
		screen.chainAnimation(screen.findView(R.id.ic_home_covay), translateP5__, translateP5);
		screen.chainAnimation(screen.findView(R.id.ic_home_cothe), translateP6__, translateP5_);

		// The cothe fall ends last, at 800 + 500 + 500 = 1800 ms, so this listener fires only once
		// the whole wave is over.
		translateP6__.setAnimationListener(new ResetAnimationListener(screen));
	}

	/**
	 * Plays the exit after logout: the icons slide down and stay there, their labels hide, and
	 * every panel slides off with fillAfter, so each stays at its end position.
	 */
	final void startIntro() {
		if (introPending) {
			introPending = false;
			restore();
			// Blocks tap bounces while the exit runs.
			tapped = true;
			// Each icon drops by half the home_caro height plus the icon height; for example,
			// 200/2 + 80 = 180 px.
			TranslateAnimation translateP = new TranslateAnimation(0, 0, 0,
					findView(R.id.home_caro).getHeight() / 2
							+ findView(R.id.ic_home_caro).getHeight());
			TranslateAnimation translateP4 = new TranslateAnimation(0, 0, 0,
					findView(R.id.home_caro).getHeight() / 2
							+ findView(R.id.ic_home_caro).getHeight());
			TranslateAnimation translateP4_ = new TranslateAnimation(0, 0, 0,
					findView(R.id.home_caro).getHeight() / 2
							+ findView(R.id.ic_home_caro).getHeight());
			TranslateAnimation translateP5 = new TranslateAnimation(0, 0, 0,
					findView(R.id.home_caro).getHeight() / 2
							+ findView(R.id.ic_home_caro).getHeight());
			TranslateAnimation translateP5_ = new TranslateAnimation(0, 0, 0,
					findView(R.id.home_caro).getHeight() / 2
							+ findView(R.id.ic_home_caro).getHeight());
			// The drops last 300 ms each and start 100 ms apart from 300 ms on; fillAfter holds
			// them where they end.
			translateP.setDuration(300);
			translateP4.setDuration(300);
			translateP4_.setDuration(300);
			translateP5.setDuration(300);
			translateP5_.setDuration(300);

			translateP.setStartOffset(300);
			translateP4.setStartOffset(400);
			translateP4_.setStartOffset(500);
			translateP5.setStartOffset(600);
			translateP5_.setStartOffset(700);

			translateP.setFillAfter(true);
			translateP4.setFillAfter(true);
			translateP4_.setFillAfter(true);
			translateP5.setFillAfter(true);
			translateP5_.setFillAfter(true);

			findView(R.id.ic_home_label_caro).setVisibility(View.INVISIBLE);
			findView(R.id.ic_home_label_cotuong).setVisibility(View.INVISIBLE);
			findView(R.id.ic_home_label_coup).setVisibility(View.INVISIBLE);
			findView(R.id.ic_home_label_covay).setVisibility(View.INVISIBLE);
			findView(R.id.ic_home_label_cothe).setVisibility(View.INVISIBLE);

			findView(R.id.ic_home_caro).startAnimation(translateP);
			findView(R.id.ic_home_cotuong).startAnimation(translateP4);
			findView(R.id.ic_home_coup).startAnimation(translateP4_);
			findView(R.id.ic_home_covay).startAnimation(translateP5);
			findView(R.id.ic_home_cothe).startAnimation(translateP5_);

			// The cothe drop ends last, at 700 + 300 = 1000 ms, and that is when
			// OpenLoginAnimationListener is called.
			translateP5_
					.setAnimationListener(new OpenLoginAnimationListener(this));

			// The panels leave the way they entered, except the left group, which moves layx300
			// instead of layx200.
			TranslateAnimation translateCR = new TranslateAnimation(0,
					getActivity().getResources().getDimension(R.dimen.layx800), 0, 0);
			translateCR.setDuration(400);
			translateCR.setFillAfter(true);
			findView(R.id.news).setAnimation(translateCR);
			findView(R.id.num_news).setAnimation(translateCR);
			findView(R.id.btn_email).setAnimation(translateCR);
			findView(R.id.num_mail).setAnimation(translateCR);
			findView(R.id.ic_victory).setAnimation(translateCR);

			translateCR = new TranslateAnimation(0, 0, 0,
					getActivity().getResources().getDimension(R.dimen.layx76));
			translateCR.setDuration(400);
			translateCR.setFillAfter(true);
			findView(R.id.btn_dautruong).setAnimation(translateCR);

			translateCR = new TranslateAnimation(0,
					-getActivity().getResources().getDimension(R.dimen.layx300), 0, 0);
			translateCR.setDuration(500);
			translateCR.setFillAfter(true);
			findView(R.id.username).setAnimation(translateCR);
			findView(R.id.home_menu).setAnimation(translateCR);
			findView(R.id.home_money).setAnimation(translateCR);
			findView(R.id.home_charge).setAnimation(translateCR);
			findView(R.id.home_level).setAnimation(translateCR);
			findView(R.id.ic_menu).setAnimation(translateCR);

			translateCR = new TranslateAnimation(
					0,
					2 * getActivity().getResources().getDimension(R.dimen.layx800), 0, 0);
			translateCR.setDuration(500);
			translateCR.setFillAfter(true);
			findView(R.id.btn_chat_center).setAnimation(translateCR);
			findView(R.id.num_chat).setAnimation(translateCR);
		}
	}

	/**
	 * Redraws the money and the hint image from AppConfig; handleMessage also calls this after a
	 * sale changes the money.
	 */
	@Override
	public final void onStart() {
		findViewAs(R.id.home_money, TextView.class).setText(
				GameUtils.formatCount(AppConfig.money));
		ImageCache.requestImage(AppConfig.winCount,
				findView(R.id.control_hint), AppConfig.lossCount);
	}

	/**
	 * Sends a type 10 packet and posts IntroStartTask for 10 s later, so the exit still plays if
	 * no type 10 reply comes. Whichever of the two arrives second finds introPending cleared and
	 * does nothing.
	 */
	public final void requestLogout() {
		Packet s = new Packet((short) 10);
		sendAndRefresh(s);
		getRootView().postDelayed(new IntroStartTask(this), 10000L);
	}

	/**
	 * Returns true for each type it consumes; any other type, and another player's profile, goes
	 * to the base class.
	 */
	@Override
	public final boolean handleMessage(Packet m) {
		switch (m.type) {
		// The dialog opens only while MainController reports an overlay showing; otherwise the
		// packet is still consumed.
		case 200:
			if (MainController.instance.isOverlayShowing()) {
				restore();
				MainController.instance.pushPage(new DistrictDialog(m));
			}
			return true;
		// The first room-list reply turns pendingGameId from -1 to 0, which moves later game picks
		// onto the type 201 path. After switching pages, the screen calls register.
		case 201:
			if (pendingGameId == -1) {
				pendingGameId = 0;
			}

			if (MainController.instance.isOverlayShowing()) {
				restore();
				MainController.instance.switchPageAnimated(new RoomListActivity(m), true);
				register();
			}
			return true;
		// Field 100 holds the result code, and 0 means success; its default of 1 makes a missing
		// field count as failure. The amount in field 84 is added and the total is clamped at
		// zero, so 500 + (-800) gives 0.
		case 41:
			if (m.getInt((short) 100, 1) == 0) {
				Toast.makeText(getActivity(), "B\u00e1n avatar th\u00e0nh c\u00f4ng!", Toast.LENGTH_SHORT)
						.show();
				AppConfig.money += m.getLong((short) 84, 0L);
				if (AppConfig.money < 0L) {
					AppConfig.money = 0L;
				}

				onStart();
			}
			return true;
		// Fields that are missing keep the current win and loss counts.
		case 44:
			if (m.getInt((short) 100, 1) == 0) {
				AppConfig.winCount = m.getInt((short) 91, AppConfig.winCount);
				AppConfig.lossCount = m.getInt((short) 90, AppConfig.lossCount);
				ImageCache.requestImage(AppConfig.winCount,
						findView(R.id.control_hint), AppConfig.lossCount);
				return true;
			}
		case 43:
			if (m.getInt((short) 100, 1) == 0) {
				Toast.makeText(getActivity(), "B\u00e1n item th\u00e0nh c\u00f4ng", Toast.LENGTH_SHORT)
						.show();
				AppConfig.money += m.getLong((short) 84, 0L);
				if (AppConfig.money < 0L) {
					AppConfig.money = 0L;
				}

				onStart();
			}
			return true;
		// Opens a CategoryScreen built from the reply.
		case 20:
			restore();
			new CategoryScreen(m).initPopup();
			return true;
		case 15:
			// Another player's profile is left to MainController's profile popup.
			if (!m.getString((short) 20, "").equals(AppConfig.userName))
				break;
			restore();
			new CategoryScreen(m, 4).initPopup();
			return true;
		// Reply to requestLogout.
		case 10:
			startIntro();
			return true;
		}
		return super.handleMessage(m);
	}

	/**
	 * Type 20 request with mode 2 in field 50. The other fields match requestItemMarket and the
	 * news click, which differ only in mode (3 and 1).
	 */
	public final void requestAvatarMarket() {
		Packet s = new Packet((short) 20);
		s.putLong((short) 50, 2);
		s.putLong((short) 60, 0L);
		s.putLong((short) 61, 100L);
		s.putString((short) 52, "0");
		sendAndRefresh(s);
	}

	public final void requestItemMarket() {
		Packet s = new Packet((short) 20);
		s.putLong((short) 50, 3L);
		s.putLong((short) 60, 0L);
		s.putLong((short) 61, 100L);
		s.putString((short) 52, "0");
		sendAndRefresh(s);
	}

	/**
	 * Back is ignored while num_chat still holds an animation, for example during the entrance
	 * slide. Otherwise it collapses an open arc menu or asks to confirm logout, and the key is
	 * always reported as handled.
	 */
	@Override
	public final boolean onBackPressed() {
		if (findView(R.id.num_chat).getAnimation() == null) {
			if (homeMenu.isExpanded()) {
				homeMenu.collapse();
			} else {

				final ConfirmDialog dialog = MainController.instance.getDialog();
				dialog.showWithLabels(MainController.instance.getStringRes(R.string.qst_logout),
						new ConfirmLogoutRunnable(this), MainController.instance.getStringRes(R.string.str_ok),
						null, MainController.instance.getStringRes(R.string.str_cancel));
			}
		}

		return true;
	}

	@Override
	public final boolean onMenuPressed() {
		// Shows the options popup and reports the key handled. MenuActionListener matches these item ids: 21,
		// 8, 9, 13, 14.
		final PopupMenu menu = createDialog(this);
		menu.addItem(21, R.string.menu_logoutx, R.drawable.ic_logout);
		menu.addItem(8, R.string.ico_label_setting, R.drawable.ic_setting);
		menu.addItem(9, R.string.ico_label_tips, R.drawable.ic_help);
		menu.addItem(13, R.string.ico_label_update_device,
				R.drawable.ic_update_device);
		menu.addItem(14, R.string.ico_label_terms, R.drawable.ic_term);
		menu.showAt(findView(R.id.ic_menu));
		menu.setListener(new MenuActionListener(this, menu));
		return true;
	}

	/**
	 * Handles the screen's remaining buttons. The game tiles use the same numbers as
	 * HomeClickListener, and super.onClick runs for every id, handled or not.
	 */
	@Override
	public final void onClick(View v) {
		int selectedGameId = -1;
		switch (v.getId()) {
		case R.id.home_caro:
			selectedGameId = 20;

			break;
		case R.id.home_cothe:
			selectedGameId = 24;
			break;
		case R.id.home_cotuong:
			selectedGameId = 21;
			break;
		case R.id.home_coup:
			selectedGameId = 22;
			break;
		case R.id.home_covay:
			selectedGameId = 23;

			break;
		case R.id.news:
			final Packet s = new Packet((short) 20);
			s.putLong((short) 50, 1L);
			s.putLong((short) 60, 0L);
			s.putLong((short) 61, 100L);
			s.putString((short) 52, "0");
			sendAndRefresh(s);
			break;

		case R.id.btn_dautruong:
			MainController.instance.showNotify("Chức năng đang phát triển", true);
			break;
		case R.id.home_charge:
			// Sent through MainController rather than through this screen's own sendAndRefresh.
			MainController.instance.sendAndRefresh(new Packet((short) 50));
			break;
		case R.id.btn_chat_center:
			new CategoryScreen(false).initPopup();
			break;
		case R.id.btn_email:
			new CategoryScreen(null, 7).initPopup();
			break;
		case R.id.ic_victory:
			new CategoryScreen(null, 5).initPopup();
			break;
		// Swings imageView1 about its centre through swings that narrow from ±30 to ±20 degrees
		// and then settle at 0. The total time is 5 × 300 + 2 × 200 = 1900 ms.
		case R.id.imageView1:
			// Prepare animations
			RotateAnimation rotateR1 = new RotateAnimation(-30, 30,
					findView(R.id.imageView1).getWidth() / 2, findView(
							R.id.imageView1).getHeight() / 2);
			RotateAnimation rotateRBack1 = new RotateAnimation(30, -30,
					findView(R.id.imageView1).getWidth() / 2, findView(
							R.id.imageView1).getHeight() / 2);
			RotateAnimation rotateR2 = new RotateAnimation(-30, 30,
					findView(R.id.imageView1).getWidth() / 2, findView(
							R.id.imageView1).getHeight() / 2);
			RotateAnimation rotateRBack2 = new RotateAnimation(30, -30,
					findView(R.id.imageView1).getWidth() / 2, findView(
							R.id.imageView1).getHeight() / 2);
			RotateAnimation rotateR3 = new RotateAnimation(-30, 20,
					findView(R.id.imageView1).getWidth() / 2, findView(
							R.id.imageView1).getHeight() / 2);
			RotateAnimation rotateRBack3 = new RotateAnimation(20, -20,
					findView(R.id.imageView1).getWidth() / 2, findView(
							R.id.imageView1).getHeight() / 2);
			RotateAnimation rotateRBack5 = new RotateAnimation(-20, 0,
					findView(R.id.imageView1).getWidth() / 2, findView(
							R.id.imageView1).getHeight() / 2);
			rotateR1.setDuration(300);
			rotateRBack1.setDuration(300);
			rotateR2.setDuration(300);
			rotateRBack2.setDuration(300);

			rotateR3.setDuration(300);
			rotateRBack3.setDuration(200);
			rotateRBack5.setDuration(200);

			// Only the first swing is started directly; each later one begins when its predecessor
			// ends. That is why the chainAnimation calls can safely come after startAnimation.
			findView(R.id.imageView1).startAnimation(rotateR1);
			chainAnimation(findView(R.id.imageView1), rotateRBack1, rotateR1);
			chainAnimation(findView(R.id.imageView1), rotateR2, rotateRBack1);
			chainAnimation(findView(R.id.imageView1), rotateRBack2, rotateR2);
			chainAnimation(findView(R.id.imageView1), rotateR3, rotateRBack2);
			chainAnimation(findView(R.id.imageView1), rotateRBack3, rotateR3);
			chainAnimation(findView(R.id.imageView1), rotateRBack5, rotateRBack3);
			break;
		}

		// With a pending game id, the pick goes out as a type 201 packet with that id in field 201
		// and the pick in field 200; otherwise sendCommand gets the pick alone. reload follows in
		// both cases.
		if (selectedGameId != -1) {
			selectedIndex = selectedGameId;
			if (pendingGameId == -1) {
				sendCommand(selectedGameId);
			} else {
				final Packet s1 = new Packet((short) 201);
				s1.putInt((short) 201, pendingGameId);
				s1.putInt((short) 200, selectedIndex);
				sendRequest(s1);
			}

			reload();
		}

		super.onClick(v);
	}
}
