/*
 * Remove button of one list row; it removes the row at the position captured when the row was
 * bound.
 */
package com.dorvolio.ui.game;

import android.view.View;

final class RemoveNotifyClickListener implements View.OnClickListener {
    final NotifyListAdapter adapter;
    private final int position;

    RemoveNotifyClickListener(NotifyListAdapter owner, int nid) {
        adapter = owner;
        position = nid;
    }

    @Override
    public final void onClick(View v) {
        adapter.removeAt(position);
    }
}
