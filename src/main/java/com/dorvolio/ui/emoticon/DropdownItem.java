/*
 * One queued banner: its text, an optional click listener and the animator that owns it.
 */
package com.dorvolio.ui.emoticon;

import android.view.View;

public final class DropdownItem {

    final DropdownAnimator owner;
    String text;
    View.OnClickListener clickListener;

    public DropdownItem(DropdownAnimator owner) {
        this.owner = owner;
    }

}
