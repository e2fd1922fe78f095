package com.dorvolio.ui.popup;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvolio.ui.PopupPanel;

import vn.talribex.cothu.R;

/**
 * VIP tier popup. Types 3 to 5 choose the background and title, and it has the same light spin as
 * LevelUpDialog.
 */
public final class VipDialog
  extends PopupPanel
{
  public static int TYPE_DIAMOND = 5;
  public static int TYPE_GOLD = 3;
  public static int TYPE_SILVER = 4;
  
  public VipDialog(int paramInt, String paramString)
  {
    setLayout(R.layout.pop_vip);
    withDismissOnTouch();
    View localView = findView(R.id.popvip_content);
    TextView localTextView1 = (TextView)findView(R.id.popvip_title);
    TextView localTextView2 = (TextView)findView(R.id.popvip_message);
    localTextView2.setText(paramString);
    // Any other type matches no branch and keeps the layout's defaults.
    if (paramInt == TYPE_GOLD)
    {
      localView.setBackgroundResource(R.drawable.popvip_vang);
      localTextView1.setText(R.string.ico_label_vang);
    }
    else if (paramInt == TYPE_SILVER)
    {
      localView.setBackgroundResource(R.drawable.popvip_bac);
      localTextView1.setText(R.string.ico_label_bac);
    }
    else if (paramInt == TYPE_DIAMOND)
    {
      localView.setBackgroundResource(R.drawable.popvip_kimcuong);
      localTextView1.setText(R.string.ico_label_kimcuong);
    }
    View localLightView = findView(R.id.poplevel_light);
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)localLightView.getLayoutParams();
    // The pivot is at the centre of the light view's fixed layout size.
    paramInt = localLayoutParams.width / 2;
    int i = localLayoutParams.height / 2;
    // The light makes ten turns over 400 s and slows towards the end.
    RotateAnimation localRotateAnimation = new RotateAnimation(0.0F, 3600.0F, paramInt, i);
    localRotateAnimation.setDuration(400000L);
    localRotateAnimation.setInterpolator(new DecelerateInterpolator());
    localLightView.startAnimation(localRotateAnimation);
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // Only the close button dismisses.
    switch (paramView.getId())
    {
    case R.id.popvip_close: 
      dismiss();
      return;
    default: 
      return;
    }
  }
}
