/*
 * Dismiss handler for an input popup. It clears the controller's saved pages, moves from a login
 * screen to the home screen with animation, and hides the keyboard for its field.
 */
package com.dorvolio.ui;

import android.widget.EditText;
import android.widget.PopupWindow;

import com.dorvolio.ui.game.HomeScreen;
import com.dorvolio.ui.game.LoginScreen;

final class InputDismissListener implements PopupWindow.OnDismissListener {
    final MainController owner;
    private final EditText inputField;

    InputDismissListener(MainController owner, EditText inputField) {
        this.owner = owner;
        this.inputField = inputField;
    }

    public final void onDismiss() {
        this.owner.savedPages.clear();
        if (this.owner.currentPage instanceof LoginScreen) {
            this.owner.switchPageAnimated(new HomeScreen(), true);
        }
        this.owner.hideKeyboard(this.inputField);
    }
}
