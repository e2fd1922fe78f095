/*
 * Wraps a MessageDialog's dismiss call in a Runnable so it can be scheduled.
 */
package com.dorvolio.ui.popup;

final class DismissRunnable
  implements Runnable
{
  final MessageDialog dialog;
  
  DismissRunnable(MessageDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void run()
  {
    this.dialog.dismiss();
  }
}
