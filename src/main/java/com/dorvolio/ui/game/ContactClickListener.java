/*
 * Each click starts a new pick through the activity of the profile page's host. ACTION_PICK on the
 * contacts URI returns the chosen contact's URI in the result intent.
 */
package com.dorvolio.ui.game;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the system contact picker. The picked contact comes back to
 * CategoryScreen.onActivityResult under request code 1, which hands its phone numbers to the
 * gift page.
 */
final class ContactClickListener implements View.OnClickListener
{
    final ProfilePage parent;

    ContactClickListener(ProfilePage parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view)
    {
        parent.host.getActivity().startActivityForResult(
                new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
    }
}
