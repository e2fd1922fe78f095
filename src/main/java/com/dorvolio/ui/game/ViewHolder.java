/*
 * Caches a player row's name and detail TextViews so getView can reuse them without looking them
 * up again.
 */
package com.dorvolio.ui.game;

import android.widget.TextView;

final class ViewHolder {
    TextView name;
    TextView detail;
    final PlayerListAdapter owner;

    ViewHolder(PlayerListAdapter owner) {
        this.owner = owner;
    }
}
