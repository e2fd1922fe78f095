/*
 * Passes each mail delete from the list on to a new DeleteItemListener for the same MailScreen,
 * which does the handling.
 */
package com.dorvolio.ui.game;

final class BottomItemUpdateListener implements MailDeleteListener
{
    final MailScreen parent;
    
    BottomItemUpdateListener(MailScreen parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final void onDelete(MailListAdapter adapter, Mail item)
    {
        new DeleteItemListener(parent).onDelete(adapter, item);
    }
}
