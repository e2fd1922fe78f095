/*
 * A touch-dismissable warning popup whose clicks all go to the base PopupPanel handling.
 */
package com.dorvolio.ui.popup;

import android.view.View;

import com.dorvolio.ui.PopupPanel;

import vn.talribex.cothu.R;

public final class WarningDialog
  extends PopupPanel
{
  public WarningDialog()
  {
    setLayout(R.layout.pop_warning);
    withDismissOnTouch();
  }
  
  @Override
  public final void onClick(View v)
  {
    super.onClick(v);
  }
}
