/*
 * Keeps the gift link in step with the recipient field: after each edit, the link shows
 * AppConfig.configString followed by the typed numbers.
 */
package com.dorvolio.ui.game;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.dorvolio.animation.AppConfig;

import vn.talribex.cothu.R;

final class GiftPhoneWatcher implements TextWatcher
{
    final ProfilePage parent;

    GiftPhoneWatcher(ProfilePage parent)
    {
        this.parent = parent;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
    	String str = editable.toString();
    	// All trailing commas are dropped before appending, so "111,222,," gives configString +
    	// "111,222"; the comma that addPhoneNumber leaves at the end never reaches the link.
    	while (str.endsWith(","))
    		str = (String)str.subSequence(0, str.length()-1);
    	((TextView)parent.view.findViewById(R.id.gift_link)).setText(AppConfig.configString + str);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
