/*
 * Adapter for news rows. parseItem wraps fields 51, 73 and 74 of a Packet in a MessageHolder, and
 * getView shows two of its strings in a scr_cate_news_item row. A click passes the holder's packet
 * to MainController.sendAndRefresh.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;

import vn.talribex.cothu.R;

final class NewsListAdapter extends MessageListAdapter
{

    public final Object parseItem(Packet packet)
    {
        // Unlike the friend adapter, these fields default to null, so a missing field leaves that
        // holder value null.
        String itemKey = packet.getString((short)51, null);
        String title = packet.getString((short)73, null);
        String description = packet.getString((short)74, null);
        return new MessageHolder(itemKey, title, description, packet);
    }

    public final View getView(int i, View view, ViewGroup parent)
    {
        if(view == null)
            view = MainController.instance.inflate(R.layout.scr_cate_news_item);
        MessageHolder messageholder = (MessageHolder)items.get(i);
        ((TextView)view.findViewById(R.id.title_news)).setText(messageholder.description);
        ((TextView)view.findViewById(R.id.des_news)).setText(messageholder.iconPath);
        return view;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        MainController.instance.sendAndRefresh(((MessageHolder)items.get(i)).message);
    }

    NewsListAdapter()
    {
    }
}
