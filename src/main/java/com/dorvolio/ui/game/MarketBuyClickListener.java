/*
 * Buy button of the market details dialog: closes the dialog, then sends a request for the
 * adapter's selected row, naming it by label under key 51.
 */
package com.dorvolio.ui.game;

import android.view.View;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;

final class MarketBuyClickListener implements View.OnClickListener {
    final MarketItemAdapter adapter;

    MarketBuyClickListener(MarketItemAdapter owner) {
        adapter = owner;
    }

    @Override
    public final void onClick(View v) {
        adapter.detailsDialog.dismiss();
        RowData item = adapter.selectedItem;
        // Type 42 goes out for an enabled row and 40 for any other.
        Packet request = new Packet(item.enabled ? (short) 42 : (short) 40);
        request.putString((short) 51, item.label);
        MainController.instance.sendRequest(request);
    }
}
