package com.dorvolio.ui;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class InputFocusTask implements Runnable {
    final MainController owner;
    private final EditText inputField;

    InputFocusTask(MainController owner, EditText inputField) {
        this.owner = owner;
        this.inputField = inputField;
    }

    /**
     * Opens the soft keyboard for inputField with no flags.
     */
    public final void run() {
        ((InputMethodManager) this.owner.getActivity().getSystemService("input_method")).showSoftInput(this.inputField, 0);
    }
}
