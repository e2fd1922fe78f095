/*
 * Handles taps on a mail list: the final row sends a type 81 request to the server, and any other
 * row opens that mail through MailScreen.openMail with the flag true.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvolio.net.Packet;

import vn.talribex.cothu.R;

final class TopListClickListener implements AdapterView.OnItemClickListener
{
    final MailScreen parent;
    
    TopListClickListener(MailScreen parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    {
        // The last row requests the next page
        if (position == ((Adapter)parent.getAdapter()).getCount() - 1)
        {
            Packet packet = new Packet((short) 81);
            // The count is read from the screen's own listview, not from the tapped AdapterView;
            // 31 rows give field 60 the value 30, and field 61 is fixed at 30.
            packet.putLong((short) 60, ((ListView)this.parent.view.findViewById(R.id.listview)).getAdapter().getCount() - 1);
            packet.putLong((short) 61, 30L);
            this.parent.client.sendRequest(packet);
        }
        else
            MailScreen.openMail(this.parent, ((MailListAdapter)parent.getAdapter()).getMail(position), true);
    }
}
