/*
 * Runs when a pop_sendmail popup closes and turns its three fields into a draft record that stays
 * on the device: the packet goes to the pager adapter's handleMessage rather than to the server,
 * and MailScreen's "9" page adds it as a draft row.
 */
package com.dorvolio.ui.game;

import android.widget.EditText;
import android.widget.PopupWindow;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.PopupPanel;

import vn.talribex.cothu.R;

/**
 * Saves a closed draft, reply or forward popup as a draft, packet -69, unless every field is empty.
 */
final class DraftSaveDismissListener implements PopupWindow.OnDismissListener {
    final MailScreen screen;
    private final PopupPanel page;

    DraftSaveDismissListener(MailScreen screen, PopupPanel page) {
        this.screen = screen;
        this.page = page;
    }

    @Override
    public final void onDismiss() {
        String targetUser = ((EditText) page.findView(R.id.txt_user)).getText().toString().trim();
        String emailTitle = ((EditText) page.findView(R.id.txt_title)).getText().toString().trim();
        String emailContent = ((EditText) page.findView(R.id.txt_content)).getText().toString().trim();
        
        
        // One non-empty field is enough, so recipient "a" with an empty title and content is still
        // saved. The send listeners clear all three fields before dismissing, so a sent mail ends
        // at this return.
        if (targetUser.equals("") && emailTitle.equals("") && emailContent.equals("")) {
        	return;
        } 
        
        Mail mail = new Mail();
        
        mail.senderName = targetUser;
        mail.title = emailTitle;
        mail.content = emailContent;
        Packet request = new Packet((short) -69);
        
        request.putString((short) 20, mail.senderName);
        request.putString((short) 73, mail.title);
        request.putString((short) 79, mail.content);      
        // Key 53 carries "9", the same string MailScreen uses as its drafts page type.
        request.putString((short) 53, "9");
        screen.client.pagerAdapter.handleMessage(request);	
    }
}
