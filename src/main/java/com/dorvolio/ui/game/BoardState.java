/*
 * Runs the in-game board screen for a two-seat board game. It builds the view tree for the current
 * orientation, loads board geometry and bitmaps into the shared static atlas, and creates a grid
 * of BoardSquare objects positioned from that geometry. After that it keeps the grid, the two
 * player seats and the action buttons in step with server packets dispatched through
 * handleMessage. onSquareTapped turns taps into placement requests (packet 501) or, when
 * atlas.flipped is set, two-tap move requests (packet 502). The constructor runs applyLayout,
 * bindViews and initBoard before any packet data is applied, because squares, boardView, the slots
 * and the buttons are created there. onConfigChanged repeats that sequence but keeps the existing
 * squares.
 */
package com.dorvolio.ui.game;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvolio.animation.AnimationHelper;
import com.dorvolio.animation.AppConfig;
import com.dorvolio.animation.DataBuffer;
import com.dorvolio.animation.GameUtils;
import com.dorvolio.animation.ImageCache;
import com.dorvolio.animation.SoundManager;
import com.dorvolio.animation.TouchScaleHelper;
import com.dorvolio.net.Logger;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.PopupPanel;
import com.dorvolio.ui.emoticon.Friend;
import com.dorvolio.ui.emoticon.Emoticon;
import com.dorvolio.ui.emoticon.ChatEmotionManager;
import com.dorvolio.ui.menu.PopupMenu;
import com.dorvolio.ui.popup.ChatDialog;
import com.dorvolio.ui.popup.ConfirmDialog;
import com.dorvolio.ui.popup.EmoticonPopup;
import com.dorvolio.ui.popup.EmoticonSelectListener;
import com.dorvolio.ui.popup.FriendInfoPopup;
import com.dorvolio.ui.popup.FriendProfileDialog;
import com.dorvolio.ui.popup.TextCallback;
import com.dorvolio.ui.view.ButtonMenu;
import com.dorvolio.ui.view.NotificationButton;
import com.dorvolio.ui.view.PlayerInfo;
import com.dorvolio.ui.view.PlayerSlot;
import com.dorvolio.ui.view.core.custom.CustomTextView;
import com.dorvolio.ui.view.core.custom.ImageAtlas;
import com.dorvolio.ui.view.core.custom.MTextView;
import com.dorvolio.ui.view.core.custom.NodeView;
import com.dorvolio.ui.view.core.custom.PanelLayout;
import com.dorvolio.ui.view.core.custom.TableView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import vn.talribex.cothu.R;

public final class BoardState extends BaseScreen implements EmoticonSelectListener, TextCallback, NotifyCountListener {

	/**
	 * Bit flags kept in BoardSquare.type. setHighlighted sets or clears SQUARE_HIGHLIGHT without
	 * touching the other bits.
	 */
	public static byte SQUARE_NORMAL = 0;
	public static byte SQUARE_HIGHLIGHT = 1;

	/**
	 * Views for the capture animation, one per player slot. They are created only when
	 * atlas.flipped is set, and animateFire picks one by comparing the slot with slot0.
	 */
	private NodeView node0;
	private NodeView node1;
	/**
	 * The PlayerInfo whose userName equals AppConfig.userName, set in updatePlayer. A negative
	 * seat marks a spectator. Most handlers dereference it without a null check.
	 */
	public PlayerInfo currentPlayer;
	PlayerSlot slot0;
	PlayerSlot slot1;
	/**
	 * Pixel size of one grid cell: grid width or height from the atlas divided by the cell count.
	 * It feeds layoutSquares, gridInset and the node view sizes.
	 */
	double nodeWidth;
	double nodeHeight;

	TextView moneyText;

	/**
	 * Indexed by seat number 0 or 1. A null entry is an empty seat.
	 */
	PlayerInfo[] players = new PlayerInfo[2];
	private CustomTextView messageView;
	private ImageView boardImage;

	/**
	 * Read from packet fields 601, 603 and 602 at construction and again on packet 405.
	 * refreshPlayers compares each player's fraction with mySideId and resultSide, and case 502
	 * decrements remainingCount, clamped at zero.
	 */
	private int mySideId;
	private int remainingCount;
	private int resultSide;

	ButtonMenu resignButton;

	private ButtonMenu passButton;
	private ButtonMenu concedeButton;

	private ButtonMenu cardButton;

	private RelativeLayout finishTop;
	private RelativeLayout finishBottom;
	private ImageView arrowView;
	/**
	 * Reset to false at the start of every applyBatch. When it is true, onMenuPressed offers the
	 * change-side item to a player who is not the boss.
	 */
	public boolean canChangeSide = false;
	Paint fillPaint;
	Paint strokePaint;

	/**
	 * Start from AppConfig, but initBoard overwrites both from the display metrics; in portrait
	 * they are stored swapped.
	 */
	public int screenWidth = AppConfig.screenWidth;
	public int screenHeight = AppConfig.screenHeight;

	/**
	 * Squares that currently hold a piece. setCell adds to it, and movePiece transfers the entry
	 * from the source square to the destination.
	 */
	ArrayList<BoardSquare> activeSquares = new ArrayList<BoardSquare>();
	private Button leftCenterButton;
	private Button rightCenterButton;
	private View centerPanel;
	private String confirmText;

	Handler handler;

	private PanelLayout sidePanel;

	/**
	 * The squares currently flagged SQUARE_HIGHLIGHT. setHighlighted replaces this field with the
	 * caller's list itself, so that list must not be changed afterwards.
	 */
	ArrayList<BoardSquare> highlightedSquares = new ArrayList<BoardSquare>();
	/**
	 * Rebuilt by readForbidden from field 528. A tap on a forbidden idle square is refused and
	 * marked through blockedSquare.
	 */
	ArrayList<BoardSquare> forbiddenSquares = new ArrayList<BoardSquare>();
	/**
	 * Rebuilt by readForbidden from field 527. A placement on one of these squares first shows a
	 * yes/no dialog with confirmText.
	 */
	ArrayList<BoardSquare> confirmSquares = new ArrayList<BoardSquare>();

	/**
	 * Empty list passed to setHighlighted to clear the highlights. It then becomes
	 * highlightedSquares, and nothing in this class adds to it.
	 */
	ArrayList<BoardSquare> noSquares = new ArrayList<BoardSquare>();
	/**
	 * Used in move mode (atlas.flipped). Maps each movable source square to the squares it may
	 * reach. applyBatch rebuilds it from packet 502 entries.
	 */
	Hashtable<BoardSquare, ArrayList<BoardSquare>> moveTargets = new Hashtable<BoardSquare, ArrayList<BoardSquare>>();

	/**
	 * flushPending runs as many entries as the list holds, each time taking index 0, and cancels
	 * each one on handler.
	 */
	ArrayList<Runnable> pendingActions = new ArrayList<Runnable>();

	/**
	 * lastFrom and lastTo mark the latest move. prevFrom and prevTo come from field 526 and are
	 * dropped on the next move. prevGoFrom and prevGoTo come from field 525.
	 */
	BoardSquare lastFrom;
	BoardSquare lastTo;
	BoardSquare prevFrom;
	BoardSquare prevTo;
	BoardSquare prevGoFrom;
	BoardSquare prevGoTo;
	/**
	 * The square chosen by a first tap and waiting for a second one. clearSelection saves it into
	 * previousSelection.
	 */
	BoardSquare pendingSquare;
	BoardSquare previousSelection;
	/**
	 * Set together with blockedSquare when a forbidden square is tapped. checkTimeout clears
	 * blockedSquare again.
	 */
	long lastBlockedTime = 0;

	BoardSquare blockedSquare;
	ChatDialog chatDialog;
	/**
	 * Static, so every BoardState shares one atlas. initBoard reloads it for the current game and
	 * orientation.
	 */
	public static ImageAtlas atlas = new ImageAtlas();

	// layout
	int originY;
	/**
	 * Zero when atlas.isEnabled(), otherwise minus half a cell. With nodeWidth 40 it shifts every
	 * square 20 pixels up and left.
	 */
	int gridInset;
	BoardSquare[][] squares;

	int originX;
	BoardView boardView;
	private TextView[] moneyLabels = new TextView[4];
	private TableView tableView;
	private View viewerIcon;
	private int viewerCount;
	private int boardMode;
	/**
	 * Starts true so that the first setFlipped(false) call sees a change and lays the squares out.
	 */
	boolean flipped = true;
	/**
	 * Milliseconds for the floating money and star labels. Packet 322 also waits this long before
	 * its own float.
	 */
	private int moneyAnimDuration = 4000;
	private long money = 0;

