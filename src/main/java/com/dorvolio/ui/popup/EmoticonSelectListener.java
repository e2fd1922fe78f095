package com.dorvolio.ui.popup;

import com.dorvolio.ui.emoticon.Emoticon;

/**
 * Receives the emoticon that was picked, just before the popup closes.
 */
public abstract interface EmoticonSelectListener
{
  public abstract void onSelect(Emoticon emoticon);
}
