package com.dorvolio.ui.game;

final class TopItemUpdateListener implements MailDeleteListener
{
    final MailScreen parent;
    
    TopItemUpdateListener(MailScreen parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final void onDelete(MailListAdapter adapter, Mail item)
    {
        // The adapter argument is ignored; every delete goes through MailScreen.deleteMail.
        MailScreen.deleteMail(parent, item);
    }
}
