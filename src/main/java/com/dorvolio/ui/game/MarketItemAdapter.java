/*
 * Holds market rows parsed from a packet chain and shows them in a list. loadItems turns each
 * chained packet into a RowData, and getView binds the name, cost and image. onItemClick stores
 * the chosen row in selectedItem, fills the shared details popup and shows it. The popup's buy and
 * close buttons call back into this adapter through their listeners.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolio.animation.GameUtils;
import com.dorvolio.animation.ImageCache;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.PopupPanel;

import java.util.ArrayList;

import vn.talribex.cothu.R;

/**
 * Market list adapter that also handles clicks. One details popup is built on the first click and
 * reused for every item after that.
 */
final class MarketItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Shown as the cost whenever cost is 0 or below.
     */
    static String FREE_LABEL = "Free";

    PopupPanel detailsDialog;
    ArrayList<RowData> items;
    /**
     * Set on every click before the popup opens, and it stays on the last clicked row after the
     * popup closes.
     */
    RowData selectedItem;

    public MarketItemAdapter() {
        items = new ArrayList<RowData>();
    }

    private RowData getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Reads up to count item packets from the chain after packet. Page 0 replaces the list and
     * later pages append. Returns true only for page 0.
     */
    public final boolean loadItems(Packet packet) {
        boolean hasMore = true;
        // Field 105 gives how many items follow and field 60 gives the page number. Both default
        // to 0, so a header without field 105 reads no items.
        int count = (int) packet.getInt((short) 105, 0L);
        int page = (int) packet.getInt((short) 60, 0L);

        if (page == 0) {
            items.clear();
        }

        Packet it = packet.next;
        // Stops early if the chain runs out before count items are read.
        while (it != null && count > 0) {
            count--;

            RowData row = new RowData();
            // Type 42 marks a row as enabled. Buying later sends 42 for enabled rows and 40
            // otherwise.
            row.enabled = it.type == 42;
            // Missing text fields are null; the name shown on screen comes from hint, not label.
            row.label = it.getString((short) 51, null);
            row.hint = it.getString((short) 75, null);
            row.tooltip = it.getString((short) 74, null);
            row.useTime = it.getInt((short) 77, 0L);
            row.imageId = it.getInt((short) 91, 0L);
            // imageStamp defaults to -1 rather than 0. It goes to ImageCache with imageId.
            row.imageStamp = it.getInt((short) 90, -1L);
            row.cost = it.getInt((short) 76, 0L);
            items.add(row);

            it = it.next;
        }

        // packet.next is left on the first packet not consumed. For example, count 3 with 5
        // chained packets adds 3 rows, and next points at the 4th.
        packet.next = it;
        notifyDataSetChanged();
        if (page != 0) {
            hasMore = false;
        }
        return hasMore;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = MainController.instance.inflate(R.layout.item_market);
        }

        // Every field is set on each call, since a recycled view arrives holding an older row. The
        // image is cleared before the request so that row's picture doesn't show while the new one
        // loads.
        RowData row = items.get(position);
        ((TextView) view.findViewById(R.id.market_item_name)).setText(row.hint);
        ((TextView) view.findViewById(R.id.market_item_cost)).setText(row.cost > 0 ? GameUtils.formatCount((long) row.cost) : FREE_LABEL);
        ((ImageView) view.findViewById(R.id.market_item_img)).setImageBitmap(null);
        ImageCache.requestImage(row.imageId, view.findViewById(R.id.market_item_img), row.imageStamp);
        return view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The buy button acts on selectedItem, so it is set before the popup opens.
        selectedItem = getItemAt(position);
        // The listeners are attached only once. Because they refer to the adapter rather than to a
        // row, they keep working for every later item.
        if (detailsDialog == null) {
            detailsDialog = new PopupPanel(R.layout.market_item_details);

            // One close listener serves both the close button and the later button.
            MarketDetailsCloseListener closeListener = new MarketDetailsCloseListener(this);
            detailsDialog.findView(R.id.close).setOnClickListener(closeListener);
            detailsDialog.findView(R.id.btn_later).setOnClickListener(closeListener);
            detailsDialog.findView(R.id.btn_buy).setOnClickListener(new MarketBuyClickListener(this));
            detailsDialog.withDismissOnTouch();
        }

        RowData row = items.get(position);
        // The root view's tag holds the row currently on display.
        detailsDialog.getRootView().setTag(row);
        detailsDialog.findViewAs(R.id.market_item_details_name, TextView.class).setText(row.hint);
        // Costs of 0 or below show FREE_LABEL, and the formatting matches the list row.
        detailsDialog.findViewAs(R.id.market_item_details_cost, TextView.class).setText(row.cost > 0 ? GameUtils.formatCount((long) row.cost) : FREE_LABEL);

        TextView txtDescription = detailsDialog.findViewAs(R.id.market_item_details_description, TextView.class);
        // The description is hidden when the tooltip is null or empty.
        if (row.tooltip != null && row.tooltip.length() > 0) {
            txtDescription.setText(row.tooltip);
            txtDescription.setVisibility(View.VISIBLE);

        } else {
            txtDescription.setVisibility(View.GONE);
        }

        // useTime is formatted into the ico_label_time string.
        detailsDialog.findViewAs(R.id.market_item_details_use_time, TextView.class).
                setText(String.format(MainController.instance.getStringRes(R.string.ico_label_time), row.useTime));

        ImageCache.requestImage(row.imageId, detailsDialog.findView(R.id.market_item_img), row.imageStamp);
        // initPopup runs after every view is filled, so the popup opens showing this row's data.
        detailsDialog.initPopup();
    }
}
