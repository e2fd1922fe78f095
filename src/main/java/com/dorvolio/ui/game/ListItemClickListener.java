package com.dorvolio.ui.game;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import vn.talribex.cothu.R;

/**
 * Opening a draft takes it out of the list. The popup's dismiss listener sends it back unless
 * every field is empty.
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final MailScreen screen;

    ListItemClickListener(MailScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View row, int accountId,
            long itemId) {
        ListView list = (ListView) screen.view.findViewById(R.id.listview);
        MailListAdapter adapter = ((MailListAdapter) list.getAdapter());
        Mail time = adapter.getMail(accountId);
        screen.showDraft(time);
        adapter.removeMail(time);
    }
}
