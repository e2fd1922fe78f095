/*
 * Builds a bottom-anchored chat popup with a message list backed by a MessageAdapter, a text
 * input, a send button and an emoticon grid. The constructor attaches three listener classes to
 * these views. Those listeners read the dialog's package-level fields directly, so the fields are
 * their shared state. Sent text goes to the TextCallback given at construction.
 */
package com.dorvolio.ui.popup;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dorvolio.ui.PopupPanel;
import com.dorvolio.ui.MainController;

import vn.talribex.cothu.R;

public final class ChatDialog
  extends PopupPanel
{
  BaseAdapter emoticonAdapter;
  GridView emoticonGrid;
  View emoticonButton;
  ListView messageList;
  EditText messageInput;
  MessageAdapter chatAdapter;
  View sendButton;
  TextCallback listener;
  
  public ChatDialog(TextCallback listener)
  {
    super(R.layout.pop_chat);
    this.listener = listener;
    withGravity(Gravity.BOTTOM);
    withDismissOnTouch();
    // The grid uses the adapter held by the controller's emotion manager, so its items come from
    // that manager.
    this.emoticonAdapter = MainController.instance.getEmotionManager().getAdapter();
    this.messageList = ((ListView)findView(R.id.listview));
    this.chatAdapter = new MessageAdapter(this);
    this.messageList.setAdapter(this.chatAdapter);
    this.emoticonGrid = ((GridView)findView(R.id.ico_emotions_grid));
    this.emoticonGrid.setAdapter(this.emoticonAdapter);
    this.emoticonButton = findView(R.id.ico_btn_emotion);
    this.sendButton = findView(R.id.ico_btn_send);
    this.messageInput = ((EditText)findView(R.id.ico_txt_message));
    // Replacing the input type with only the no-suggestions flag turns off keyboard suggestions
    // for chat text.
    this.messageInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    this.emoticonGrid.setOnItemClickListener(new EmoticonItemClickListener(this));
    this.emoticonButton.setOnClickListener(new EmoticonButtonListener(this));
    this.sendButton.setOnClickListener(new SendButtonListener(this));
  }
  
  public final void addMessage(String sender, String content)
  {
    this.chatAdapter.addMessage(sender, content);
  }
  
  @Override
  public final void initPopup()
  {
    super.initPopup();
    MainController.instance.focusPopupEditText(this.messageInput, this);
  }
  
  @Override
  public final void onBeforeShow()
  {
    // The grid is hidden each time the popup is about to show, so the popup opens with only the
    // input, and the emoticon button reveals the grid again.
    this.emoticonGrid.setVisibility(View.GONE);
  }
}
