/*
 * Inserts the tapped emoticon's text into the chat input, appending when the input is empty.
 */
package com.dorvolio.ui.popup;

import android.view.View;
import android.widget.AdapterView;

import com.dorvolio.ui.emoticon.Emotion;

final class EmoticonItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ChatDialog dialog;
  
  EmoticonItemClickListener(ChatDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Emotion emotion = (Emotion)this.dialog.emoticonAdapter.getItem(position);
    if (this.dialog.messageInput.getText().toString().length() == 0)
    {
      this.dialog.messageInput.append(emotion.text);
    }
    else
    {
      // Negative selection values are clamped to 0 and the two ends are ordered with min and max.
      // A backward selection from 5 to 2 therefore replaces characters 2 to 5, and a bare caret at
      // 3 inserts at 3.
      int i = Math.max(this.dialog.messageInput.getSelectionStart(), 0);
      int j = Math.max(this.dialog.messageInput.getSelectionEnd(), 0);
      this.dialog.messageInput.getText().replace(Math.min(i, j), Math.max(i, j), emotion.text, 0, emotion.text.length());
    }
  }
}
