/*
 * Refreshes one player's turn display on a 200 ms loop. Each run compares the owner's expireAt and
 * deadline with BoardState.currentTime(), then updates the remaining-time text and the time bar
 * with its colour drawable, and vibrates once on low time. It reposts the owner's current
 * timerTask until both counters run out, so the removeCallbacks calls in PlayerInfo on that same
 * field control the loop.
 */
package com.dorvolio.ui.view;

import android.graphics.drawable.Drawable;

import com.dorvolio.animation.GameUtils;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.game.BoardState;

final class CountdownRunnable implements Runnable {
    final PlayerInfo owner;
    int lastStep;

    CountdownRunnable(final PlayerInfo owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.view != null) {
            boolean active = false;
            long systemTime = BoardState.currentTime();
            if (owner.expireAt != -1) {
                int remainingTime = (int) (owner.expireAt - systemTime);
                if (remainingTime < 0) {
                    remainingTime = 0;
                } else {
                    active = true;
                }
                owner.view.remainTimeText.setText(GameUtils.formatDuration(remainingTime));
            }
            int currentAbsolute = (int) (owner.deadline - systemTime);
            owner.view.timeBar.setMax(100);
            // Percent of the turn left: for example, 15000 ms left of a 60000 ms limit gives 25. A
            // passed deadline gives a negative value, which is clamped to 0.
            int progress = (int) Math.max(0, currentAbsolute * 100 / owner.timeLimit);
            owner.view.timeBar.setProgress(progress);
            // Integer division maps progress 1–10 to step 0 and 91–100 to step 9. So 25 gives step
            // 2, a red icon, and it meets the low-time test below because any progress of 30 or
            // less does.
            int step = (progress - 1) / 10;
            if (step < 0) {
                step = 0;
            }
            if (step < 3 && owner.lowTimeAlert) {
                owner.lowTimeAlert = false;
                MainController.instance.vibrate();
            }
            // The drawable is reloaded only when the step changes, not on every tick.
            if (step != lastStep) {
                Drawable bar = owner.view.avatarIcon.getContext().getResources().getDrawable(PlayerInfo.progressIcons[step]);
                owner.view.timeBar.setDrawable(bar);
                lastStep = step;
            }
            if (progress > 0 || active) {
                owner.handler.postDelayed(owner.timerTask, 200);
            }
        }
    }
}
