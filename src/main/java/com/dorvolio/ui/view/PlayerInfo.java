/*
 * Holds one seated player's data, filled from a Packet, and mirrors it onto a PlayerSlot.
 * attachView or rebindView binds the slot; before that, and after unbind, most setters and display
 * methods dereference a null view. decodeUpdate reads the pending actions and a packed time limit,
 * then starts a countdown whose CountdownRunnable, posted on the handler, redraws the slot every
 * 200 ms. completeAction, reset, attachView and unbind stop it, and rebindView carries a running
 * countdown to a new slot by keeping the absolute deadline.
 */
package com.dorvolio.ui.view;

import android.os.Handler;
import android.view.View;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.animation.GameUtils;
import com.dorvolio.animation.ImageCache;
import com.dorvolio.net.Logger;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.game.BoardState;
import com.dorvolio.ui.view.core.custom.CustomTextView;

import java.util.ArrayList;

import vn.talribex.cothu.R;

public final class PlayerInfo {
    public static void touch() {
    }

    public static void release() {
    }

    public long money;
    public long timeLimit;
    /**
     * Pending action codes from the last decodeUpdate; completeAction clears all of them as soon
     * as any one is completed.
     */
    public ArrayList<Short> actions = new ArrayList<Short>();
    public String userName = "";
    public String displayName = "";
    public int level;

    public int fraction;
    public boolean boss;
    public long reservedTime;
    public boolean expert;
    public int seat = -1;
    public boolean waitingAction;
    public boolean vip;
    public int status;
    public int pendingTime;
    public PlayerSlot view;
    public int degree;
    private int avatar;
    /**
     * The countdown task currently posted on handler; rebindView replaces it, and
     * CountdownRunnable reposts whatever this field holds.
     */
    Runnable timerTask;

    /**
     * The absolute end of the turn in BoardState.currentTime() time. It is kept across rebinds.
     */
    long deadline;
    /**
     * Armed by decodeUpdate for the current user and cleared by CountdownRunnable after one
     * vibrate, so the alert fires at most once per update.
     */
    boolean lowTimeAlert = false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so the
     * timer and bubble tasks run on that thread.
     */
    Handler handler = new Handler();
    Runnable hideBubbleTask = new DismissHintRunnable(this);

    /**
     * Indexed by the step CountdownRunnable computes, 0 to 9: steps 0–2 use the red frame, 3–4 the
     * brown one, and 5–9 the plain one.
     */
    static final int[] progressIcons =
            {R.drawable.progressbar_fr_red, R.drawable.progressbar_fr_red, R.drawable.progressbar_fr_red, R.drawable.progressbar_fr_brown,
                    R.drawable.progressbar_fr_brown, R.drawable.progressbar_fr, R.drawable.progressbar_fr, R.drawable.progressbar_fr,
                    R.drawable.progressbar_fr, R.drawable.progressbar_fr};
    /**
     * -1 means no remaining time is shown; otherwise setRemainingTime stores an absolute
     * System.currentTimeMillis() value here.
     */
    long expireAt = -1;


    /**
     * True between startCountdown and stopCountdown; rebindView reads it to decide whether to
     * restart the timer on the new slot.
     */
    boolean counting = false;

    public PlayerInfo() {
        createTimerTask();
    }

    /**
     * Each getter takes a key and a default, so absent keys keep the field initializers. boss
     * needs exactly 1, while expert and vip accept any non-zero value. expireAt is stored as
     * received and is read as a duration from now when attachView hands it to setRemainingTime.
     */
    public PlayerInfo(final Packet packet) {
        this();
        this.seat = packet.getInt((short) 260, seat);
        this.level = packet.getInt((short) 250, level);
        this.userName = packet.getString((short) 20, userName);
        this.displayName = packet.getString((short) 32, displayName);
        this.avatar = packet.getInt((short) 91, avatar);
        this.status = packet.getInt((short) 252, status);
        this.fraction = packet.getInt((short) 253, 0L);
        this.money = packet.getLong((short) 251, money);
        this.degree = packet.getInt((short) 255, degree);
        this.boss = packet.getInt((short) 300, 0L) == 1;
        this.reservedTime = packet.getLong((short) 90, -1L);
        this.expert = packet.getInt((short) 39, 0L) != 0;
        this.vip = packet.getInt((short) 40, 0L) != 0;
        this.expireAt = packet.getLong((short) 504, -1L);
    }