	/**
	 * Reads the table state from the join packet. Field 203 packs four bytes; 0x01020304 gives
	 * pendingGameId 1, selectedIndex 2, gameType 3 and currentRoom 4. The top byte is
	 * sign-extended by >>, so a value with its high bit set gives a negative pendingGameId.
	 */
	public BoardState(Packet packet) {
		remainingCount = packet.getInt((short) 603, 0);
		mySideId = packet.getInt((short) 601, 0);
		resultSide = packet.getInt((short) 602, 0);
		int b = packet.getInt((short) 203, 0);
		boardMode = packet.getInt((short) 220, 0);
		HomeScreen.pendingGameId = b >> 24;
		HomeScreen.selectedIndex = (b >> 16) & 0xFF;
		RoomListActivity.gameType = (b >> 8) & 0xFF;
		RoomActivity.currentRoom = b & 0xFF;
		MainController.logState("GameScreen");
		// The layout must be set before bindViews looks up views. bindViews must run before
		// initBoard and updatePlayer, which use the table views, the buttons and the slots it
		// binds.
		applyLayout();
		bindViews();
		try {
			String message = packet.getString((short) 101, null);
			if (message != null) {
				// Any welcome text in field 101 is shown one second later by DelayedToast, posted
				// on the root view.
				getRootView().postDelayed(new DelayedToast(this, message), 1000);
			}
			money = packet.getLong((short) 301, 0);
			moneyText.setText(GameUtils.formatCount(money));
			postLayout();

			// initState true creates the squares array, which applyCells and the move fields below
			// index into.
			initBoard(getActivity(), true);

			updatePlayer(packet);
			setViewerCount(packet.getInt((short) 303, 0));

			applyCells(packet);

			// Field 526 packs from-row, from-column, to-row and to-column, one byte each.
			// 0x01020304 marks squares[1][2] to squares[3][4]. Both ends must be on the board or
			// neither is stored.
			int prev = packet.getInt((short) 526, 0);
			if (prev != 0 && isOnBoard(prev >> 24, (prev >> 16) & 0xFF)
					&& isOnBoard((prev >> 8) & 0xFF, prev & 0xFF)) {
				prevFrom = squares[prev >> 24][(prev >> 16)
						& 0xFF];
				prevTo = squares[(prev >> 8) & 0xFF][prev & 0xFF];
			}

			// Field 521 always gives lastTo from its low two bytes. lastFrom is taken from the
			// high two bytes only when the value is positive, so a value with its top bit set
			// marks only the destination.
			int i = packet.getInt((short) 521, 0);
			if (i != 0) {
				Logger.debug("lastGo:" + i);
				if (isOnBoard((i >> 8) & 0xFF, i & 0xFF)) {
					lastTo = squares[(i >> 8) & 0xFF][i & 0xFF];
				}
				if (i > 0 && isOnBoard((i >> 24) & 0xFF, (i >> 16) & 0xFF)) {
					lastFrom = squares[(i >> 24) & 0xFF][(i >> 16) & 0xFF];
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Move mode only. Each node view is placed 4 pixels right of its slot's root view and 4
		// pixels below its top, using screen coordinates from getLocationOnScreen.
		if (atlas.flipped) {
			node0 = new NodeView(getActivity());
			node1 = new NodeView(getActivity());
			node0.setVisibility(View.INVISIBLE);
			node1.setVisibility(View.INVISIBLE);
			((ViewGroup) getRootView()).addView(node0, (int) nodeWidth,
					(int) nodeHeight);
			((ViewGroup) getRootView()).addView(node1, (int) nodeWidth,
					(int) nodeHeight);
			int[] pos = new int[2];
			slot0.rootView.getLocationOnScreen(pos);
			((ViewGroup.MarginLayoutParams) node0.getLayoutParams()).leftMargin = pos[0]
					+ slot0.rootView.getWidth() + 4;
			((ViewGroup.MarginLayoutParams) node0.getLayoutParams()).topMargin = pos[1] + 4;

			slot1.rootView.getLocationOnScreen(pos);
			((ViewGroup.MarginLayoutParams) node1.getLayoutParams()).leftMargin = pos[0]
					+ slot1.rootView.getWidth() + 4;
			((ViewGroup.MarginLayoutParams) node1.getLayoutParams()).topMargin = pos[1] + 4;
		}
		// flushPending uses this handler to cancel pending runnables.
		handler = new Handler();
		chatDialog = new ChatDialog(this);

		// Registers for notification-count changes (onCountChanged) and starts the ping. onLeave
		// and onPause stop it again.
		MainController.instance.sideMenu.setCountListener(this);
		MainController.instance.startPing();
	}

	/**
	 * Consumes up to count packets chained after packet.next, whatever their types. Button types
	 * relabel and show one action button, 501 refreshes the forbidden and confirm sets, and 502
	 * rebuilds moveTargets. It returns the first entry it did not consume; handleMessage stores it
	 * back into packet.next so those entries are not seen again.
	 */
	private Packet applyBatch(Packet packet, int count) {
		Packet entry = packet.next;
		canChangeSide = false;
		while (--count >= 0 && entry != null) {
			Packet item = entry;
			switch (item.type) {
			case 400:
			case 402:
			case 404:
			case 406:
			case 407:
			case 504:
			case 505:
			case 602: {
				// Maps the entry type to a ButtonMenu action: 402 change side, 407 OK, 406 change
				// for, 504 concede, 505 draw. Every other listed type gets 0.
				int action = item.type == 402 ? ButtonMenu.ACTION_CHANGE_SIDE
						: item.type == 407 ? ButtonMenu.ACTION_OK
								: item.type == 406 ? ButtonMenu.ACTION_CHANGE_FOR
										: item.type == 504 ? ButtonMenu.ACTION_CONCEDE
												: item.type == 505 ? ButtonMenu.ACTION_DRAW
														: 0;

				// Field 511 picks the button: 8 pass, 9 card, 16 right centre, 17 left centre, 24
				// concede. Any other id leaves activeButton null, and the entry is skipped.
				int btnId = item.getInt((short) 511, -1);

				View activeButton = null;
				switch (btnId) {
				case 8:
					activeButton = passButton;
					break;
				case 9:
					activeButton = cardButton;
					break;
				case 16:
					activeButton = rightCenterButton;
					break;
				case 17:
					activeButton = leftCenterButton;
					break;
				case 24:
					activeButton = concedeButton;
					break;
				}

				if (activeButton != null) {
					// A TextView only has its label set. Any other button is treated as a
					// ButtonMenu and also gets the action. The label falls back to "Click" when
					// field 510 is missing.
					if (activeButton instanceof TextView) {
						((TextView) activeButton).setText(item.getString(
								(short) 510, "Click"));
					} else {
						((ButtonMenu) activeButton).setText(item.getString(
								(short) 510, "Click"));
						((ButtonMenu) activeButton).setAction(action);
					}
					// The tag becomes the request sent when the button is clicked: the entry's
					// type, with field 501 copied. onClick's default branch sends it.
					Packet data = new Packet(item.type);
					data.putInt((short) 501,
							item.getInt((short) 501, 0));
					activeButton.setTag(data);
					activeButton.setVisibility(View.VISIBLE);
				}

				break;
			}
			case 501: {
				readForbidden(item);
				break;
			}
			case 502: {
				byte[] updates = item.getBytes((short) 523);
				if (updates != null) {
					Logger.debug("update:" + updates.length);
					// The payload is a run of [from, n, target1 .. targetn] records, each square a
					// nibble-packed byte. {0x12, 2, 0x13, 0x22} maps squares[1][2] to
					// squares[1][3] and squares[2][2]. A negative n or a record that runs past the
					// array ends the parse, and off-board squares are dropped.
					moveTargets.clear();
					for (int i = 0; i + 1 < updates.length;) {
						BoardSquare from = squareFor(updates[i]);
						int amount = updates[i + 1];
						if (amount < 0 || i + 2 + amount > updates.length) {
							break;
						}
						ArrayList<BoardSquare> list = new ArrayList<BoardSquare>();
						for (int j = 0; j < amount; j++) {
							BoardSquare target = squareFor(updates[i + 2 + j]);
							if (target != null) {
								list.add(target);
							}
						}
						if (from != null) {
							moveTargets.put(from, list);
						}
						i += 2 + amount;
					}
				}
				break;
			}
			}
			entry = entry.next;
		}
		return entry;
	}

	/**
	 * The high nibble is the row and the low nibble the column, so 0x35 gives squares[3][5].
	 * Returns null when that cell is outside the grid.
	 */
	private BoardSquare squareFor(byte b) {
		int row = (byte) ((b >> 4) & 0xF);
		int column = (byte) (b & 0xF);
		return isOnBoard(row, column) ? squares[row][column] : null;
	}

	/**
	 * Every index taken from packet data passes through here. Before initBoard creates squares it
	 * returns false for any cell.
	 */
	private boolean isOnBoard(int row, int column) {
		return squares != null && row >= 0 && row < squares.length
				&& squares[row] != null && column >= 0
				&& column < squares[row].length;
	}

	/**
	 * The double geometry is truncated to ints, with x and y as offsets inside the TableView.
	 */
	private static TableView.LayoutParams layoutParamsTable(double x, double y,
			double width, double height) {
		return new TableView.LayoutParams((int) width, (int) height, (int) x, (int) y);
	}

	/**
	 * Sets state and prevState to the same value and takes prevBitmap from the atlas. It clears
	 * bitmap and adds the square to activeSquares. Value 0 is used to empty a square.
	 */
	private void setCell(int value, int row, int column) {
		BoardSquare square = squares[row][column];
		square.state = (byte) value;
		square.prevState = (byte) value;
		square.prevBitmap = atlas.getBitmap(square.state);
		square.bitmap = null;
		activeSquares.add(square);
	}

	/**
	 * Applies a move packed as from-row, from-column, to-row, to-column bytes. Any check markers
	 * from field 526 are dropped first. Nothing changes when either end is off the board or the
	 * source square is idle.
	 */
	private void movePiece(int move, PlayerSlot slot) {
		if (prevFrom != null) {
			prevTo = null;
			prevFrom = null;
		}
		arrowView.clearAnimation();

		int r1 = move >> 24;
		int c1 = (move >> 16) & 0xFF;

		int r2 = (move >> 8) & 0xFF;
		int c2 = (move & 0xFF);

		if (!isOnBoard(r1, c1) || !isOnBoard(r2, c2)) {
			return;
		}

		if (!squares[r1][c1].isIdle()) {
			BoardSquare srcSquare = squares[r1][c1];
			BoardSquare dstSquare = squares[r2][c2];
			// Records the move time in timestamp, inherited from the base screen.
			timestamp = System.currentTimeMillis();
			lastFrom = srcSquare;
			lastTo = dstSquare;
			// The off-screen arrow is shown only for moves made from the other slot.
			if (slot != currentPlayer.view) {
				showEdgeArrow(dstSquare.getTargetCenterX(),
						dstSquare.getTargetCenterY());
			}
			// The active entry moves from source to destination. It is added only when missing,
			// because a capture lands on a square that is already active.
			activeSquares.remove(srcSquare);
			if (!activeSquares.contains(dstSquare))
				activeSquares.add(dstSquare);

			// the piece standing on the target before the move
			byte newPiece = dstSquare.state;
			ValueRunnable onArrive = new ValueRunnable(this, newPiece,
					dstSquare, slot);
			byte value = srcSquare.state;
			// finishMove runs before the new onArrive and state are set. The destination then
			// takes the source's previous coordinates, so its start point differs from its target
			// until it is drawn moving there.
			dstSquare.finishMove();
			dstSquare.onArrive = onArrive;
			dstSquare.state = value;
			dstSquare.refreshBitmap();
			dstSquare.prevX = srcSquare.prevX;
			dstSquare.prevY = srcSquare.prevY;
			srcSquare.reset();
			boardView.invalidate();
		}

	}

	/**
	 * Measures the screen, loads the atlas for the current game, and builds boardView plus its
	 * background image from the atlas geometry. Portrait work is handed to initBoardLayout.
	 * initState true also creates the squares; false keeps the existing pieces, as onConfigChanged
	 * needs.
	 */
	private void initBoard(Context context, boolean initState) {

		if (MainController.instance.isLandscape()) {
			screenWidth = MainController.instance.getActivity().getResources()
					.getDisplayMetrics().widthPixels;
			screenHeight = MainController.instance.getActivity().getResources()
					.getDisplayMetrics().heightPixels;
		} else {
			screenHeight = MainController
					.instance
					.getActivity()
					.getResources()
					.getDisplayMetrics().widthPixels;
			screenWidth = MainController.instance.getActivity().getResources()
					.getDisplayMetrics().heightPixels;
		}

		// Picks the raw board resource from selectedIndex 20 to 24. In portrait the choice also
		// depends on detectLayoutType. Any other index leaves data at 0.
		int data = 0;
		if (MainController.instance.isLandscape()) {
			if (HomeScreen.selectedIndex == 20) {
				data = (R.raw.co_caro1);
			} else if (HomeScreen.selectedIndex == 21) {
				data = (R.raw.co_tuong1);
			} else if (HomeScreen.selectedIndex == 22) {
				data = (R.raw.co_tuong1);
			} else if (HomeScreen.selectedIndex == 23) {
				data = (R.raw.co_vay);
			} else if (HomeScreen.selectedIndex == 24) {
				data = (R.raw.co_tuong1);
			}
		} else {
			int type = detectLayoutType();

			if (HomeScreen.selectedIndex == 20) {
				data = (type == 1 ? R.raw.co_caro1
						: (type == 2 ? R.raw.co_caro1 : R.raw.co_caro));
			} else if (HomeScreen.selectedIndex == 21) {
				data = (type == 1 ? R.raw.co_tuong2
						: (type == 2 ? R.raw.co_tuong1 : R.raw.co_tuong));
			} else if (HomeScreen.selectedIndex == 22) {
				data = (type == 1 ? R.raw.co_tuong2
						: (type == 2 ? R.raw.co_tuong1 : R.raw.co_tuong));
			} else if (HomeScreen.selectedIndex == 23) {
				data = (type == 1 ? R.raw.co_vay1
						: (type == 2 ? R.raw.co_vay1 : R.raw.co_vay));
			} else if (HomeScreen.selectedIndex == 24) {
				data = (type == 1 ? R.raw.co_tuong2
						: (type == 2 ? R.raw.co_tuong1 : R.raw.co_tuong));
			}
		}

		byte[] raw = ImageCache.readRawResource(data,
				context);
		DataBuffer buffer = new DataBuffer(raw);
		int width = screenWidth;
		atlas.load(buffer, screenHeight, MainController.instance.isLandscape());

		if (MainController.instance.isLandscape()) {
			int tableWidth = atlas.scaledWidth;
			int tableHeight = atlas.scaledHeight;

			tableView = (TableView) findView(R.id.table_game);
			tableView.setVisibility(View.VISIBLE);
			// A rebuilt boardView keeps the previous zoom target and pan, so a rotation does not
			// reset the view.
			BoardView oldView = boardView;
			boardView = new BoardView(this, context);
			if (oldView != null) {
				boardView.targetScale = oldView.targetScale;
				boardView.targetX = oldView.targetX;
				boardView.targetY = oldView.targetY;
			}
			// Negative atlas keys give scaled geometry. Keys -7 to -10 place boardView inside the
			// table, -1 and -12 give the grid size, -2 and -13 the cell counts, and -4 and -5 the
			// grid origin.
			int bannerY = atlas.getScaledValue((byte) -7);
			int bannerX = atlas.getScaledValue((byte) -8);
			int bannerW = atlas.getScaledValue((byte) -9);
			int bannerH = atlas.getScaledValue((byte) -10);

			boardImage = new ImageView(context);
			boardImage
					.setImageBitmap(atlas.getBitmap((byte) 102));
			tableView.addView(boardImage, layoutParamsTable(0, 0, tableWidth,
					tableHeight));
			tableView.addView(boardView,
					layoutParamsTable(bannerX, bannerY, bannerW, bannerH));

			int gridWidth = atlas.getScaledValue((byte) -1);
			int gridHeight = atlas.getScaledValue((byte) -12);

			float countW = atlas.getValue((byte) -2);
			float countH = atlas.getValue((byte) -13);

			// A grid 360 pixels wide with 9 columns gives nodeWidth 40.
			nodeWidth = gridWidth / countW;
			nodeHeight = gridHeight / countH;
			Logger.debug(">>>>>>>>>> node size " + nodeWidth);
			if (initState) {
				// The grid has atlas.padding rows and atlas.spacing columns. BoardSquare receives
				// (row, column).
				squares = new BoardSquare[atlas.padding][atlas.spacing];
				for (int y = 0; y < atlas.padding; y++) {
					for (int x = 0; x < atlas.spacing; x++) {
						BoardSquare square = new BoardSquare(this, y, x);
						squares[y][x] = square;
					}
				}
			}
			originY = atlas.getScaledValue((byte) -4);
			originX = atlas.getScaledValue((byte) -5);
			gridInset = atlas.isEnabled() ? 0 : -(int) (nodeWidth / 2.0);

			boardView.loadBitmaps();

			// setFlipped relays out only when the side changes, so layoutSquares is called again
			// unconditionally to apply the new cell size.
			setFlipped(currentPlayer != null ? currentPlayer.isFractionOne()
					: false);
			layoutSquares(currentPlayer != null ? currentPlayer
					.isFractionOne() : false);
		} else {
			initBoardLayout(context, initState);
		}

	}

	/**
	 * Replaces the layout's children with the result overlay. Its bg child fades in over 800 ms
	 * while fr zooms in, and ClearAnimationTask then handles the running animations.
	 */
	private void loadLayout(ViewGroup layout, int res) {
		layout.removeAllViews();
		getActivity().getLayoutInflater().inflate(res, layout).bringToFront();
		View bg = layout.findViewById(R.id.bg);
		View fr = layout.findViewById(R.id.fr);
		AnimationHelper.fade(bg, 800, 0f, 1f);
		AnimationHelper.zoomIn(fr);

		new ClearAnimationTask(this, bg, fr, layout).schedule();

	}

	/**
	 * Empties the leaver's seat and unbinds it. pl must not be null because equals is called on
	 * it. When the local player leaves, each remaining player is reattached to its seat's slot,
	 * and a slot left empty is cleared and hidden.
	 */
	private void detachPlayer(PlayerInfo pl) {
		int i = players.length;
		while (--i >= 0) {
			if (pl.equals(players[i])) {
				if (players[i] != null)
					players[i].unbind();
				players[i] = null;
				break;
			}
		}
		if (pl == currentPlayer) {
			if (players[0] != null) {
				players[0].attachView(slot0);
				if (players[1] == null) {
					slot1.attachView(null);
					slot1.hide();
				}
			}
			if (players[1] != null) {
				players[1].attachView(slot1);
				if (players[0] == null) {
					slot0.attachView(null);
					slot0.hide();
				}
			}
		}
		// The argument tells each slot whether the local user is a spectator.
		slot0.updateSeat(currentPlayer.seat < 0);
		slot1.updateSeat(currentPlayer.seat < 0);

	}

	/**
	 * Does nothing unless the side really changes. Otherwise it mirrors the layout and redraws.
	 */
	private void setFlipped(boolean flip) {
		if ((flip && !flipped) || (!flip && flipped)) {
			flipped = flip;
			Logger.debug("Fraction changed");
			layoutSquares(flip);
			boardView.invalidate();
		}
	}

	private float[] toViewCoords(float x, float y) {
		return boardView.toViewCoords(x, y);
	}

	/**
	 * Returns null for an unknown name, and for a null name, since String.equals(null) is false.
	 */
	private PlayerInfo findPlayer(String name) {
		int i = players.length;
		while (--i >= 0) {

			if (players[i] != null && players[i].userName.equals(name)) {
				return players[i];
			}
		}
		return null;
	}

	/**
	 * Shows the rotated arrow only when the square's view position lies outside boardView. The
	 * angle is measured from the view centre: a point straight below gives 90 degrees, and
	 * negative angles are moved into 0 to 360.
	 */
	private void showEdgeArrow(float x, float y) {
		float[] coord = toViewCoords(x, y);
		if (coord[0] < 0 || coord[1] < 0 || coord[0] > boardView.getWidth()
				|| coord[1] > boardView.getHeight()) {
			float angle = (float) Math.toDegrees(Math.atan2(
					coord[1] - boardView.getHeight() / 2, coord[0]
							- boardView.getWidth() / 2));
			if (angle < 0) {
				angle += 360;
			}
			AnimationHelper.rotate(arrowView, angle,
					angle);
		}
	}

	/**
	 * Uses the first of the four labels that has no running animation. When all four are busy,
	 * nothing is shown. An amount of -500 shows "-" followed by formatCount(500), drifting up by
	 * dist pixels over moneyAnimDuration.
	 */
	private void showMoneyFloat(float x, float y, long amount, float dist) {
		int i = 0;
		while (i < moneyLabels.length) {
			if (moneyLabels[i].getAnimation() != null) {
				i++;
			} else {
				TextView text = moneyLabels[i];
				text.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.money, 0);
				text.setTypeface(null, Typeface.BOLD);
				text.setTextColor(getActivity().getResources().getColor(
						R.color.yellow));
				text.setText((amount < 0 ? "-" : "+")
						+ GameUtils.formatCount(Math.abs(amount)));
				AnimationHelper.translate(text, moneyAnimDuration, x, x, y,
						y - dist, new DecelerateInterpolator());
				break;
			}
		}
	}

	/**
	 * Portrait version of the board setup. It fills the RelativeLayout game_center_content instead
	 * of the TableView and places boardView with margins, using the same atlas keys and the same
	 * square creation as the landscape branch of initBoard.
	 */
	private void initBoardLayout(Context context, boolean initState) {

		NotificationButton notifyButton = ((NotificationButton) findView(R.id.ic_noti));
		if (notifyButton != null) {
			notifyButton.setCount(MainController.instance.sideMenu.getCount());
		}
		MTextView gameName = ((MTextView) findView(R.id.game_name));
		gameName.setText(GameUtils.gameName(HomeScreen.selectedIndex));

		int boardWidth = BoardState.atlas.scaledWidth;
		int boardHeight = BoardState.atlas.scaledHeight;
		RelativeLayout centerContent = (RelativeLayout) findView(R.id.game_center_content);
		centerContent.setVisibility(View.VISIBLE);
		BoardView oldView = boardView;
		boardView = new BoardView(this, context);
		if (oldView != null) {
			boardView.targetScale = oldView.targetScale;
			boardView.targetX = oldView.targetX;
			boardView.targetY = oldView.targetY;
		}
		int bannerY = BoardState.atlas.getScaledValue((byte) -7);
		int bannerX = BoardState.atlas.getScaledValue((byte) -8);
		int bannerW = BoardState.atlas.getScaledValue((byte) -9);
		int bannerH = BoardState.atlas.getScaledValue((byte) -10);

		boardImage = new ImageView(context);
		boardImage.setImageBitmap(BoardState.atlas
				.getBitmap((byte) 102));
		centerContent.addView(boardImage, layoutParamsTable(0, 0, boardWidth,
				boardHeight));
		RelativeLayout.LayoutParams relayoutParams = new RelativeLayout.LayoutParams(bannerW, bannerH);
		relayoutParams.topMargin = bannerY;
		relayoutParams.leftMargin = bannerX;
		// The view is added first and its layout params replaced afterwards, so the bannerX and
		// bannerY margins are what position it.
		centerContent.addView(boardView);
		boardView.setLayoutParams(relayoutParams);

		int gridWidth = BoardState.atlas.getScaledValue((byte) -1);
		int gridHeight = BoardState.atlas
				.getScaledValue((byte) -12);

		float countW = BoardState.atlas.getValue((byte) -2);
		float countH = BoardState.atlas.getValue((byte) -13);

		nodeWidth = gridWidth / countW;
		nodeHeight = gridHeight / countH;
		Logger.debug(">>>>>>>>>> node size " + nodeWidth);
		if (initState) {
			squares = new BoardSquare[BoardState.atlas.padding][BoardState.atlas.spacing];
			for (int y = 0; y < BoardState.atlas.padding; y++) {
				for (int x = 0; x < BoardState.atlas.spacing; x++) {
					BoardSquare square = new BoardSquare(this, y, x);
					squares[y][x] = square;
				}
			}
		}
		originY = BoardState.atlas.getScaledValue((byte) -4);
		originX = BoardState.atlas.getScaledValue((byte) -5);
		gridInset = BoardState.atlas.isEnabled() ? 0 : -(int) (nodeWidth / 2.0);

		boardView.loadBitmaps();

		setFlipped(currentPlayer != null ? currentPlayer.isFractionOne()
				: false);
		layoutSquares(currentPlayer != null ? currentPlayer.isFractionOne()
				: false);

	}

	/**
	 * Field 520 holds [value, row, column] triples, so {3, 0, 4} puts state 3 on squares[0][4]. A
	 * trailing partial triple and off-board cells are skipped.
	 */
	private void applyCells(Packet packet) {
		byte[] array = packet.getBytes((short) 520);
		if (array != null) {
			for (int i = 0; i + 2 < array.length; i += 3) {
				if (isOnBoard(array[i + 1], array[i + 2])) {
					setCell(array[i], array[i + 1], array[i + 2]);
				}
			}
		}
	}

	/**
	 * Sets each square's previous, target and current position to the same point, so no animation
	 * follows a relayout. Bitmaps are reloaded from state.
	 */
	private void layoutSquares(boolean fraction) {
		// a flipped board mirrors both axes
		for (int y = 0; y < BoardState.atlas.padding; y++) {
			for (int x = 0; x < BoardState.atlas.spacing; x++) {

				BoardSquare square = squares[y][x];

				// With spacing 9, column 2 on a flipped board is drawn at index 6: originX +
				// gridInset + 6 * nodeWidth.
				float targetX = (float) (originX
						+ gridInset + nodeWidth
						* (fraction ? ((BoardState.atlas.spacing - 1) - x) : x));
				float targetY = (float) (originY
						+ gridInset + nodeHeight
						* (fraction ? ((BoardState.atlas.padding - 1) - y) : y));

				square.prevX = targetX;
				square.targetX = targetX;
				square.x = targetX;

				square.prevY = targetY;
				square.targetY = targetY;
				square.y = targetY;

				square.width = (float) nodeWidth;
				square.height = (float) nodeHeight;

				square.prevBitmap = null;
				square.bitmap = null;
				square.refreshBitmap();
			}
		}

		boardView.invalidate();
	}

	public static long currentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * BoardView calls this once the refused square is over a second old, which ends its mark.
	 */
	static void checkTimeout(BoardState game) {
		game.blockedSquare = null;
	}

	private int countPlayers() {
		int k = 0;
		int i = players.length;
		while (--i >= 0) {
			k++;
		}
		return k;
	}

	/**
	 * Field 105 gives how many chained entries belong to the list. A count of zero shows a
	 * notification for packet types 253 and 254. Each type 33 entry becomes a PlayerEntry.
	 * packet.next is set past the consumed entries.
	 */
	private void showPlayerList(Packet packet) {
		int n = packet.getInt((short) 105, 0);
		if (n == 0) {
			if (packet.type == 253) {
				MainController.instance.showNotify("Không có bạn đang online",
						false);
			} else if (packet.type == 254) {
				MainController.instance.showNotify(
						"Không có người chơi trong phòng", false);
			}
		}
		Packet item = packet.next;
		List list = new Vector();
		while (item != null && n > 0) {
			n--;
			if (item.type == 33) {
				PlayerEntry entry = new PlayerEntry(this);
				entry.level = item.getByte((short) 250, 0);
				entry.gold = item.getLong((short) 251, 0);
				entry.name = item.getString((short) 20, "");

				list.add(entry);
			}
			item = item.next;
		}
		if (list.size() > 0) {
			PopupPanel panel = new PopupPanel(R.layout.pop_find_player);
			panel.withDismissOnTouch();
			ListView listView = (ListView) panel.findView(R.id.listview);
			listView.setAdapter(new PlayerListAdapter(this, list));
			listView.setOnItemClickListener(new PlayerItemClickListener(this,
					listView, panel));
			panel.initPopup();
		}
		packet.next = item;

	}

	/**
	 * Messages under 30 characters appear on the board and fade out over 3 seconds. Longer ones
	 * are shown as a short toast.
	 */
	private void showMessage(String msg) {
		if (msg.length() < 30) {
			messageView.setText(msg);
			AnimationHelper.fade(messageView, 3000, 1f, 0f);
		} else {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Zero viewers hides the icon. Any other count shows it with the number.
	 */
	private void setViewerCount(int count) {
		this.viewerCount = count;
		if (count == 0) {
			viewerIcon.setVisibility(View.INVISIBLE);
		} else {
			if (viewerIcon.getVisibility() != View.VISIBLE) {
				viewerIcon.setVisibility(View.VISIBLE);
			}
			((TextView) viewerIcon.findViewById(R.id.ic_view_number)).setText(String.valueOf(count));
		}
	}

	/**
	 * Binds or rebinds every screen view after a layout change. In landscape it first arranges the
	 * side panels around the board. Buttons from a previous call pass their state to the new views
	 * before the fields are overwritten. It also creates the slots, the paints and four floating
	 * labels on the current root.
	 */
	private void bindViews() {

		if (findView(R.id.view_prevent_touch) != null) {
			findView(R.id.view_prevent_touch).setOnTouchListener(
					new ConsumeTouchListener(this));
		}
		findView(R.id.game_container)
				.setOnTouchListener(new GestureTouchListener(this));
		if (MainController.instance.isLandscape()) {
			int cWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
			int cHeight = getActivity().getResources().getDisplayMetrics().heightPixels;
			ViewGroup content = (ViewGroup) findView(R.id.game_container);
			View gameCenter = inflate(R.layout.board);
			View infoLeft = inflate(R.layout.board_left);
			View infoRight;
			float box = getActivity().getResources().getDimension(R.dimen.layy152);
			float t = AppConfig.screenHeight;
			// The width left after the box and a board as wide as the screen height. With at least
			// layy160 both side panels share it. With at least layy117 the left panel wraps its
			// content. Otherwise the right panel goes into a sliding PanelLayout that becomes the
			// root view.
			float free = AppConfig.screenWidth - box - t;
			float c1 = getActivity().getResources().getDimension(R.dimen.layy160);
			float c2 = getActivity().getResources().getDimension(R.dimen.layy117);
			if (free >= c1) {
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.FILL_PARENT, 1);
				content.addView(infoLeft, params1);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				content.addView(gameCenter, params2);
				infoRight = inflate(R.layout.board_right_level1);
				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.FILL_PARENT, 1);
				content.addView(infoRight, params3);
			} else if (free >= c2) {
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				content.addView(infoLeft, params1);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				content.addView(gameCenter, params2);
				infoRight = inflate(R.layout.board_right_level2);
				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.FILL_PARENT, 1);
				content.addView(infoRight, params3);
			} else {
				// The PanelLayout wraps the old root and replaces it. onClick collapses it on
				// every click.
				sidePanel = new PanelLayout(getActivity());
				sidePanel.addView(getRootView());
				infoRight = inflate(R.layout.board_right_level1_small);
				int width = (int) getActivity().getResources().getDimension(
						R.dimen.layy240);
				sidePanel.addPanel(infoRight, width);
				setRootView(sidePanel);

				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				content.addView(infoLeft, params1);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				content.addView(gameCenter, params2);
			}

		}
		if (findView(R.id.ads) != null) {
			((CustomTextView) findView(R.id.ads))
					.setListener(new AdsVisibilityListener(this));
		}
		((TextView) findView(R.id.board_infor)).setText("KV"
				+ (HomeScreen.pendingGameId + 1) + "-P"
				+ (RoomListActivity.gameType + 1) + "-B"
				+ (RoomActivity.currentRoom + 1));
		// Stays true only on the first call, when no older buttons exist. Only then are the
		// default label, resign action and hidden states applied below.
		boolean first = true;

		if (leftCenterButton != null) {
			Logger.debug(">>>>>>>>>>> OLD BUTTON centerBtnLeft");
			((Button) findView(R.id.game_center_button_left))
					.setText(leftCenterButton.getText());
			((Button) findView(R.id.game_center_button_left))
					.setTag(leftCenterButton.getTag());
			((Button) findView(R.id.game_center_button_left))
					.setVisibility(leftCenterButton.getVisibility());
			first = false;
		}

		if (rightCenterButton != null) {

			Logger.debug(">>>>>>>>>>> OLD BUTTON centerBtnRight");
			((Button) findView(R.id.game_center_button_right))
					.setText(rightCenterButton.getText());
			((Button) findView(R.id.game_center_button_right))
					.setTag(rightCenterButton.getTag());
			((Button) findView(R.id.game_center_button_right))
					.setVisibility(rightCenterButton.getVisibility());
			first = false;
		}

		if (resignButton != null) {
			Logger.debug(">>>>>>>>>>> OLD BUTTON 1 "
					+ (resignButton.getTag() == null));
			((ButtonMenu) findView(R.id.ic_xinthua))
					.setText(resignButton.getText());
			((ButtonMenu) findView(R.id.ic_xinthua))
					.setAction(resignButton.getAction());
			((ButtonMenu) findView(R.id.ic_xinthua))
					.setTag(resignButton.getTag());
			((ButtonMenu) findView(R.id.ic_xinthua))
					.setVisibility(resignButton.getVisibility());
			first = false;
		}
		if (passButton != null) {
			Logger.debug(">>>>>>>>>>> OLD BUTTON 2"
					+ (passButton.getTag() == null));
			((ButtonMenu) findView(R.id.ic_pass)).setText(passButton
					.getText());
			((ButtonMenu) findView(R.id.ic_pass)).setAction(passButton
					.getAction());
			((ButtonMenu) findView(R.id.ic_pass)).setTag(passButton.getTag());
			((ButtonMenu) findView(R.id.ic_pass)).setVisibility(passButton
					.getVisibility());
			first = false;
		}
		if (cardButton != null) {
			Logger.debug(">>>>>>>>>>> OLD BUTTON 3"
					+ (cardButton.getTag() == null));
			((ButtonMenu) findView(R.id.ic_chonthe)).setText(cardButton
					.getText());
			((ButtonMenu) findView(R.id.ic_chonthe)).setAction(cardButton
					.getAction());
			((ButtonMenu) findView(R.id.ic_chonthe)).setTag(cardButton.getTag());
			((ButtonMenu) findView(R.id.ic_chonthe)).setVisibility(cardButton
					.getVisibility());
			first = false;
		}
		if (concedeButton != null) {
			Logger.debug(">>>>>>>>>>> OLD BUTTON 4"
					+ (concedeButton.getTag() == null));
			((ButtonMenu) findView(R.id.ic_nhuong)).setText(concedeButton
					.getText());
			((ButtonMenu) findView(R.id.ic_nhuong)).setAction(concedeButton
					.getAction());
			((ButtonMenu) findView(R.id.ic_nhuong)).setTag(concedeButton
					.getTag());
			((ButtonMenu) findView(R.id.ic_nhuong))
					.setVisibility(concedeButton.getVisibility());
			first = false;
		}

		// The copying above has to finish before these lookups replace the old button references.
		leftCenterButton = (Button) findView(R.id.game_center_button_left);
		rightCenterButton = (Button) findView(R.id.game_center_button_right);
		centerPanel = findView(R.id.center_panel);
		resignButton = (ButtonMenu) findView(R.id.ic_xinthua);
		passButton = (ButtonMenu) findView(R.id.ic_pass);
		cardButton = (ButtonMenu) findView(R.id.ic_chonthe);
		concedeButton = ((ButtonMenu) findView(R.id.ic_nhuong));
		if (first) {
			resignButton.setText(getActivity().getResources().getString(
					R.string.ico_label_resign));
			resignButton.setAction(ButtonMenu.ACTION_RESIGN);
			leftCenterButton.setVisibility(View.GONE);
			rightCenterButton.setVisibility(View.GONE);
			resignButton.setVisibility(View.INVISIBLE);
			passButton.setVisibility(View.INVISIBLE);
			cardButton.setVisibility(View.INVISIBLE);
			concedeButton.setVisibility(View.INVISIBLE);
		}
		slot0 = new PlayerSlot(findView(R.id.player0),
				(ViewGroup) findView(R.id.game_container).getParent(), true);

		slot1 = new PlayerSlot(findView(R.id.player1),
				(ViewGroup) findView(R.id.game_container).getParent(), false);

		finishTop = (RelativeLayout) findView(R.id.finish_top);

		finishBottom = (RelativeLayout) findView(R.id.finish_bottom);
		arrowView = (ImageView) findView(R.id.arrow);

		messageView = (CustomTextView) findView(R.id.ico_board_message);
		messageView.setVisibility(View.INVISIBLE);
		moneyText = (TextView) findView(R.id.money_text);

		viewerIcon = findView(R.id.ic_viewer);
		setViewerCount(viewerCount);

		moneyText.setText(GameUtils.formatCount(money));

		postLayout();
		slot0.hide();
		slot1.hide();

		// In landscape all four buttons get the scale-on-touch click helper. In portrait the
		// resign button uses PanelClickListener and the others DelegateClickListener.
		if (MainController.instance.isLandscape()) {
			TouchScaleHelper
					.setClickWithScale(
							resignButton,
							new DelegateClickListener(
									this));
			TouchScaleHelper.setClickWithScale(passButton,
					new DelegateClickListener(this));
			TouchScaleHelper.setClickWithScale(cardButton,
					new DelegateClickListener(this));
			TouchScaleHelper.setClickWithScale(concedeButton,
					new DelegateClickListener(this));
		} else {
			Logger.debug(">>>>>>>>>>> SET BUTTON 1 "
					+ (resignButton.getTag() == null));
			resignButton.setOnClickListener(new PanelClickListener(this));
			Logger.debug(">>>>>>>>>>> SET BUTTON 1 "
					+ (passButton.getTag() == null));
			passButton.setOnClickListener(new DelegateClickListener(this));
			Logger.debug(">>>>>>>>>>> SET BUTTON 1 "
					+ (cardButton.getTag() == null));
			cardButton.setOnClickListener(new DelegateClickListener(this));
			Logger.debug(">>>>>>>>>>> SET BUTTON 1 "
					+ (concedeButton.getTag() == null));
			concedeButton.setOnClickListener(new DelegateClickListener(this));
		}

		strokePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);

		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);

