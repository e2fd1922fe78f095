/*
 * Click handler for the draft list. On each click it fetches the list's adapter from the screen's
 * view, opens the draft at the clicked position, then removes it.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import vn.talribex.cothu.R;

/**
 * Opening a draft takes it out of the list. The dismiss listener in showDraft sends it back unless
 * every field is empty.
 */
final class DraftItemClickListener implements AdapterView.OnItemClickListener {
    final MailScreen screen;

    DraftItemClickListener(MailScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        final ListView list = (ListView) screen.view.findViewById(R.id.listview);
        MailListAdapter adapter = ((MailListAdapter) list.getAdapter());
        // The draft is fetched before it is removed, since removal shifts the positions of later
        // drafts.
        Mail draft = adapter.getMail(position);
        screen.showDraft(draft);
        adapter.removeMail(draft);
    }
}