    /**
     * Needs a bound view. The argument is the time left, not the full limit. Removing pending
     * callbacks first keeps a single tick chain, and the first redraw comes 200 ms later.
     */
    private void startCountdown(long timeLimit) {
        counting = true;
        view.timeBar.setVisibility(View.VISIBLE);
        deadline = BoardState.currentTime() + timeLimit;
        handler.removeCallbacks(timerTask);
        handler.postDelayed(timerTask, 200);
    }

    private void createTimerTask() {
        timerTask = new CountdownRunnable(this);
    }

    /**
     * Also needs a bound view; it cancels the pending tick, hides the bar and stops the piece
     * animation.
     */
    private void stopCountdown() {
        counting = false;
        handler.removeCallbacks(timerTask);
        view.timeBar.setVisibility(View.INVISIBLE);
        view.pieceIcon.clearAnimation();
    }

    /**
     * Replaces the pending actions and waitingAction from the packet, and starts the countdown
     * again when a positive limit arrives. Returns the value under key 105, or 0 if that key is
     * absent.
     */
    public final int decodeUpdate(final Packet packet) {
        this.pendingTime = packet.getInt((short) 501, -1L);
        final byte[] playerActionPacketPack = packet.getBytes((short) 503);
        waitingAction = false;
        this.actions.clear();
        if (playerActionPacketPack != null) {
            // The bytes are read as big-endian 16-bit pairs: for example, 0x01 0xF5 gives 501,
            // which sets waitingAction. The length must be even, or the second read of the last
            // pair goes past the end.
            for (int offset = 0; offset < playerActionPacketPack.length; offset += 2) {
                final short action = (short) ((playerActionPacketPack[offset] << 8 & 65280) | (playerActionPacketPack[offset + 1] & 255));
                this.actions.add(action);
                if (action == 501 || action == 502) {
                    waitingAction = true;
                }
            }
        }
        // low 32 bits hold the time limit, high 32 bits the time left to count down
        long timeLimitCoded = packet.getLong((short) 502, 0L);
        // For example, a packed value with high half 30000 and low half 60000 gives timeLimit
        // 60000 and a 30000 ms countdown, so the bar starts at 50%.
        this.timeLimit = (int) (timeLimitCoded & 0xFFFFFFFFL);
        int timeLimitBase = (int) (timeLimitCoded >> 32);
        // With a limit of 0 or less, no countdown is started and one already running is left as it
        // was.
        if (this.timeLimit > 0) {
            startCountdown(timeLimitBase);
        }
        if (AppConfig.isCurrentUser(this.userName)) {
            lowTimeAlert = true;
        }
        return packet.getInt((short) 105, 0L);
    }

    public final void setDegree(int degree) {
        this.degree = degree;
    }

    /**
     * Anchors the bubble at the horizontal centre of the time bar, lower by the avatar height in
     * portrait. The hide task is removed and posted again, so the 5 s restarts with every bubble.
     */
    public final void showBubble(int emotionCode, long imageTime) {
        int[] location = new int[2];
        view.timeBar.getLocationOnScreen(location);
        if(MainController.instance.isLandscape()) {
            view.bubble.setPosition(location[0] + view.timeBar.getWidth() / 2, location[1]);
        } else {
            view.bubble.setPosition(location[0] + view.timeBar.getWidth() / 2, location[1] + view.avatarIcon.getHeight());
        }
        view.bubble.showEmotion(emotionCode, imageTime);
        handler.removeCallbacks(hideBubbleTask);
        handler.postDelayed(hideBubbleTask, 5000);
    }

    /**
     * The argument is a delta and may be negative; the label uses formatCount, while attachView
     * and rebindView use formatAmount.
     */
    public final void addMoney(final long money) {
        this.money += money;
        view.moneyText.setText(GameUtils.formatCount(this.money));
    }

