/*
 * Shows a touch-dismissable VIP popup in one of three tiers, picking background and title from the
 * type code. It also sets the given message and slowly spins a light view behind the popup.
 */
package com.dorvolio.ui.popup;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvolio.ui.PopupPanel;

import vn.talribex.cothu.R;

public final class VipDialog
  extends PopupPanel
{
  /**
   * The tier codes are 3, 4 and 5; any other value keeps the layout's default background and title
   * but still shows the message.
   */
  public static int TYPE_DIAMOND = 5;
  public static int TYPE_GOLD = 3;
  public static int TYPE_SILVER = 4;
  
  public VipDialog(int type, String message)
  {
    setLayout(R.layout.pop_vip);
    withDismissOnTouch();
    View content = findView(R.id.popvip_content);
    TextView title = (TextView)findView(R.id.popvip_title);
    TextView messageView = (TextView)findView(R.id.popvip_message);
    messageView.setText(message);
    if (type == TYPE_GOLD)
    {
      content.setBackgroundResource(R.drawable.popvip_vang);
      title.setText(R.string.ico_label_vang);
    }
    else if (type == TYPE_SILVER)
    {
      content.setBackgroundResource(R.drawable.popvip_bac);
      title.setText(R.string.ico_label_bac);
    }
    else if (type == TYPE_DIAMOND)
    {
      content.setBackgroundResource(R.drawable.popvip_kimcuong);
      title.setText(R.string.ico_label_kimcuong);
    }
    View lightView = findView(R.id.poplevel_light);
    RelativeLayout.LayoutParams lightParams = (RelativeLayout.LayoutParams)lightView.getLayoutParams();
    int pivotX = lightParams.width / 2;
    int pivotY = lightParams.height / 2;
    // The light makes ten full turns of 3600 degrees over 400 seconds, decelerating, around a
    // pivot at half the view's declared layout size.
    RotateAnimation spin = new RotateAnimation(0.0F, 3600.0F, pivotX, pivotY);
    spin.setDuration(400000L);
    spin.setInterpolator(new DecelerateInterpolator());
    lightView.startAnimation(spin);
  }
  
  @Override
  public final void onClick(View v)
  {
    // Only the close button dismisses the popup; other clicks are ignored.
    switch (v.getId())
    {
    case R.id.popvip_close: 
      dismiss();
      return;
    default: 
      return;
    }
  }
}
