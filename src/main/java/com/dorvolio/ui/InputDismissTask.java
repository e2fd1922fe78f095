/*
 * Dismiss handler that only hides the soft keyboard for its input field. Unlike
 * InputDismissListener, it leaves pages and screens untouched.
 */
package com.dorvolio.ui;

import android.widget.EditText;
import android.widget.PopupWindow;

final class InputDismissTask implements PopupWindow.OnDismissListener {
    final MainController owner;
    private final EditText inputField;

    InputDismissTask(MainController owner, EditText inputField) {
        this.owner = owner;
        this.inputField = inputField;
    }

    public final void onDismiss() {
        this.owner.hideKeyboard(this.inputField);
    }
}
