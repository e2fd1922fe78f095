/*
 * Full-screen container for a popup's views that sends the Back key to its PopupPanel and logs
 * each layout pass. Only the Back press (ACTION_DOWN) is consumed and forwarded to onBackPressed.
 * The release of Back and all other keys take the normal dispatch path.
 */
package com.dorvolio.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.dorvolio.net.Logger;

final class PopupLayout extends RelativeLayout {
    final PopupPanel popup;

    /**
     * The byte parameter only selects this constructor; the public constructor delegates here.
     */
    private PopupLayout(PopupPanel popup, Context context, byte marker) {
        super(context, null);
        this.popup = popup;
        setBackgroundColor(1140850688);
    }

    public PopupLayout(PopupPanel popup, Context context) {
        this(popup, context, (byte) 0);
        setBackgroundColor(1140850688);
    }

    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        this.popup.onBackPressed();
        return true;
    }

    protected final void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom) {
        super.onLayout(pChanged, pLeft, pTop, pRight, pBottom);
        Logger.debug("Popup layout: " + pLeft + " " + pTop + " " + pRight + " " + pBottom);
    }
}