    public final void attachView(final PlayerSlot slot) {
        // show() runs first because it makes every element visible; the setters and applyStyle
        // below then hide whatever this player does not use.
        slot.show();
        view = slot;
        ImageCache.requestImage(avatar, view.avatarIcon, reservedTime);
        view.usernameText.setText(AppConfig.dataLoadEnabled && displayName.trim().length() > 0 ? displayName : userName);
        view.moneyText.setText(GameUtils.formatAmount(this.money, true));
        setStatus(status);
        setBoss(boss);
        setFraction(fraction);
        // Cancels any tick left from a previous slot and hides the bar until decodeUpdate starts a
        // new countdown.
        stopCountdown();
        setLevel(level);
        view.remainTimeText.setVisibility(this.expireAt >= 0 ? View.VISIBLE : View.INVISIBLE);
        // Unless it is -1, expireAt is taken as a duration here and turned into an absolute time
        // by setRemainingTime.
        setRemainingTime(this.expireAt);
        slot.attachView(this);
        PlayerSlot.applyStyle(view.rootView, level, vip, expert, degree);
    }

    public final void setBoss(final boolean boss) {
        this.boss = boss;
        // A non-boss still gets the ready image, so setStatus can show or hide it through
        // visibility alone.
        if (boss) {
            this.view.bossReadyIcon.setImageResource(R.drawable.boss);
            this.view.bossReadyIcon.setVisibility(View.VISIBLE);
        } else {
            this.view.bossReadyIcon.setImageResource(R.drawable.player_ready);
            this.view.bossReadyIcon.setVisibility(View.INVISIBLE);
        }
    }

    public final boolean isReady() {
        return status == 1;
    }

    public final boolean hasUserName(String userName) {
        return this.userName.equals(userName);
    }

    /**
     * Returns true only when the code is among the pending actions. In that case every pending
     * action is dropped and the countdown stopped, not just the matched one.
     */
    public final boolean completeAction(final short actionCode) {
        boolean actionComplete = false;
        if (this.actions.contains(actionCode)) {
            Logger.debug("done");
            actions.clear();
            this.stopCountdown();
            this.waitingAction = false;
            actionComplete = true;
        }
        return actionComplete;
    }