		ViewGroup mainView = ((ViewGroup) getRootView());
		// showMoneyFloat and showStarFloat share these four labels. They are inflated again on
		// each call because the root view may have changed.
		for (int i = 0; i < moneyLabels.length; i++) {
			moneyLabels[i] = (TextView) inflate(R.layout.money);
			moneyLabels[i].setVisibility(View.INVISIBLE);
			mainView.addView(moneyLabels[i], ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

	}

	/**
	 * Same parsing as showPlayerList, but it titles the popup as the viewer list, shows no
	 * notification when the list is empty, and handles item clicks with SeatItemClickListener.
	 */
	private void showViewerList(Packet packet) {
		int n = packet.getInt((short) 105, 0);
		Packet item = packet.next;
		List list = new Vector();
		while (item != null && n > 0) {
			n--;
			if (item.type == 33) {
				PlayerEntry entry = new PlayerEntry(this);
				entry.level = item.getByte((short) 250, 0);
				entry.gold = item.getLong((short) 251, 0);
				entry.name = item.getString((short) 20, "");

				list.add(entry);
			}
			item = item.next;
		}
		if (list.size() > 0) {
			PopupPanel panel = new PopupPanel(R.layout.pop_find_player);
			panel.withDismissOnTouch();
			((TextView) panel.findView(R.id.title))
					.setText("Danh sách người xem");
			ListView listView = (ListView) panel.findView(R.id.listview);
			listView.setAdapter(new PlayerListAdapter(this, list));
			listView.setOnItemClickListener(new SeatItemClickListener(this,
					listView, panel));
			panel.initPopup();
		}
		packet.next = item;
	}

	/**
	 * Adds the local player's pendingTime as field 501 unless it is -1, then returns the same
	 * packet.
	 */
	private Packet attachPending(Packet packet) {
		if (currentPlayer.pendingTime != -1) {
			packet.putInt((short) 501, currentPlayer.pendingTime);
		}
		return packet;
	}

	/**
	 * Builds a PlayerInfo from the packet and stores it when its seat is 0 or 1. A seated local
	 * player always takes slot0 and the other seated player slot1; with the local player in seat
	 * 1, pl0 is players[1] and pl1 is players[0]. Only the newly built player is attached here.
	 * Needs currentPlayer to be set by this packet or an earlier one.
	 */
	private void updatePlayer(Packet packet) {
		PlayerInfo newPlayer = new PlayerInfo(packet);
		if (newPlayer.seat >= 0 && newPlayer.seat < 2) {

			Logger.debug(">>>>>>>>>>>>>>>>> + " + (players[newPlayer.seat] != null));
			players[newPlayer.seat] = newPlayer;
		}
		if (newPlayer.userName.equals(AppConfig.userName)) {
			currentPlayer = newPlayer;
			AppConfig.hasPendingUpdate = currentPlayer.isFractionOne();

			if (currentPlayer.isPlaying()) {
				resignButton.setVisibility(View.VISIBLE);
			}
		}

		PlayerInfo pl0 = currentPlayer != null
				&& currentPlayer.seat >= 0 ? currentPlayer
				: players[0];
		PlayerInfo pl1 = players[0] == pl0 ? players[1] : players[0];

		if (newPlayer == pl0) {
			pl0.attachView(slot0);
		}
		if (newPlayer == pl1) {
			pl1.attachView(slot1);
		}

		MainController.instance.playSoundEffect(SoundManager.soundJoinTable);

		slot0.updateSeat(currentPlayer.seat < 0);
		slot1.updateSeat(currentPlayer.seat < 0);
		refreshPlayers();
	}

	/**
	 * Used only in portrait and only for selectedIndex 24. It writes remainingCount next to the
	 * side whose fraction equals mySideId. When both players exist, the pl0 block runs last and
	 * decides the labels.
	 */
	private void updateInfoLayout() {
		if (!MainController.instance.isLandscape()) {
			if (findView(R.id.info_layout) != null) {
				if (HomeScreen.selectedIndex == 24) {
					findView(R.id.info_layout).setVisibility(View.VISIBLE);
					PlayerInfo pl0 = null;
					PlayerInfo pl1 = null;
					if (currentPlayer != null && currentPlayer.seat != -1) {
						pl1 = currentPlayer;
						pl0 = players[0] == currentPlayer ? players[1] : players[0];
					} else if (currentPlayer != null) {
						pl1 = players[0];
						pl0 = players[1];
					}
					if (pl1 != null) {
						if (pl1.fraction == mySideId) {
							((TextView) findView(R.id.tv_info_chess_0)).setText("(" + remainingCount + ")");
							((TextView) findView(R.id.tv_info_chess_1)).setText("");
						} else {
							((TextView) findView(R.id.tv_info_chess_1)).setText("(" + remainingCount + ")");
							((TextView) findView(R.id.tv_info_chess_0)).setText("");
						}
					}
					if (pl0 != null) {
						if (pl0.fraction == mySideId) {
							((TextView) findView(R.id.tv_info_chess_0)).setText("");
							((TextView) findView(R.id.tv_info_chess_1)).setText("(" + remainingCount + ")");
						} else {
							((TextView) findView(R.id.tv_info_chess_1)).setText("");
							((TextView) findView(R.id.tv_info_chess_0)).setText("(" + remainingCount + ")");
						}
					}
					if (resultSide == mySideId) {
						((ImageView) findView(R.id.ic_info_chess_0)).setImageResource(R.drawable.ic_phaithang);
					} else {
						((ImageView) findView(R.id.ic_info_chess_0)).setImageResource(R.drawable.ic_phaihoa);
					}
				} else {
					findView(R.id.info_layout).setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Field 522 packs the piece value above bit 16, the row in bits 8 to 15 and the column in bits
	 * 0 to 7. 0x00020304 puts state 2 on squares[3][4]. Move mode only overwrites the state.
	 * Otherwise an idle square is filled, with sound, edge arrow and lastTo.
	 */
	private void applyMove(Packet packet) {
		int lastGo = packet.getInt((short) 522, 0);

		if (!packet.getString((short) 529, "").equals("")) {
			confirmText = packet.getString((short) 529,
					"dkm");
		}
		arrowView.clearAnimation();
		if (lastGo != 0) {
			int b = (lastGo >> 16);
			int row = (lastGo >> 8) & 0xFF;
			int column = (lastGo & 0xFF);

			if (!isOnBoard(row, column)) {
				Logger.debug("lastGo out of board:" + lastGo);
			} else if (atlas.flipped) {
				squares[row][column].state = (byte) b;
			} else if (squares[row][column].isIdle()) {
				setCell(b, row, column);
				MainController.instance
						.playSoundEffect(SoundManager.soundDanhQuan);
				showEdgeArrow(
						squares[row][column].getTargetCenterX(),
						squares[row][column].getTargetCenterY());
				lastTo = squares[row][column];
			}
		}

		// Field 525 uses the same four-byte packing as field 526, and is stored only when positive
		// and fully on the board.
		int prev = packet.getInt((short) 525, 0);
		if (prev > 0 && isOnBoard(prev >> 24, (prev >> 16) & 0xFF)
				&& isOnBoard((prev >> 8) & 0xFF, prev & 0xFF)) {
			prevGoFrom = squares[(prev >> 24)][(prev >> 16) & 0xFF];
			prevGoTo = squares[(prev >> 8) & 0xFF][prev & 0xFF];
		}

		// Field 531 lists captured squares as [row, column] pairs, and each one is emptied through
		// setCell(0, ...).
		byte[] killed = packet.getBytes((short) 531);
		if (killed != null) {
			for (int i = 0; i + 1 < killed.length; i += 2) {
				if (isOnBoard(killed[i], killed[i + 1])) {
					setCell(0, killed[i], (killed[i + 1]));
				}
			}
		}
		boardView.invalidate();
	}

	/**
	 * Portrait only: GoldDrawableUpdater runs 100 ms later, after the new money text has been laid
	 * out.
	 */
	private void postLayout() {
		if (!MainController.instance.isLandscape()) {
			getRootView().postDelayed(new GoldDrawableUpdater(this), 100);
		}
	}

	/**
	 * Both sets are cleared on every call, so a packet without fields 528 or 527 empties them.
	 * Each field holds [row, column] pairs. A non-empty field 529 also replaces confirmText.
	 */
	private void readForbidden(Packet packet) {
		if (!packet.getString((short) 529, "").equals("")) {
			confirmText = packet.getString((short) 529,
					"dkm");
		}
		byte[] array = packet.getBytes((short) 528);

		forbiddenSquares.clear();
		if (array != null) {
			for (int i = 0; i + 1 < array.length; i += 2) {
				if (!isOnBoard(array[i], array[i + 1])) {
					continue;
				}
				forbiddenSquares.add(squares[array[i]][array[i + 1]]);
				Logger.debug("fobbidend:" + array[i] + " " + array[i + 1]);
			}
		}
		byte confirm[] = packet.getBytes((short) 527);
		confirmSquares.clear();
		if (confirm != null) {
			for (int i = 0; i + 1 < confirm.length; i += 2) {
				if (isOnBoard(confirm[i], confirm[i + 1])) {
					confirmSquares.add(squares[confirm[i]][confirm[i + 1]]);
				}
			}
		}
	}

	/**
	 * Buckets the long-to-short side ratio. 1024x768 (1.33) is type 1, 1280x800 (1.6) is type 3,
	 * and 1920x1080 (1.78) is type 4. Types 3 and 4 share one portrait layout in applyLayout.
	 */
	private static int detectLayoutType() {
		int width = MainController
				.instance.getActivity().getResources().getDisplayMetrics().widthPixels;
		int height = MainController
				.instance.getActivity().getResources().getDisplayMetrics().heightPixels;

		float min = Math.min(width, height);
		float max = Math.max(width, height);
		float ratio = max / min;
		int type = 0;
		if (ratio < 1.4) {
			Logger.debug(">>>>>>>>>> type 1");
			type = 1;
		} else if (ratio < 1.55) {
			Logger.debug(">>>>>>>>>> type 2");
			type = 2;
		} else if (ratio < 1.68) {
			Logger.debug(">>>>>>>>>> type 3");
			type = 3;
		} else {
			Logger.debug(">>>>>>>>>> type 4");
			type = 4;
		}
		return type;
	}

	/**
	 * Offers three invite choices, each wired to its own listener together with the popup, so the
	 * listener can close it.
	 */
	final void showInvite() {
		PopupPanel invitePlayer = new PopupPanel(R.layout.pop_invite_player);
		invitePlayer.withDismissOnTouch();
		invitePlayer.findView(R.id.tv_add_playerfriend).setOnClickListener(
				new ConfirmClickListener(this, invitePlayer));
		invitePlayer.findView(R.id.tv_add_playerroom).setOnClickListener(
				new OfferClickListener(this, invitePlayer));
		invitePlayer.findView(R.id.tv_add_robot).setOnClickListener(
				new DismissClickListener(this, invitePlayer));
		invitePlayer.initPopup();
	}

	/**
	 * Landscape uses an edit-text popup pinned to the bottom. Portrait uses a layout with a title
	 * and a cancel button. In both, BetAmountClickListener reads the numeric field.
	 */
	private void showSetMoneyDialog() {
		PopupPanel setMoneyDialog;
		if (MainController.instance.isLandscape()) {
			setMoneyDialog = new PopupPanel(R.layout.pop_edittext_button);
		} else {
			setMoneyDialog = new PopupPanel(R.layout.pop_change_pass_new);
			((TextView) setMoneyDialog.findView(R.id.input_text))
					.setText(R.string.ico_label_set_money);
			setMoneyDialog.findView(R.id.btn_cancel).setOnClickListener(
					new CloseClickListener(this, setMoneyDialog));
		}
		EditText moneyText = (EditText) setMoneyDialog
				.findView(R.id.pop_edittext);
		moneyText.setInputType(InputType.TYPE_CLASS_NUMBER);
		moneyText.setHint(R.string.ico_label_money);
		setMoneyDialog.findView(R.id.pop_button).setOnClickListener(
				new BetAmountClickListener(this, moneyText, setMoneyDialog));
		if (MainController.instance.isLandscape()) {
			setMoneyDialog.withGravity(Gravity.BOTTOM);
		}
		setMoneyDialog.withDismissOnTouch();
		setMoneyDialog.initPopup();
		MainController.instance.focusPopupEditText(moneyText, setMoneyDialog);
	}

	/**
	 * The centre buttons are removed from layout, while the menu buttons only become invisible.
	 * The resign button is left as it is.
	 */
	private void hideButtons() {
		if (leftCenterButton.getVisibility() != View.GONE) {
			leftCenterButton.setVisibility(View.GONE);
		}
		if (rightCenterButton.getVisibility() != View.GONE) {
			rightCenterButton.setVisibility(View.GONE);
		}
		passButton.setVisibility(View.INVISIBLE);
		cardButton.setVisibility(View.INVISIBLE);
		concedeButton.setVisibility(View.INVISIBLE);
	}

	private void applyLayout() {

		if (MainController.instance.isLandscape()) {
			setLayout(R.layout.scr_game);
		} else {
			int type = detectLayoutType();
			if (type == 1) {
				setLayout(R.layout.scr_game_port_1);
			} else if (type == 2) {
				setLayout(R.layout.scr_game_port_2);
			} else {
				setLayout(R.layout.scr_game_port_3);
			}
		}
	}

	/**
	 * Shows the turn arrow for the player whose fraction equals mySideId, and calls touch on the
	 * one whose fraction equals resultSide. The other player gets hideArrow and release.
	 */
	private void refreshPlayers() {
		if (players[0] != null) {
			if (players[0].fraction == mySideId) {
				players[0].showArrow();
			} else {
				players[0].hideArrow();
			}
			if (players[0].fraction == resultSide) {
				players[0].touch();
			} else {
				players[0].release();
			}
		}
		if (players[1] != null) {
			if (players[1].fraction == mySideId) {
				players[1].showArrow();
			} else {
				players[1].hideArrow();
			}
			if (players[1].fraction == resultSide) {
				players[1].touch();
			} else {
				players[1].release();
			}
		}
	}

	/**
	 * Clears every selection, marker and lookup list and resets each square. The squares array
	 * itself is kept.
	 */
	private void resetBoard() {
		prevFrom = null;
		prevTo = null;
		highlightedSquares.clear();
		forbiddenSquares.clear();
		confirmSquares.clear();

		boardView.reset();

		pendingSquare = null;
		moveTargets.clear();
		activeSquares.clear();
		prevGoTo = null;
		prevGoFrom = null;

		lastFrom = null;
		lastTo = null;

		for (int y = 0; y < BoardState.atlas.padding; y++) {
			for (int x = 0; x < BoardState.atlas.spacing; x++) {
				squares[y][x].reset();
			}
		}

		boardView.invalidate();
	}

	/**
	 * Runs the queued actions at once instead of waiting for the handler. It stops the capture
	 * animations and resets the board, the players and the buttons. Called on leave, on pause, on
	 * game start for spectators, and before sending a 602 button request.
	 */
	private void flushPending() {
		int count = pendingActions.size();
		while (--count >= 0) {
			Runnable runnable = pendingActions.get(0);
			runnable.run();
			handler.removeCallbacks(runnable);
		}
		if (node0 != null) {
			node0.clearAnimation();
			node1.clearAnimation();
		}
		prevTo = null;
		prevFrom = null;
		resetBoard();
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null) {
				players[i].reset();
			}
		}
		boardView.invalidate();
		hideButtons();
		getRootView().invalidate();

	}

	@Override
	public final void onShown() {
		// Style 20 zooms halfway back towards scale 1 around the view centre: scale 0.5 becomes
		// 0.75.
		if (BoardState.atlas.styleId == 20) {
			float scale = (1 + boardView.scale) / 2;
			boardView.zoomTo(scale, boardView.getWidth() / 2,
					boardView.getHeight() / 2);

		}
	}

	@Override
	public final void onLeave() {
		MainController.instance.stopPing();
		flushPending();

		// Leaving the board always puts the activity back into landscape.
		if (MainController.instance.getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			MainController
					.instance.getActivity()
					.setRequestedOrientation(
							ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	public final void onPause() {
		MainController.instance.stopPing();
		flushPending();
	}

	public final void requestStandUp() {
		sendAndRefresh(new Packet((short) 258));
	}

	/**
	 * Same label reuse as showMoneyFloat, but with the star icon and a green colour.
	 */
	public final void showStarFloat(float x, float y, long count, float height) {

		int i = 0;
		while (i < moneyLabels.length) {
			if (moneyLabels[i].getAnimation() != null) {
				i++;
			} else {
				TextView text = moneyLabels[i];
				text.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.star, 0);
				text.setTypeface(null, Typeface.BOLD);
				text.setTextColor(0xFF4BAC01);
				text.setText((count < 0 ? "-" : "+")
						+ GameUtils.formatCount(Math.abs(count)));
				AnimationHelper.translate(text, moneyAnimDuration, x, x, y, y
						- height, new DecelerateInterpolator());
				break;
			}
		}
	}

	/**
	 * Sends the packed placement as field 522 and applies it locally at once through applyMove,
	 * without waiting for the server. This ends the local player's turn.
	 */
	public final void sendPlacement(int action) {
		Packet packet = new Packet((short) 501);
		packet.putInt((short) 522, action);
		sendRequest(attachPending(packet));
		applyMove(packet);
		pendingSquare = null;

		currentPlayer.waitingAction = false;
		passButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * The ids match the menu items added in onMenuPressed, onBackPressed and the player menu in onClick.
	 * Ids 4 and 22 carry the user name as data.
	 */
	@Override
	public final void onResult(int code, int id, Object data) {
		switch (id) {
		// Chooses the help page for selectedIndex 20 to 24. Any other index passes a null address
		// to HelpActivity.
		case 0: {
			String helpUrl = null;
			if (HomeScreen.selectedIndex == 20) {
				helpUrl = "http://boardgame.example/help/index.php?query=huong-dan-choi-co-caro&lang=VI";
			} else if (HomeScreen.selectedIndex == 21) {
				helpUrl = "http://boardgame.example/help/index.php?query=huong-dan-choi-co-tuong&lang=VI";
			} else if (HomeScreen.selectedIndex == 22) {
				helpUrl = "http://boardgame.example/help/index.php?query=huong-dan-choi-co-up&lang=VI";
			} else if (HomeScreen.selectedIndex == 23) {
				helpUrl = "http://boardgame.example/help/index.php?query=huong-dan-choi-co-vay&lang=VI";
			} else if (HomeScreen.selectedIndex == 24) {
				helpUrl = "http://boardgame.example/help/index.php?query=huong-dan-choi-co-the&lang=VI";
			}

			HelpActivity helpActivity = new HelpActivity(helpUrl,
					getString(R.string.menu_tutorial));
			helpActivity.initPopup();

			break;
		}
		case 4: {
			String userName = (String) data;
			Packet packet = new Packet((short) 257);
			packet.putString((short) 20, userName);
			sendRequest(packet);
			break;
		}
		case 5:
			MainController.instance.sendChatMessage(data.toString());
			break;
		// A player who is still in a game must confirm before standing up (case 6) or leaving
		// (case 7). Otherwise the request goes out at once.
		case 6:
			if (currentPlayer.isPlaying()) {
				MainController
						.instance
						.getDialog()
						.show("Bạn có chắc chắn muốn đứng lên?",
								new StandUpRunnable(this));
				break;
			}
			requestStandUp();
			break;
		case 7:
			if (currentPlayer.isPlaying()) {
				MainController.instance.getDialog().show(
						"Bạn có chắc chắn muốn rời bàn?",
						new LeaveTableRunnable(this));
				break;
			}
			sendAndRefresh(new Packet((short) 256));
			break;
		case 8:
			MainController.instance.showConfigMenu();
			break;
		case 10: {
			PopupPanel setPasswordDialog;
			if (MainController.instance.isLandscape()) {
				setPasswordDialog = new PopupPanel(R.layout.pop_edittext_button);
			} else {
				setPasswordDialog = new PopupPanel(R.layout.pop_change_pass_new);
				setPasswordDialog
						.findView(R.id.btn_cancel)
						.setOnClickListener(
								new CloseClickListener(this,
										setPasswordDialog));
			}
			EditText newPass = (EditText) setPasswordDialog
					.findView(R.id.pop_edittext);

			newPass.setHint(R.string.ico_label_new_password);
			setPasswordDialog.findView(R.id.pop_button).setOnClickListener(
					new SendTextClickListener(this, newPass,
							setPasswordDialog));
			if (MainController.instance.isLandscape()) {
				setPasswordDialog.withGravity(Gravity.BOTTOM);
			}
			setPasswordDialog.initPopup();
			setPasswordDialog.withDismissOnTouch();
			MainController.instance.focusPopupEditText(newPass,
					setPasswordDialog);
			break;
		}
		case 11: {
			showSetMoneyDialog();
			break;
		}
		case 12: {
			sendAndRefresh(new Packet((short) 402));
			break;
		}
		case 22: {
			String userName = (String) data;
			Packet packet = new Packet((short) 310);
			packet.putString((short) 20, userName);
			sendRequest(packet);
			break;
		}
		// Toggles between landscape and portrait and saves the choice in AppConfig.showPortrait.
		case 23: {
			if (MainController.instance.getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				MainController
						.instance
						.getActivity()
						.setRequestedOrientation(
								ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				AppConfig.showPortrait = false;
			} else {
				MainController
						.instance
						.getActivity()
						.setRequestedOrientation(
								ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				AppConfig.showPortrait = true;
			}
			AppConfig.saveSettings();
			break;
		}
		case 24: {
			sendAndRefresh(new Packet((short) 50));
			break;
		}
		default:
			break;
		}
		// The base screen handles every id after the cases above, including the ones this switch
		// ignores.
		super.onResult(code, id, data);
	}

	/**
	 * Rebuilds all views for the new orientation. initBoard runs with initState false, so the
	 * pieces stay. A spectator's players go to the slot matching their seat; a seated local player
	 * takes slot0 and the other player slot1. The capture views are recreated, and the new root
	 * replaces the old one.
	 */
	@Override
	public final void onConfigChanged(Configuration p) {
		applyLayout();
		bindViews();
		initBoard(getActivity(), false);
		if (currentPlayer.seat < 0) {
			if (players[0] != null) {
				players[0].rebindView(players[0].seat == 0 ? slot0 : slot1);
			}
			if (players[1] != null) {
				players[1].rebindView(players[1].seat == 0 ? slot0 : slot1);
			}
		} else {
			currentPlayer.rebindView(slot0);
			if (players[0] != currentPlayer && players[0] != null) {
				players[0].rebindView(slot1);
			}
			if (players[1] != currentPlayer && players[1] != null) {
				players[1].rebindView(slot1);
			}
		}
		slot0.updateSeat(currentPlayer.seat < 0);
		slot1.updateSeat(currentPlayer.seat < 0);

		if (atlas.flipped) {

			node0 = new NodeView(getActivity());
			node1 = new NodeView(getActivity());
			node0.setVisibility(View.INVISIBLE);
			node1.setVisibility(View.INVISIBLE);
			((ViewGroup) getRootView()).addView(node0, (int) nodeWidth,
					(int) nodeHeight);
			((ViewGroup) getRootView()).addView(node1, (int) nodeWidth,
					(int) nodeHeight);
			int[] pos = new int[2];
			slot0.rootView.getLocationOnScreen(pos);
			((ViewGroup.MarginLayoutParams) node0.getLayoutParams()).leftMargin = pos[0]
					+ slot0.rootView.getWidth() + 4;
			((ViewGroup.MarginLayoutParams) node0.getLayoutParams()).topMargin = pos[1] + 4;

			slot1.rootView.getLocationOnScreen(pos);
			((ViewGroup.MarginLayoutParams) node1.getLayoutParams()).leftMargin = pos[0]
					+ slot1.rootView.getWidth() + 4;
			((ViewGroup.MarginLayoutParams) node1.getLayoutParams()).topMargin = pos[1] + 4;

		}
		MainController.instance.replaceView(getRootView());
		updateInfoLayout();
	}

	@Override
	public final void handleClick(View view, PopupPanel popup) {
		switch (view.getId()) {
		case R.id.btn_showads:
			break;
		default:
			break;
		}

		super.handleClick(view, popup);
	}

	/**
	 * The emoticon request goes out only when both seats are taken or someone is watching, and
	 * only if the player can pay emoticon.price. The bubble is shown locally in either case.
	 */
	@Override
	public final void onSelect(Emoticon emoticon) {
		if (currentPlayer.seat >= 0) {
			if ((players[0] != null && players[1] != null)
					|| viewerCount != 0) {
				if (currentPlayer.money >= emoticon.price) {
					Packet packet = new Packet((short) 451);
					packet.putInt((short) 451, emoticon.id);
					sendRequest(packet);
				} else {
					MainController
							.instance
							.showMessageRes(R.string.ico_msg_not_enough_money);
				}
			}
			currentPlayer.showBubble(emoticon.id, emoticon.imageTime);
		}
	}

	/**
	 * Acts only when the local player is playing and waitingAction is set. In move mode a first
	 * tap on a source highlights its targets, and a tap on a highlighted target sends the move.
	 * Otherwise an idle, non-forbidden square is placed at once, or on a second tap for style 20.
	 */
	public final void onSquareTapped(BoardSquare square) {
		if (square == null) {
			return;
		}
		for (int y = 0; y < squares.length; y++) {
			for (int x = 0; x < squares[0].length; x++) {
				Logger.debug(">>>>>>>>>>>>>> fire location "
						+ squares[y][x].targetX + " " + squares[y][x].targetY);
			}
		}
		Logger.debug(">>>>>>>>>>>>>> fire " + square.targetX + " "
				+ square.targetY);

		if (currentPlayer != null && currentPlayer.waitingAction
				&& currentPlayer.isPlaying()) {

			if (atlas.flipped) {

				boolean blur = true;
				if (pendingSquare != null) {

					// Tapping the selected square again, or another source, drops the selection.
					// blur stays true only when a different square was tapped, so that source is
					// selected at once below, while a repeated tap just deselects.
					if (square == pendingSquare
							|| moveTargets.containsKey(square)) {

						blur = square != pendingSquare;
						pendingSquare = null;
						setHighlighted(noSquares);
					}
					if (highlightedSquares.contains(square)) {
						// Packs the move as from-column, from-row, to-column, to-row bytes, sends
						// it as field 524 of packet 502, and applies it locally through movePiece.
						int move = (pendingSquare.column << 24)
								| (pendingSquare.row << 16)
								| ((square.column << 8) | (square.row));

						Packet packet = new Packet((short) 502);
						packet.putInt((short) 524, move);
						sendRequest(attachPending(packet));
						movePiece(move, currentPlayer.view);

						currentPlayer.waitingAction = false;
						pendingSquare = null;
						setHighlighted(noSquares);
						moveTargets.clear();

						return;
					}

					if (pendingSquare != null) {
						showMessage("Không thể đánh vào đây");
					}
				}

				if (pendingSquare == null && blur) {

					if (moveTargets.containsKey(square)) {

						setHighlighted(moveTargets.get(square));

						pendingSquare = square;
						MainController.instance
								.playSoundEffect(SoundManager.soundChonQuan);
					} else if (!square.isIdle()) {
						showMessage("Chọn quân cờ khác");
					}
				}
			} else {
				if (square.isIdle() && !forbiddenSquares.contains(square)) {
					boardView.invalidate();
					if (pendingSquare != null && pendingSquare == square) {
						// The upper bits carry the player's fraction. Fraction 1, column 4, row 3
						// gives 0x00010403.
						int action = (currentPlayer.fraction << 16)
								| ((square.column << 8) | (square.row));

						if (confirmSquares.contains(square)) {
							MainController.instance.getDialog()
									.showWithLabels(
											confirmText,
											new IndexRunnable(this, action),
											MainController.instance.getStringRes(R.string.ico_label_yes),
											null,
											MainController.instance.getStringRes(R.string.ico_label_no));
						} else {
							sendPlacement(action);
						}

					} else {
						if (BoardState.atlas.styleId == 20) {
							pendingSquare = square;
						} else {
							sendPlacement((currentPlayer.fraction << 16)
									| ((square.column << 8) | (square.row)));
						}
					}
				} else {
					showMessage("Không thể đánh vào đây");
					// Only a forbidden idle square is remembered. BoardView uses blockedSquare and
					// lastBlockedTime to mark the refused square.
					if (square.isIdle() && forbiddenSquares.contains(square)) {
						blockedSquare = square;
						lastBlockedTime = System.currentTimeMillis();
					}
				}
			}
		}
	}

	/**
	 * Flies the captured piece's bitmap from its square to the centre of the capturing slot over
	 * 1000 ms. Meanwhile it grows to 1.5 times its size and back, 500 ms each way. The start y
	 * subtracts the view's top, and NodeAnimationListener handles the end of the animation.
	 */
	public final void animateFire(BoardSquare srcSquare, byte fireID,
			PlayerSlot slot) {
		NodeView fireView;
		if (slot == slot0) {
			fireView = node0;
		} else {
			fireView = node1;
		}
		MainController.instance.playSoundEffect(SoundManager.soundAnQuan);
		float[] pos = toViewCoords(srcSquare.targetX, srcSquare.targetY);
		fireView.setImageBitmap(atlas.getBitmap(fireID));
		fireView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		AnimationSet anim = new AnimationSet(false);
		Animation scaleAnim = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnim.setDuration(500);
		scaleAnim.setRepeatCount(1);
		scaleAnim.setRepeatMode(Animation.REVERSE);
		scaleAnim.setInterpolator(new AccelerateInterpolator());
		anim.addAnimation(scaleAnim);

		int[] slotPos = new int[2];
		slot.rootView.getLocationOnScreen(slotPos);

		int[] board = new int[2];
		this.boardView.getLocationOnScreen(board);

		Animation transAnim = new TranslateAnimation(board[0] + pos[0],
				slotPos[0] + slot.rootView.getWidth() / 2, board[1] + pos[1]
						- fireView.getTop(), slotPos[1]
						+ slot.rootView.getHeight() / 2);
		transAnim.setDuration(1000);
		anim.addAnimation(transAnim);
		anim.setAnimationListener(new NodeAnimationListener(this, fireView));
		fireView.startAnimation(anim);
	}

	/**
	 * Adds the line to the chat log, shows a bubble only when the sender is seated, then sends it
	 * as field 101 of packet 450.
	 */
	@Override
	public final void onText(String text) {
		this.chatDialog.addMessage(this.currentPlayer.userName, text);
		Packet packet = new Packet((short) 450);
		packet.putString((short) 101, text);
		Logger.debug("seat pos " + currentPlayer.seat + " "
				+ currentPlayer.fraction);
		if (currentPlayer.seat >= 0) {
			this.currentPlayer.showChatBubble(text);
		}
		this.sendRequest(packet);
	}

	/**
	 * Clears the highlight bit on the previous squares before flagging the new ones, so no square
	 * keeps a stale flag.
	 */
	public final void setHighlighted(ArrayList<BoardSquare> squares) {

		int i = 0;
		while (i < highlightedSquares.size()) {
			BoardSquare square = highlightedSquares.get(i);
			square.type = (byte) (~SQUARE_HIGHLIGHT & square.type);
			i++;
		}
		highlightedSquares = squares;

		i = 0;
		while (i < highlightedSquares.size()) {
			BoardSquare square = highlightedSquares.get(i);
			square.type = (byte) (SQUARE_HIGHLIGHT | square.type);
			i++;
		}
	}

	/**
	 * Shows any notice or board text, then lets the named player finish the action for this packet
	 * type. Each packet type is then handled by the switch. Types 257 and 258 break out of the
	 * switch and reach the leave handling at the end. Unknown types go to the base screen.
	 */
	@Override
	public final boolean handleMessage(Packet packet) {
		String boardText = packet.getString((short) 500, null);

		String notice = packet.getString((short) 101, null);
		if (notice != null && packet.type == 405) {
			MainController.instance.showNotify(notice, false);
		} else if (boardText != null) {
			showMessage(boardText);
		}
		String userName = packet.getString((short) 20, null);
		PlayerInfo player = findPlayer(userName);
		if (player != null) {
			player.completeAction(packet.type);
		}
		switch (packet.type) {
		case 15: {
			if (player != currentPlayer) {
				boolean isBoss;
				boolean canBanChat;
				// Only a boss may ban chat and kick. A friend gets no add-friend button.
				if (currentPlayer.isBoss()) {
					isBoss = true;
					canBanChat = true;
				} else {
					isBoss = false;
					canBanChat = false;
				}
				boolean canAddFriend = true;

				for (Friend e : ChatEmotionManager.friendList) {
					if (e.name.equals(userName)) {
						canAddFriend = false;
					}
				}

				if (MainController.instance.isLandscape()) {
					PopupPanel playerInfoDialog = new FriendProfileDialog(packet, canBanChat,
							canAddFriend, isBoss);
					playerInfoDialog.withDismissOnTouch();
					playerInfoDialog.withBackground(new ColorDrawable(0xAA000000));
					playerInfoDialog.initPopup();
				} else {
					PopupPanel playerInfoDialog = new FriendInfoPopup(packet, canBanChat,
							canAddFriend, isBoss);
					playerInfoDialog.withDismissOnTouch();
					playerInfoDialog.withBackground(new ColorDrawable(0xAA000000));
					playerInfoDialog.initPopup();
				}
			}
			// Runs for every type 15 packet, whether or not the profile popup was opened.
			restore();
			return true;
		}
		case 251: {
			updatePlayer(packet);
			setFlipped(currentPlayer.isFractionOne());
			updateInfoLayout();
			return true;
		}
		case 253:
			showPlayerList(packet);
			return true;
		case 254:
			showPlayerList(packet);
			return true;
		case 256: {
			MainController.instance
					.playSoundEffect(SoundManager.soundLeaveTable);
			if (player != null) {
				detachPlayer(player);
			}
			restore();
			// The local user leaving the table returns to the saved page.
			if (currentPlayer.hasUserName(userName)) {
				MainController.instance.restoreSavedPage();
			}
			updateInfoLayout();
			return true;
		}
		case 257: {
			String text = packet.getString((short) 101, "No message");
			if (player == currentPlayer) {
				MainController.instance.showNotify(text, true);
				break;
			}
			showMessage(text);
			break;
		}
		case 258:
			break;
		case 259:
			setViewerCount(packet.getInt((short) 303, 0));
			return true;
		case 300: {
			String bossName = packet.getString((short) 20, "");
			for (int i = 0; i < 2; i++) {
				if (players[i] != null) {
					if (players[i].userName.equals(bossName)) {
						players[i].setBoss(true);
					} else {
						players[i].setBoss(false);
					}
				}
			}
			return true;
		}
		case 302:
			restore();
			return true;
		case 304: {
			restore();
			money = packet.getLong((short) 301, 0);
			moneyText.setText(GameUtils.formatAmount(money, true));
			postLayout();
			return true;
		}
		// A level change alone does not reapply the slot style; only degree, VIP or expert changes
		// do. The handler assumes the named player is at the table.
		case 320: {
			byte b = packet.getByte((short) 250, 0);
			boolean changed = false;
			if (b != 0) {
				player.setLevel(b);
			}

			b = packet.getByte((short) 255, 0);
			if (b != 0) {
				player.setDegree(b);
				changed = true;
			}
			b = packet.getByte((short) 254, 0);
			if (b != 0) {
				player.vip = b != 0;
				changed = true;
			}
			b = packet.getByte((short) 256, 0);
			if (b != 0) {
				player.expert = b != 0;
				changed = true;
			}
			if (changed) {

				PlayerSlot.applyStyle(player.view.rootView, player.level,
						player.vip, player.expert, player.degree);
			}
			return true;
		}
		// Shows the float only when field 500 is non-empty, but adds the amount in either case.
		// Unlike the other handled types, it returns false.
		case 321: {
			int betValue = packet.getInt((short) 554, 0);
			int[] pos = new int[2];
			player.view.moneyText.getLocationOnScreen(pos);
			if (packet.getString((short) 500, "")
					.length() > 0) {
				if (MainController.instance.isLandscape()) {
					showMoneyFloat(pos[0], pos[1], betValue, player.view.rootView.getHeight() / 2);
				} else {
					showMoneyFloat(pos[0], pos[1] + player.view.rootView.getHeight() / 4, betValue, player.view.rootView.getHeight() / 2);
				}
			}
			player.addMoney(betValue);
			return false;
		}
		// The float is delayed by moneyAnimDuration so it starts after a float already running.
		// The local player's gold is credited straight away.
		case 322: {
			int betValue = packet.getInt((short) 560, 0);
			int[] pos = new int[2];
			player.view.moneyText.getLocationOnScreen(pos);
			int gap = player.view.rootView.getHeight() / 2;
			Runnable event = new AnimateRunnable(this, pos, betValue, gap);
			getRootView().postDelayed(event, moneyAnimDuration);

			if (player == currentPlayer) {
				AppConfig.addGold(betValue);
			}
			return true;
		}
		case 400:
			player.setStatus(1);
			return true;
		case 401:
			player.setStatus(0);
			return true;
		// The low byte is seat 0's fraction and the next byte seat 1's. 0x0201 gives seat 0
		// fraction 1 and seat 1 fraction 2.
		case 402: {
			restore();
			int nextFraction = packet.getInt((short) 302, 0);

			if (players[0] != null)
				players[0].setFraction(nextFraction & 0xFF);
			if (players[1] != null)
				players[1].setFraction((nextFraction >> 8) & 0xFF);
			refreshPlayers();
			setFlipped(currentPlayer.isFractionOne());
			updateInfoLayout();
			return true;
		}
		// Game start. A spectator's board is flushed, while a seated player gets the resign
		// button. Every player is set to status 2 with the remaining time from field 504.
		case 404: {
			if (currentPlayer.seat < 0) {
				flushPending();
			} else {
				resignButton.setVisibility(View.VISIBLE);
			}
			centerPanel.setVisibility(View.INVISIBLE);
			for (int i = 0; i < players.length; i++) {
				if (players[i] != null) {
					players[i].setStatus(2);
					players[i].setRemainingTime(packet.getLong((short) 504, -1));
				}
			}
			return true;
		}
		// A fresh board: the counters are read again, and every square is cleared before field 520
		// refills it.
		case 405: {
			remainingCount = packet.getInt((short) 603, 0);
			mySideId = packet.getInt((short) 601, 0);
			resultSide = packet.getInt((short) 602, 0);

			activeSquares.clear();
			resetBoard();
			applyCells(packet);
			refreshPlayers();
			boardView.invalidate();
			updateInfoLayout();
			return true;
		}
		case 450: {
			if (player != null) {
				player.showChatBubble(packet.getString(
						(short) 101, "^^"));
				this.chatDialog.addMessage(player.userName,
						packet.getString((short) 101, "^^"));
			}
			return true;
		}
		case 451: {
			player.showBubble(packet.getInt((short) 451, 0),
					packet.getLong((short) 90, -1));
			return true;
		}
		case 480: {
			showViewerList(packet);
			return true;
		}
		// decodeUpdate returns how many chained entries belong to this update. Only the local
		// user's batch is applied, and packet.next is moved past it.
		case 500: {
			if (player != null) {
				int count = player
						.decodeUpdate(packet);
				if (count > 0 && AppConfig.isCurrentUser(player.userName)) {
					packet.next = applyBatch(packet, count);
				}
				Logger.debug("************************************************"
						+ packet.next);
				return true;
			}
			Logger.debug(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			return true;
		}
		case 501:
			applyMove(packet);
			updateInfoLayout();
			return true;
		case 502: {
			// Only moves by the side whose fraction equals mySideId count down remainingCount,
			// which never drops below zero.
			if (player.fraction == mySideId) {
				remainingCount--;
				if (remainingCount < 0) {
					remainingCount = 0;
				}
			}

			movePiece(packet.getInt((short) 524, 0), player.view);
			// Field 526 marks the check line, with the same four-byte packing and the check sound.
			int prev = packet.getInt((short) 526, 0);
			if (prev != 0 && isOnBoard(prev >> 24, (prev >> 16) & 0xFF)
					&& isOnBoard((prev >> 8) & 0xFF, prev & 0xFF)) {
				prevFrom = squares[(prev >> 24)][(prev >> 16) & 0xFF];
				prevTo = squares[(prev >> 8) & 0xFF][prev & 0xFF];
				MainController.instance.playSoundEffect(SoundManager.soundChieuTuong);
			}
			player.setRemainingTime(packet.getLong((short) 504, -1));
			updateInfoLayout();
			return true;
		}
		case 510: {
			restore();
			player.clearRemainingTime();
			player.setStatus(0);

			// Field 550 is 1 for a win and 2 for a loss. The overlay goes on the top container
			// when the player sits in slot1, otherwise on the bottom one. The VIP layouts are used
			// when the winner has a non-zero degree. Only the bottom container plays a sound.
			int re = packet.getInt((short) 550, 0);
			if (re != 0) {
				RelativeLayout finishContainer = player.getView() == slot1 ? finishTop
						: finishBottom;
				PlayerInfo opponent = (players[0] == player ? players[1]
						: players[0]);
				if (player.degree != 0 && re == 1
						|| opponent != null && opponent.degree != 0 && re == 2) {
					loadLayout(finishContainer, re == 1 ? R.layout.item_win_vip : R.layout.item_lost_vip);
				} else {
					loadLayout(finishContainer, re == 1 ? R.layout.item_win_normal : R.layout.item_lost_normal);
				}
				if (finishContainer == finishBottom) {
					MainController.instance.playSoundEffect(re == 1 ? SoundManager.soundWin : SoundManager.soundLose);
					return true;
				}
			}
			return true;
		}
		// Moves money from the player named in field 551 to the one in field 552. Both floats use
		// the first player's slot height for their offsets.
		case 600: {
			PlayerInfo p1 = findPlayer(packet
					.getString((short) 551, ""));
			PlayerInfo p2 = findPlayer(packet
					.getString((short) 552, ""));
			long minus = packet.getLong((short) 553,
					0);
			long plus = packet.getLong((short) 554, 0);

			p1.addMoney(-minus);
			p2.addMoney(plus);
			int[] pos = new int[2];
			p1.view.moneyText.getLocationOnScreen(pos);
			if (MainController.instance.isLandscape()) {
				showMoneyFloat(pos[0], pos[1], -minus, p1.view.rootView.getHeight()
						/ 2);
			} else {
				showMoneyFloat(pos[0], pos[1] + p1.view.rootView.getHeight() / 4, -minus, p1.view.rootView.getHeight()
						/ 2);
			}
			p2.view.moneyText.getLocationOnScreen(pos);
			if (MainController.instance.isLandscape()) {
				showMoneyFloat(pos[0], pos[1], plus, p1.view.rootView.getHeight() / 2);
			} else {
				showMoneyFloat(pos[0], pos[1] + p1.view.rootView.getHeight() / 4, plus, p1.view.rootView.getHeight() / 2);
			}

			// Except in board mode 2, the local player's new money is stored in AppConfig.money.
			if (boardMode != 2) {
				if (p2 == currentPlayer) {
					AppConfig.money = p2.money;
					return true;
				}
				if (p1 == currentPlayer) {
					AppConfig.money = p1.money;
					return true;
				}
			}
			return true;
		}
		// Hides every action button, including resign, and shows the centre panel.
		case 601: {
			hideButtons();
			resignButton.setVisibility(View.INVISIBLE);
			centerPanel.setVisibility(View.VISIBLE);
			return true;
		}

		default:
			return super.handleMessage(packet);
		}

		// Reached only by types 257 and 258. The named player is treated as leaving the table, and
		// the local player's buttons are hidden when it is the local player.
		MainController.instance.playSoundEffect(SoundManager.soundLeaveTable);
		if (player != null) {
			detachPlayer(player);
		}
		restore();

		if (player == currentPlayer) {
			hideButtons();
		}
		updateInfoLayout();
		return true;
	}

	public final void requestLeave() {
		Packet packet = new Packet((short) 252);
		sendRequest(packet);
	}

	@Override
	public final void onCountChanged(int count) {
		NotificationButton button = ((NotificationButton) findView(R.id.ic_noti));
		if (button != null) {
			button.setCount(count);
		}

	}

	/**
	 * Called from outside this class; it redraws only the board view.
	 */
	public final void redraw() {
		boardView.invalidate();
	}

	/**
	 * Keeps the current selection in previousSelection before clearing it.
	 */
	public final void clearSelection() {
		previousSelection = pendingSquare;
		pendingSquare = null;
	}

	/**
	 * Shows a menu with stand-up (6) and leave (7) when countPlayers() is above 1 and the local
	 * user is seated. Otherwise it sends the leave packet at once.
	 */
	@Override
	public final boolean onBackPressed() {
		if (currentPlayer.seat >= 0 && countPlayers() > 1) {
			PopupMenu menu = createDialog(this);
			if (!MainController.instance.isLandscape()) {
				menu.findView(R.id.tracks).setBackgroundResource(R.drawable.menu_bg_3);
			}
			menu.addItemWithData(6,
					R.string.ico_label_stand_up, R.drawable.ic_stand_up, null);
			menu.addItemWithData(7,
					R.string.ico_label_leave_board, R.drawable.ic_leave, null);
			menu.showAt(findView(R.id.btn_back));
		} else {
			sendAndRefresh(new Packet((short) 256));
		}
		return true;
	}

	@Override
	public final boolean canClose() {
		return false;
	}

	/**
	 * Builds the menu from the local player's role. Stand up and leave appear only in portrait,
	 * and rotate only when the screen height is over 300. A boss who is not playing may set money
	 * and change side, and every boss may set a password.
	 */
	@Override
	public final boolean onMenuPressed() {
		PopupMenu menu = createDialog(this);
		if (!MainController.instance.isLandscape()) {
			if (currentPlayer.seat >= 0 && countPlayers() > 1) {
				menu.addItemWithData(6,
						R.string.ico_label_stand_up, R.drawable.ic_stand_up,
						null);
			}
			menu.addItemWithData(7,
					R.string.ico_label_leave_board, R.drawable.ic_leave, null);
		}
		if (AppConfig.screenHeight > 300)
			menu.addItemWithData(23, R.string.ico_label_rotate,
					R.drawable.ic_setting, null);

		if (currentPlayer.isBoss()) {
			if (!currentPlayer.isPlaying()) {

				menu.addItemWithData(11, R.string.ico_label_set_money,
						R.drawable.ic_setmoney, null);
				menu.addItemWithData(12, R.string.ico_label_change_side,
						R.drawable.ic_change_side, null);
			}
			menu.addItemWithData(10, R.string.ico_label_set_password,
					R.drawable.ic_set_board_pass, null);
		} else if (canChangeSide) {
			menu.addItemWithData(12, R.string.ico_label_change_side,
					R.drawable.ic_change_side, null);
		}
		menu.addItemWithData(8, R.string.ico_label_setting,
				R.drawable.ic_setting, null);

		if (MainController.instance.isLandscape()) {
			menu.addItemWithData(0,
					R.string.ico_label_help, R.drawable.ic_help, null);
		}
		if (!MainController.instance.isLandscape()) {
			menu.addItemWithData(24,
					R.string.ico_label_charge, R.drawable.ic_help, null);
		}

		menu.showAt(findView(R.id.ic_menu));
		return true;
	}

	@Override
	public final void onClick(View view) {
		// Any click first collapses the sliding side panel, when there is one.
		if (sidePanel != null) {
			sidePanel.collapse();
		}
		switch (view.getId()) {
		case R.id.btn_showads:
			break;
		case R.id.player1:
		case R.id.player0:
			PlayerInfo pl = (PlayerInfo) view.getTag();
			// An empty slot makes a spectator join the board again to take the seat, and opens the
			// invite popup for a seated boss.
			if (pl == null) {
				if (currentPlayer.seat == -1) {
					MainController.instance
							.joinBoard(RoomActivity.encodeRoom(RoomActivity.currentRoom));
					reload();
				} else {
					if (currentPlayer.isBoss()) {
						showInvite();
					}
				}
			} else if (pl.userName.length() < 5) {
				PopupMenu menu = createDialog(this);
				if (!MainController.instance.isLandscape()) {
					menu.findView(R.id.tracks).setBackgroundResource(
							R.drawable.menu_bg_3);
				}
				menu.addItemWithData(22, R.string.ico_label_preventchat, 0,
						pl.userName);
				menu.addItemWithData(4, R.string.ico_label_kick, 0, pl.userName);
				if (currentPlayer.seat != -1) {
					menu.showAt(view.findViewById(R.id.p_boss_ready));
				}
			} else {
				if (pl != currentPlayer) {
					MainController.instance.sendChatMessage(pl.userName);
				}
			}
			break;
		case R.id.ic_chat:
			if (currentPlayer.seat >= 0) {
				this.chatDialog.initPopup();
			}
			break;
		case R.id.ic_emo:
			if (MainController.instance.getEmotionManager().hasEmoticons() && currentPlayer.seat >= 0) {
				EmoticonPopup popup = new EmoticonPopup(MainController
						.instance.getEmotionManager().getEmoticons());
				popup.setListener(this);
				popup.initPopup();
			}
			break;
		case R.id.ic_xinthua:
			if (currentPlayer.seat >= 0) {
				MainController.instance
						.getDialog()
						.showWithResIds(R.string.ico_ask_resign,
								new ResignRunnable(this),
								R.string.ok_label,
								null,
								R.string.cancel_confirm_lable);
			}
			break;
		case R.id.ic_charge: {
			sendAndRefresh(new Packet((short) 50));
			break;
		}
		case R.id.ic_email: {
			new CategoryScreen(true).initPopup();
			break;
		}
		case R.id.money_text:
		case R.id.money_icon:
			if (currentPlayer.isBoss()) {
				showSetMoneyDialog();
			}
			break;
		case R.id.ic_menu:
			onMenuPressed();
			break;
		case R.id.ic_viewer:
			sendRequest(new Packet((short) 480));
			break;
		case R.id.ic_noti: {
			MainController.instance.sideMenu.dismiss();
			break;
		}
		// Action buttons carry the request packet in their tag, set by applyBatch. Untagged views
		// do nothing here.
		default:
			Packet packet = (Packet) view.getTag();
			if (packet != null) {
				switch (packet.type) {
				// Before a 404 request goes out, every seat must be filled and the other player
				// ready. An empty seat offers the invite popup, and an opponent who is not ready
				// shows a message.
				case 404: {
					for (int i = 0; i < players.length; i++) {
						if (players[i] == null) {
							ConfirmDialog dialog = new ConfirmDialog();
							dialog.show(
									"Chưa có đối thủ, bạn có muốn mời người chơi không?",
									new ShowInviteRunnable(this));
							dialog.initPopup();
							return;
						} else if (players[i] != currentPlayer
								&& !players[i].isReady()) {
							showMessage("Đối thủ chưa sẵn sàng");
							return;
						}
					}
					sendRequest(attachPending(packet));
					hideButtons();
					break;
				}
				case 602: {
					flushPending();
					sendRequest(attachPending(packet));
					hideButtons();
					break;
				}
				default:
					sendRequest(attachPending(packet));
					hideButtons();
				}
			}
			break;

		}
	}
}
