/*
 * A plain touch-dismissable message popup.
 */
package com.dorvolio.ui.popup;

import android.view.View;

import com.dorvolio.ui.PopupPanel;
import com.dorvolio.ui.MainController;

import vn.talribex.cothu.R;

public final class MessageDialog
  extends PopupPanel
{
  public MessageDialog()
  {
    setLayout(R.layout.pop_msg);
    withDismissOnTouch();
  }
  
  /**
   * Schedules a DismissRunnable through the controller's runDelayed and returns this, so the call
   * can be chained after construction.
   */
  public final MessageDialog dismissAfterDelay()
  {
    MainController.instance.runDelayed(new DismissRunnable(this));
    return this;
  }
  
  @Override
  public final void onClick(View v)
  {
    super.onClick(v);
  }
}
