/*
 * Handles taps on a mail list: the final row sends a type 84 request to the server, and any other
 * row opens that mail through MailScreen.openMail with the flag false.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvolio.net.Packet;

import vn.talribex.cothu.R;

final class BottomListClickListener implements AdapterView.OnItemClickListener
{
    final MailScreen parent;
    
    BottomListClickListener(MailScreen parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    {
        // The last row requests the next page
        if (position == parent.getAdapter().getCount() - 1)
        {
            Packet packet = new Packet((short) 84);
            // Field 60 takes the row count of the screen's own listview minus one, and field 61 is
            // fixed at 30; with 31 rows, field 60 gets 30.
            packet.putLong((short) 60, ((ListView)this.parent.view.findViewById(R.id.listview)).getAdapter().getCount() - 1);
            packet.putLong((short) 61, 30L);
            this.parent.client.sendRequest(packet);
        }
        else
            MailScreen.openMail(this.parent, ((MailListAdapter)parent.getAdapter()).getMail(position), false);
    }
}
