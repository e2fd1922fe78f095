package com.dorvolio.ui.popup;

import com.dorvolio.ui.emoticon.BoardCell;

/**
 * Receives the cell that was picked, just before the popup closes.
 */
public abstract interface EmoticonSelectListener
{
  public abstract void onSelect(BoardCell paramBoardCell);
}
