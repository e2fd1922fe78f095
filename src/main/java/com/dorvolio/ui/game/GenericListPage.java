/*
 * Shows a list whose caller-given adapter both fills the list and handles taps. Each server
 * response is handed to the adapter, and once loadFrom returns true the spinner is hidden and the
 * list is passed to AnimationHelper.fade.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.ListView;

import vn.talribex.cothu.R;
import com.dorvolio.animation.AnimationHelper;
import com.dorvolio.net.Packet;

final class GenericListPage<T> extends PageItem {
    public View loadingView;
    public ListView listView;
    public MessageListAdapter<T> adapter2;
    final CategoryScreen host;

    public GenericListPage(CategoryScreen host, Packet reponse, String pType, String pTitle, MessageListAdapter adpt) {
        super(host, reponse, pTitle, pType);
        this.host = host;
        this.title = pTitle;
        this.view = host.inflate(R.layout.scr_cate_page_list);
        this.loadingView = this.view.findViewById(R.id.loading_progressbar);
        this.listView = (ListView) this.view.findViewById(R.id.listview);
        this.adapter2 = adpt;
        this.listView.setAdapter(this.adapter2);
        this.listView.setOnItemClickListener(this.adapter2);
    }

    @Override
    public void handleResponse(Packet response) {
        // A false result leaves the spinner showing, so several responses can arrive before the
        // list appears.
        if (this.adapter2.loadFrom(response)) {
            this.loadingView.setVisibility(View.GONE);
            AnimationHelper.fade(this.listView, 200, 0, 1);
        }
    }
}
