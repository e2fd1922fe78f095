package com.dorvolio.ui.game;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorvolio.ui.MainController;
import com.dorvolio.ui.popup.EmoticonPopup;
import com.dorvolio.ui.popup.EmoticonSelectListener;

import vn.talribex.cothu.R;

/**
 * A double tap in the lower half of game_container opens the chat dialog. In the upper half it
 * opens the emoticon picker.
 */
final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final GestureTouchListener owner;

    DoubleTapListener(GestureTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        // This compares with half the container height. With height 800, y 401 is lower and y 400
        // is upper.
        if (event.getY() > owner.owner.findView(R.id.game_container).getHeight() / 2) {
            // Both branches require a seat, meaning seat is 0 or more.
            if (owner.owner.currentPlayer.seat >= 0) {
                owner.owner.chatDialog.initPopup();
            }
        } else if (MainController.instance.getEmotionManager().hasEmoticons() && owner.owner.currentPlayer.seat >= 0) {
            EmoticonPopup emoticonpopup = new EmoticonPopup(MainController.instance.getEmotionManager().getEmoticons());
            // The owner must implement EmoticonSelectListener or this cast throws.
            emoticonpopup.setListener((EmoticonSelectListener) owner.owner);
            emoticonpopup.initPopup();
        }
        return true;
    }
}
