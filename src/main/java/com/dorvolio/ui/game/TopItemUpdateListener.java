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
        // Every delete goes through the same confirmation as DeleteItemListener.
        new DeleteItemListener(parent).onDelete(adapter, item);
    }
}
