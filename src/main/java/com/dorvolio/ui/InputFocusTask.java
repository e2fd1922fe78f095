/*
 * Opens the soft keyboard for one input field through the activity's InputMethodManager, with no
 * flags. Because it is a Runnable, the call can be posted instead of run inline.
 */
package com.dorvolio.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class InputFocusTask implements Runnable {
    final MainController owner;
    private final EditText inputField;

    InputFocusTask(MainController owner, EditText inputField) {
        this.owner = owner;
        this.inputField = inputField;
    }

    public final void run() {
        ((InputMethodManager) this.owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.inputField, 0);
    }
}
