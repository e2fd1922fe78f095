/*
 * Shows a touch-dismissable popup for one of three type codes, picking background and title from
 * the code and setting the given message. A light view behind the popup spins slowly. showBonus
 * and showLevelNumber fill optional detail lines after construction. showLevelNumber builds its
 * digits by cutting them out of one strip bitmap.
 */
package com.dorvolio.ui.popup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvolio.ui.PopupPanel;
import com.dorvolio.ui.MainController;

import vn.talribex.cothu.R;

public final class LevelUpDialog
  extends PopupPanel
{
  /**
   * The type codes are 0, 1 and 2; any other value keeps the layout's default background and title
   * but still shows the message.
   */
  public static int TYPE_CAO_THU = 1;
  public static int TYPE_DAI_GIA = 2;
  public static int TYPE_LEVEL_UP = 0;
  
  public LevelUpDialog(int type, String message)
  {
    setLayout(R.layout.pop_level);
    withDismissOnTouch();
    View content = findView(R.id.popvip_content);
    TextView title = (TextView)findView(R.id.popvip_title);
    TextView messageView = (TextView)findView(R.id.popvip_message);
    messageView.setText(message);
    if (type == TYPE_LEVEL_UP)
    {
      content.setBackgroundResource(R.drawable.poplevelup);
      title.setText(R.string.ico_label_levelup);
    }
    else if (type == TYPE_CAO_THU)
    {
      content.setBackgroundResource(R.drawable.popvip_caothu);
      title.setText(R.string.ico_label_caothu);
    }
    else if (type == TYPE_DAI_GIA)
    {
      content.setBackgroundResource(R.drawable.popvip_daigia);
      title.setText(R.string.ico_label_daigia);
    }
    View lightView = findView(R.id.poplevel_light);
    RelativeLayout.LayoutParams lightParams = (RelativeLayout.LayoutParams)lightView.getLayoutParams();
    // The pivot is half the light view's declared layout width and height, which aims the rotation
    // at its center.
    int pivotX = lightParams.width / 2;
    int pivotY = lightParams.height / 2;
    // Rotating 3600 degrees over 400000 ms is ten full turns across 400 seconds, slowing toward
    // the end.
    RotateAnimation spin = new RotateAnimation(0.0F, 3600.0F, pivotX, pivotY);
    spin.setDuration(400000L);
    spin.setInterpolator(new DecelerateInterpolator());
    lightView.startAnimation(spin);
  }
  
  public final void showBonus(int amount)
  {
    // Zero or negative amounts leave the detail line as it was. An amount of 500 yields the
    // prefix, 500 and the suffix joined into one string.
    if (amount > 0)
    {
      TextView detailView = (TextView)findView(R.id.poplevel_detail);
      String prefix = MainController.instance.getStringRes(R.string.ico_noti_bonus1);
      String suffix = MainController.instance.getStringRes(R.string.ico_noti_bonus2);
      detailView.setText(prefix + amount + suffix);
    }
  }
  
  public final void showLevelNumber(int level)
  {
    LinearLayout digitsLayout = (LinearLayout)findView(R.id.level_numberlayout);
    // Each decimal digit becomes its own view, added left to right, and each is a fixed dimension
    // wide.
    String digits = String.valueOf(level);
    int i = 0;
    while (i < digits.length())
    {
      View digitView = new View(getActivity());
      int digit = Integer.parseInt(String.valueOf(digits.charAt(i)));
      // the number image is a strip of ten digits side by side
      Bitmap strip = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.number);
      // A cell is a tenth of the strip's width. With a 360-pixel strip and level 27, the cells are
      // 36 wide and digit 7 is copied from x 252 to 288.
      Bitmap digitBitmap = Bitmap.createBitmap(strip.getWidth() / 10, strip.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(digitBitmap);
      Rect src = new Rect(digitBitmap.getWidth() * digit, 0, digitBitmap.getWidth() * (digit + 1), strip.getHeight() - 1);
      Rect dst = new Rect(0, 0, digitBitmap.getWidth() - 1, digitBitmap.getHeight() - 1);
      canvas.drawBitmap(strip, src, dst, null);
      digitView.setBackgroundDrawable(new BitmapDrawable(digitBitmap));
      int width = (int)getActivity().getResources().getDimension(R.dimen.layx36);
      digitsLayout.addView(digitView, width, LinearLayout.LayoutParams.MATCH_PARENT);
      i += 1;
    }
  }
  
  @Override
  public final void onClick(View v)
  {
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
