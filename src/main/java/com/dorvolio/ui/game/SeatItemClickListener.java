/*
 * Handles a tap in a player list. The code 255 request with the tapped player's name is sent only
 * when there is no current player, or when the current player is the boss and players[1] is empty.
 * A boss facing an occupied players[1] gets a notice, and the popup stays open.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.PopupPanel;

final class SeatItemClickListener implements AdapterView.OnItemClickListener {
    final BoardState owner;
    private final ListView listView;
    private final PopupPanel dialog;

    SeatItemClickListener(BoardState owner, ListView listView, PopupPanel dialog) {
        this.owner = owner;
        this.listView = listView;
        this.dialog = dialog;
    }


    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A current player who is not the boss gets no response: no packet is sent and the popup
        // stays open.
        if (owner.currentPlayer == null || owner.currentPlayer.isBoss()) {
            // With no current player this passes at once; for a boss it passes only if players[1]
            // is null.
            if (owner.currentPlayer == null || !owner.currentPlayer.isBoss() || owner.players[1] == null) {
                PlayerEntry player = ((PlayerListAdapter) listView.getAdapter()).getEntry(i);
                Packet packet = new Packet((short) 255);
                packet.putString((short) 20, player.name);
                owner.sendRequest(packet);
                dialog.dismiss();
            } else {
                MainController.instance.showNotify("Bàn đã đủ người", false);
            }
        }
    }
}
