/*
 * Shows one news article from a server response. The title (key 73) and time (key 74) go into text
 * views, and the body (key 79) is rendered as HTML in a WebView with JavaScript and file access
 * turned off.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorvolio.net.Packet;

import vn.talribex.cothu.R;

public final class NewsDetailsScreen extends BaseScreen {
    private TextView titleView;
    private TextView timeView;
    private WebView contentView;

    public NewsDetailsScreen(Packet response) {
				setLayout(R.layout.scr_cate_news_details);

        String title = response.getString((short) 73, null);
        String time = response.getString((short) 74, null);
        // Newlines become <br/> because HTML collapses plain line breaks, so "a\nb" renders as two
        // lines.
        String html = response.getString((short) 79, null).replaceAll("\n", "<br/>");

				titleView = (TextView) findView(R.id.news_title);
				timeView = (TextView) findView(R.id.news_time);
				contentView = (WebView) findView(R.id.news_content);

        ((TextView) findView(R.id.room_game_title)).setText(R.string.ico_label_details);

        titleView.setText(title);
        timeView.setText(time);
        contentView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        contentView.getSettings().setJavaScriptEnabled(false);
        contentView.getSettings().setAllowFileAccess(false);
        contentView.getSettings().setDefaultFontSize(17);
        // With a null base URL the string is loaded as standalone HTML, decoded as UTF-8.
        contentView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
