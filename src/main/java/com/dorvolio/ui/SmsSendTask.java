/*
 * Opens an SMS composer addressed to the phone number with the message prefilled, using a SENDTO
 * intent on an smsto URI and the sms_body extra.
 */
package com.dorvolio.ui;

import android.content.Intent;
import android.net.Uri;

final class SmsSendTask implements Runnable {
    final MainController owner;
    private final String message;
    private final String phone;

    SmsSendTask(MainController owner, String phone, String message) {
        this.owner = owner;
        this.phone = phone;
        this.message = message;
    }

    public final void run() {
        Intent sendIntent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + this.phone));
        sendIntent.putExtra("sms_body", this.message);
        // startActivity throws ActivityNotFoundException if no app handles the intent.
        this.owner.getActivity().startActivity(sendIntent);
    }
}
