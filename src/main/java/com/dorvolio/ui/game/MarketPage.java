/*
 * Shows market items in a grid whose MarketItemAdapter starts empty and also handles taps. Each
 * server response is passed to loadItems, and when it returns true the spinner is hidden and the
 * grid goes to AnimationHelper.fade. pageType keeps the type string given at construction.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.GridView;

import vn.talribex.cothu.R;
import com.dorvolio.animation.AnimationHelper;
import com.dorvolio.net.Packet;

final class MarketPage extends PageItem {
    public String pageType;
    public View loadingView;
    public GridView gridView;
    public MarketItemAdapter gridAdapter;
    final CategoryScreen host;

    public MarketPage(CategoryScreen host, Packet reponse, final String pType, String pTitle) {
        super(host, reponse, pTitle, pType);
        this.host = host;
        this.pageType = pType;
        this.view = host.inflate(R.layout.scr_cate_market);
        this.loadingView = this.view.findViewById(R.id.loading_progressbar);
        this.gridView = (GridView) this.view.findViewById(R.id.gridview);
        // Scroll events go to a MarketScrollListener that holds a reference back to this page.
        this.gridView.setOnScrollListener(new MarketScrollListener(this));
        this.gridAdapter = new MarketItemAdapter();
        this.gridView.setAdapter(this.gridAdapter);
        this.gridView.setOnItemClickListener(this.gridAdapter);
    }

    @Override
    public void handleResponse(Packet response) {
        if (this.gridAdapter.loadItems(response)) {
            this.loadingView.setVisibility(View.GONE);
            AnimationHelper.fade(this.gridView, 200, 0, 1);
        }
    }
}
