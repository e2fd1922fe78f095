/*
 * Builds an SMS intent from the profile page's gift fields and starts it through the host
 * activity.
 */
package com.dorvolio.ui.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import vn.talribex.cothu.R;

final class GiftSendClickListener implements View.OnClickListener
{
    final ProfilePage parent;

    GiftSendClickListener(ProfilePage parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view)
    {
    	// Samsung devices expect a comma between SMS recipients
    	String separator = Build.MANUFACTURER.equalsIgnoreCase("Samsung") ? ", " : "; ";
    	
    	// The message body is the gift text, a newline, then the current gift link text.
    	String body = ((EditText)parent.view.findViewById(R.id.gift_content)).getText().toString() + "\n";
    	body += ((TextView)parent.view.findViewById(R.id.gift_link)).getText().toString();
    	
		String phones = ((EditText)parent.view.findViewById(R.id.gift_phone)).getText().toString();
		String[] arrPhones = phones.split(",");
		// Splitting an empty string yields one empty element, so an empty field is set to null and
		// the URI stays a bare "smsto:".
		if (phones.equals(""))
			arrPhones = null;
		String phoneNumber = "smsto:";
		// Each number gets the separator after it, the last one too: "111,222" on a non-Samsung
		// device gives "smsto:111; 222; ".
		if (arrPhones != null) 
			for (String phone: arrPhones)
				phoneNumber += phone +  separator;
		
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(phoneNumber));
		smsIntent.putExtra("sms_body", body);
		parent.host.getActivity().startActivity(smsIntent);
    }
}
