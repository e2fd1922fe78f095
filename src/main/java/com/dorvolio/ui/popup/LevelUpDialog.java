package com.dorvolio.ui.popup;

import android.app.Activity;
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

/**
 * Popup shown for a level-up or for a title. The type picks the background and the title text, and
 * the message is shown as given.
 */
public final class LevelUpDialog
  extends PopupPanel
{
  public static int TYPE_CAO_THU = 1;
  public static int TYPE_DAI_GIA = 2;
  public static int TYPE_LEVEL_UP = 0;
  
  public LevelUpDialog(int paramInt, String paramString)
  {
    setLayout(R.layout.pop_level);
    withDismissOnTouch();
    View localView = findView(R.id.popvip_content);
    TextView localTextView1 = (TextView)findView(R.id.popvip_title);
    TextView localTextView2 = (TextView)findView(R.id.popvip_message);
    localTextView2.setText(paramString);
    // A type other than 0, 1 or 2 matches no branch, so the layout's own background and title
    // stay.
    if (paramInt == TYPE_LEVEL_UP)
    {
      localView.setBackgroundResource(R.drawable.poplevelup);
      localTextView1.setText(R.string.ico_label_levelup);
    }
    else if (paramInt == TYPE_CAO_THU)
    {
      localView.setBackgroundResource(R.drawable.popvip_caothu);
      localTextView1.setText(R.string.ico_label_caothu);
    }
    else if (paramInt == TYPE_DAI_GIA)
    {
      localView.setBackgroundResource(R.drawable.popvip_daigia);
      localTextView1.setText(R.string.ico_label_daigia);
    }
    View localLightView = findView(R.id.poplevel_light);
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)localLightView.getLayoutParams();
    // The pivot is half the light view's layout size. That size must be fixed pixels: MATCH_PARENT
    // (-1) / 2 gives 0 in Java, which would put the pivot at the corner.
    paramInt = localLayoutParams.width / 2;
    int i = localLayoutParams.height / 2;
    // 3600 degrees is ten turns over 400 s, about 9 degrees a second on average, slowing towards
    // the end.
    RotateAnimation localRotateAnimation = new RotateAnimation(0.0F, 3600.0F, paramInt, i);
    localRotateAnimation.setDuration(400000L);
    localRotateAnimation.setInterpolator(new DecelerateInterpolator());
    localLightView.startAnimation(localRotateAnimation);
  }
  
  /**
   * Amounts of zero or less leave the detail text as it is. For example, 50 shows as bonus1 + "50"
   * + bonus2.
   */
  public final void showBonus(int paramInt)
  {
    if (paramInt > 0)
    {
      TextView localTextView = (TextView)findView(R.id.poplevel_detail);
      String str1 = MainController.instance.getStringRes(R.string.ico_noti_bonus1);
      String str2 = MainController.instance.getStringRes(R.string.ico_noti_bonus2);
      localTextView.setText(str1 + paramInt + str2);
    }
  }
  
  /**
   * Appends one view per decimal digit, so calling it twice adds the digits again. The value must
   * not be negative, because "-" does not parse as a digit.
   */
  public final void showLevelNumber(int paramInt)
  {
    LinearLayout localLinearLayout = (LinearLayout)findView(R.id.level_numberlayout);
    String str = String.valueOf(paramInt);
    int i = 0;
    while (i < str.length())
    {
      Activity localActivity = getActivity();
      View localView = new View(localActivity);
      paramInt = Integer.parseInt(String.valueOf(str.charAt(i)));
      // the number image is a strip of ten digits side by side
      Bitmap localBitmap1 = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.number);
      // Each digit cell is a tenth of the strip's width. With a 400 px strip, cells are 40 px and
      // digit 7 is taken from x 280 to 320.
      Bitmap localBitmap2 = Bitmap.createBitmap(localBitmap1.getWidth() / 10, localBitmap1.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas localCanvas = new Canvas(localBitmap2);
      Rect localRect1 = new Rect(localBitmap2.getWidth() * paramInt, 0, localBitmap2.getWidth() * (paramInt + 1), localBitmap1.getHeight() - 1);
      Rect localRect2 = new Rect(0, 0, localBitmap2.getWidth() - 1, localBitmap2.getHeight() - 1);
      localCanvas.drawBitmap(localBitmap1, localRect1, localRect2, null);
      localView.setBackgroundDrawable(new BitmapDrawable(localBitmap2));
      // Each digit gets the width of layx36 and the full height (-1).
      paramInt = (int)getActivity().getResources().getDimension(R.dimen.layx36);
      localLinearLayout.addView(localView, paramInt, -1);
      i += 1;
    }
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // Only the close button dismisses here.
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
