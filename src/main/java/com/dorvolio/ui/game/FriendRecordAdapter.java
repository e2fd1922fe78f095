/*
 * List adapter for friend entries. parseItem turns each Packet into a PacketRecord, and getView
 * binds that record into an item_friend row inflated through the owning CategoryScreen, reusing
 * recycled rows. A click on a row passes the record's name to MainController.sendChatMessage.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolio.animation.ImageCache;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;

import vn.talribex.cothu.R;

final class FriendRecordAdapter extends MessageListAdapter
{

    public final Object parseItem(Packet packet)
    {
        // Every field is read with a default, so an absent field gives an empty string, zero, or
        // -1 for field 90. Field 70 is read as a byte and becomes true for any non-zero value.
        return new PacketRecord(packet.getString((short)20, ""), packet.getString((short)32, ""), packet.getByte((short)70, 0L) != 0L, packet.getLong((short)38, 0L), packet.getInt((short)91, 0L), packet.getByte((short)31, 0L), packet.getInt((short)90, -1L), packet.getLong((short)34, 0L), packet.getString((short)33, ""), packet);
    }

    public final View getView(int i, View view, ViewGroup parent)
    {
        if(view == null)
            view = screen.inflate(R.layout.item_friend);
        PacketRecord record = (PacketRecord)getItemAt(i);
        TextView textview = (TextView)view.findViewById(R.id.txt_nickname);
        // Fall back to the account name when no display name is set
        String nickname;
        if(record.text.trim().length() > 0)
            nickname = record.text;
        else
            nickname = record.name;
        // Below this, the gold and level line formats the record's stamp and code; stamp 1500 and
        // code 7 give "Gold 1500, level 7".
        textview.setText(nickname);
        ((TextView)view.findViewById(R.id.txt_gold_level)).setText(String.format("Gold %d, level %d", new Object[] {
                Long.valueOf(record.stamp), Byte.valueOf(record.code)
        }));
        ((TextView)view.findViewById(R.id.txt_status)).setText(record.extra);
        ((ImageView)view.findViewById(R.id.isOnline)).setImageResource(record.flag ? R.drawable.online : R.drawable.offline);
        // The avatar is requested from ImageCache with the record's count and size values and the
        // row's avatar view.
        ImageCache.requestImage(record.count, view.findViewById(R.id.avatar), record.size);
        return view;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        MainController.instance.sendChatMessage(((PacketRecord)getItemAt(i)).name);
    }

    final CategoryScreen screen;

    FriendRecordAdapter(CategoryScreen categoryscreen)
    {
        super();
        screen = categoryscreen;
    }
}
