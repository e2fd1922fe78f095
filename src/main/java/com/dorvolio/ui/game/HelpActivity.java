/*
 * Shows a popup panel with the given title and a WebView that loads the address passed as name,
 * then turns on JavaScript and file access, overlays scroll bars and sets the default font size to
 * 17.
 */
package com.dorvolio.ui.game;

import android.webkit.WebView;
import android.widget.TextView;

import com.dorvolio.ui.PopupPanel;

import vn.talribex.cothu.R;

public final class HelpActivity extends PopupPanel  {

	private WebView webView;

	public HelpActivity(String name,String title) {
		setLayout(R.layout.scr_wap);
		((TextView) findView(R.id.room_game_title)).setText(title);
		webView = (WebView) findView(R.id.news_content);
		webView.loadUrl(name);

		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDefaultFontSize(17);

	}

	
}
