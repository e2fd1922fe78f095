/*
 * When a row in the player list is tapped, looks up its PlayerEntry in the list's adapter and
 * sends a code 255 packet with that player's name under key 20. Then it closes the popup.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.PopupPanel;

final class PlayerItemClickListener implements AdapterView.OnItemClickListener {
    final BoardState owner;
    private final ListView listView;
    private final PopupPanel dialog;

    PlayerItemClickListener(BoardState owner, ListView listView, PopupPanel dialog) {
        this.owner = owner;
        this.listView = listView;
        this.dialog = dialog;
    }


    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The cast needs the list's adapter to be a PlayerListAdapter; any other adapter throws
        // ClassCastException.
        PlayerEntry player = ((PlayerListAdapter) listView.getAdapter()).getEntry(i);
        Packet packet = new Packet((short) 255);
        packet.putString((short) 20, player.name);
        owner.sendRequest(packet);
        dialog.dismiss();
    }
}
