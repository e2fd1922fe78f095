/*
 * Shows fixed content that needs no server data, so handleResponse does nothing. The first
 * constructor keeps an in-memory list, and the second keeps a URL and uses the rate layout. send()
 * builds the view once, chosen by type: "4" uses ChargeListAdapter and "5" uses SmsChargeAdapter,
 * each of which also handles taps and then hides the spinner. "6" loads the URL in the web view.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.List;

import vn.talribex.cothu.R;
import com.dorvolio.ui.MainController;
import com.dorvolio.net.Packet;

final class ListPage<T> extends PageItem {
	final CategoryScreen host;

	ListView listView;
	List<T> items;
	String url;

	public ListPage(CategoryScreen host, String pType, int titleResId, List pItems) {
		super(host, null, MainController.instance.getStringRes(titleResId), pType);
		this.host = host;
		this.view = host.inflate(R.layout.scr_cate_page_list);
		this.listView = (ListView) this.view.findViewById(R.id.listview);

        // This is an unchecked cast, so the element type is not checked until an adapter reads the
        // items.
        this.items = (List<T>) pItems;
	}

    public ListPage(CategoryScreen host, String pType, String pUrl) {
        super(host, null, MainController.instance.getStringRes(R.string.ico_label_tygia), pType);
        this.host = host;
        this.view = host.inflate(R.layout.charge_tygia);
        this.listView = (ListView) this.view.findViewById(R.id.listview);

        // Only the "6" branch of send() reads url, and items stays null with this constructor.
        this.url = pUrl;
    }

	@Override
	public void handleResponse(Packet p) {
	}

	@Override
	public void send() {
		if (!this.sent) {
            if(this.type.equals("4")) {
                ChargeListAdapter theAdapter = new ChargeListAdapter(this.host, this.items);
                this.listView.setAdapter(theAdapter);
                this.listView.setOnItemClickListener(theAdapter);
                ((ProgressBar)this.view.findViewById(R.id.loading_progressbar)).setVisibility(View.GONE);
            }
            else
            if (this.type.equals("5")) {
                SmsChargeAdapter theAdapter = new SmsChargeAdapter(this.host, (List) this.items);
                this.listView.setAdapter(theAdapter);
                this.listView.setOnItemClickListener(theAdapter);
                ((ProgressBar)this.view.findViewById(R.id.loading_progressbar)).setVisibility(View.GONE);
            }
            else
            if (this.type.equals("6")) {
                // Rate page: shows the given URL in the web view
                this.view.findViewById(R.id.webview);
                ((WebView)this.view.findViewById(R.id.webview)).loadUrl(this.url);
            }

			// sent is set whatever the type, so a later call does nothing even if no branch
			// matched.
			this.sent = true;
		}
	}
}