    public final void setStatus(final int status) {
        this.status = status;
        // A boss keeps its icon visible whatever the status; for other players, status 1 shows the
        // ready icon.
        if (!this.boss) {
            this.view.bossReadyIcon.setVisibility(status == 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public final void setRemainingTime(final long time) {
        Logger.debug("set:" + time);
        if (time == -1) {
            view.remainTimeText.setVisibility(View.INVISIBLE);
            this.expireAt = -1;
        } else {
            // Absolute end time that CountdownRunnable later recomputes the text from on each
            // tick.
            this.expireAt = System.currentTimeMillis() + time;
            if (view.remainTimeText.getVisibility() != View.VISIBLE) {
                view.remainTimeText.setVisibility(View.VISIBLE);
            }
            view.remainTimeText.setText(GameUtils.formatDuration(time));
        }
    }

    public final void rebindView(final PlayerSlot slot) {
        try {
            // The old slot's counting flag, text and bar visibility are read before view is
            // reassigned. If no slot was bound, the first dereference throws and is caught with
            // nothing changed.
            boolean wasCounting = this.counting;
            CustomTextView timeText = this.view.remainTimeText;
            ClipProgressBar clock = this.view.timeBar;
            slot.show();
            view = slot;
            ImageCache.requestImage(this.avatar, view.avatarIcon, this.reservedTime);
            slot.usernameText.setText(AppConfig.dataLoadEnabled && displayName.trim().length() > 0 ? this.displayName : this.userName);
            slot.moneyText.setText(GameUtils.formatAmount(this.money, true));
            setBoss(boss);
            setStatus(this.status);
            setFraction(fraction);
            // stopCountdown clears counting and hides the new bar, which is why wasCounting was
            // saved and the bar visibility is copied back below.
            stopCountdown();
            setLevel(level);
            slot.remainTimeText.setVisibility(this.expireAt >= 0 ? View.VISIBLE : View.INVISIBLE);
            slot.attachView(this);
            PlayerSlot.applyStyle(slot.rootView, level, this.vip, this.expert, this.degree);
            slot.remainTimeText.setText(timeText.getText());
            slot.timeBar.setVisibility(clock.getVisibility());
            // Gives the new slot a task whose lastStep starts at 0 rather than the old slot's
            // value.
            createTimerTask();
            if (wasCounting) {
                // Passing deadline minus now makes startCountdown set the same deadline again, so
                // the turn keeps its end time across slots: 12000 ms left stays 12000 ms.
                startCountdown(deadline - BoardState.currentTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In landscape the bubble sits at the avatar's top right. In portrait it is centred on the
     * seat view and placed just below the avatar container; the location array is reused for the
     * seat after y is taken.
     */
    public final void showChatBubble(final String message) {
        int[] location = new int[2];
        view.avatarIcon.getLocationOnScreen(location);
        view.rootView.findViewById(R.id.p_avatar_container).getWidth();
        final int h = view.rootView.findViewById(R.id.p_avatar_container).getHeight();
        if (MainController.instance.isLandscape()) {
            view.bubble.setPosition(location[0] + view.avatarIcon.getWidth(), location[1]);
        } else {
            int y = h + location[1];
            view.rootView.findViewById(R.id.p_seat).getLocationOnScreen(location);
            int x = location[0] + (view.rootView.findViewById(R.id.p_seat).getWidth() / 2);
            view.bubble.setPosition(x, y);
        }
        view.bubble.showMessage(message);
        handler.removeCallbacks(hideBubbleTask);
        handler.postDelayed(hideBubbleTask, 5000);
    }

    public final boolean isBoss() {
        return this.boss;
    }

    public final void setLevel(int level) {
        this.level = level;
        view.levelText.setText(String.valueOf(level));
    }

    public final boolean isFractionOne() {
        return this.fraction == 1;
    }

    public final void clearRemainingTime() {
        this.setRemainingTime(-1);
    }

    public final void setFraction(int fraction) {
        this.fraction = fraction;
        // The fraction value is narrowed to a byte to pick the piece bitmap from the shared atlas.
        view.pieceIcon.setImageBitmap(BoardState.atlas.getBitmap((byte) fraction));
    }

    public final boolean isPlaying() {
        return this.status == 2;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality depends on userName alone, so two objects for the same user compare equal
        // whatever their other fields hold.
        if (obj instanceof PlayerInfo) {
            return ((PlayerInfo) obj).userName.equals(this.userName);
        }
        return false;
    }

    public final void reset() {
        // Unlike unbind, this keeps the view bound.
        stopCountdown();
        this.actions.clear();
        this.waitingAction = false;
    }

    public final void showArrow() {
        // Layouts without the arrow view are skipped.
        if (view.rootView.findViewById(R.id.p_arrow) != null) {
            view.rootView.findViewById(R.id.p_arrow).setVisibility(View.VISIBLE);
        }
    }

    public final void hideArrow() {
        if (view.rootView.findViewById(R.id.p_arrow) != null) {
            view.rootView.findViewById(R.id.p_arrow).setVisibility(View.GONE);
        }
    }

    public final PlayerSlot getView() {
        return this.view;
    }

    /**
     * Order matters: the bubble is hidden and the countdown stopped while view is still set, since
     * both read it. Afterwards view is null, so a tick already running exits and most methods fail
     * until the next attachView.
     */
    public final void unbind() {
        hideArrow();
        stopCountdown();
        this.seat = -1;
        waitingAction = false;
        this.expireAt = -1;
        this.boss = false;
        this.status = 0;
        hideBubbleTask.run();
        this.view.hide();
        this.view.attachView(null);
        this.view = null;
    }

    @Override
    public final String toString() {
        StringBuilder sbuf = new StringBuilder();
        sbuf.append("---------------");
        sbuf.append("\n");
        sbuf.append("UserInfor: ").append(userName);
        sbuf.append("\n");
        sbuf.append("Level: ").append(level);
        sbuf.append("\n");
        sbuf.append("Seat: ").append(seat);
        sbuf.append("\n");
        sbuf.append("Fraction: ").append(fraction);
        sbuf.append("\n");
        sbuf.append("Money: ").append(money);
        sbuf.append("\n");
        sbuf.append("Avatar: ").append(avatar);
        sbuf.append("\n");
        sbuf.append("Degree: ").append(degree);
        sbuf.append("\n");
        sbuf.append("------------");
        return sbuf.toString();
    }
}
