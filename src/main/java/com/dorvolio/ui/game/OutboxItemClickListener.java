package com.dorvolio.ui.game;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvolio.net.Packet;

import vn.talribex.cothu.R;

final class OutboxItemClickListener implements AdapterView.OnItemClickListener
{
    final MailScreen parent;
    
    OutboxItemClickListener(MailScreen parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    {
        // The last row requests the next page
        if (position == ((Adapter)parent.getAdapter()).getCount() - 1)
        {
            // This sends the same request as BottomListClickListener: type 84, offset of row count
            // minus one, page size 30.
            Packet packet = new Packet((short) 84);
            packet.putLong((short) 60, ((ListView)this.parent.view.findViewById(R.id.listview)).getAdapter().getCount() - 1);
            packet.putLong((short) 61, 30L);
            this.parent.client.sendRequest(packet);
        }
        else
            MailScreen.openMail(this.parent, ((MailListAdapter)parent.getAdapter()).getMail(position), false);
    }
}
