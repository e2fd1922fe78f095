package com.dorvolio.ui.game;

import android.view.View;

import com.dorvolio.ui.PopupPanel;
import com.dorvolio.ui.popup.ConfirmDialog;

import vn.talribex.cothu.R;

/**
 * Deleting needs confirmation. Agree sends the delete request for this mail; Cancel only dismisses
 * the dialog.
 */
final class DeleteMailClickListener
        implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        Mail selected = mail;
        // Ask for confirmation before the delete request is sent
        ConfirmDialog confirmdialog = new ConfirmDialog();
        confirmdialog.showWithResIds(R.string.ico_noti_delete_email_check, new SendRequestTask(selected, confirmdialog), R.string.ico_agree, new DismissTask(confirmdialog), R.string.ico_cancel);
        confirmdialog.show();
        // The options popup closes as soon as the confirmation appears, whatever the user chooses
        // next.
        popup.dismiss();
    }

    private final Mail mail;
    private final PopupPanel popup;

    DeleteMailClickListener(Mail mail, PopupPanel popuppanel)
    {
        this.mail = mail;
        popup = popuppanel;
    }
}
