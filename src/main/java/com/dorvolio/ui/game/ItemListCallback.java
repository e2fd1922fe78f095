/*
 * Parses a response into Mail objects appended to a shared list. The bytes are a run of records,
 * each an int length then that many bytes; each record holds three int-length-prefixed strings,
 * read as title, sender name and content.
 */
package com.dorvolio.ui.game;

import com.dorvolio.animation.DataBuffer;
import com.dorvolio.animation.ImageCallback;

import java.util.List;
import java.util.Vector;

final class ItemListCallback implements ImageCallback
{
    final MailScreen parent;
    /**
     * Grows across calls; nothing here clears it.
     */
    List<Mail> items;
    
    ItemListCallback(MailScreen parent)
    {
        this.parent = parent;
        items = new Vector<Mail>();
    }
    
    @Override
    public final void onImageLoaded(byte[] response)
    {
        if (response == null)
            return;
        DataBuffer database = new DataBuffer(response);
        while (database.remaining() > 0)
        {
            byte[] data = new byte[database.getInt()];
            database.readBytes(data);
            
            Mail mail = new Mail();
            // Each record is read from its own buffer, so bytes left after the three strings are
            // skipped instead of being misread as the next record.
            DataBuffer data_buffer = new DataBuffer(data); 
            byte[] b = new byte[data_buffer.getInt()];
            data_buffer.readBytes(b);
            mail.title = new String(b);
            b = new byte[data_buffer.getInt()];
            data_buffer.readBytes(b);
            mail.senderName = new String(b);
            b = new byte[data_buffer.getInt()];
            data_buffer.readBytes(b);
            mail.content = new String(b);
            
            items.add(mail);
        }
    }
}
