/*
 * Close button of the market details dialog; it only dismisses the adapter's dialog and sends
 * nothing.
 */
package com.dorvolio.ui.game;

import android.view.View;

final class MarketDetailsCloseListener implements View.OnClickListener {
    final MarketItemAdapter adapter;

    MarketDetailsCloseListener(MarketItemAdapter owner) {
        adapter = owner;
    }

    @Override
    public final void onClick(View v) {
        adapter.detailsDialog.dismiss();
    }
}
