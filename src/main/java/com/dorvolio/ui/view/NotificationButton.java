/*
 * Image button with a count badge. initViews stacks a full-size ImageButton and a TextView badge,
 * then posts BadgeLayoutRunnable to size the badge once the button has a size.
 * NotificationClickListener sends clicks on the inner button to the listener stored by
 * setOnClickListener. setCount updates the badge and plays two scale animations chained by
 * BadgeAnimationListener.
 */
package com.dorvolio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.talribex.cothu.R;

public class NotificationButton extends RelativeLayout
{

    public NotificationButton(Context context)
    {
        super(context);
        count = 0;
        initViews();
    }

    public NotificationButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        count = 0;
        initViews();
    }

    public NotificationButton(Context context, AttributeSet attrs, int i)
    {
        super(context, attrs, i);
        count = 0;
        initViews();
    }

    private void initViews()
    {
        setPadding(0, 0, 0, 0);
        button = new ImageButton(getContext());
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        button.setPadding(0, 0, 0, 0);
        button.setBackgroundResource(R.drawable.selector_game_menu);
        button.setImageResource(R.drawable.scr_game_noti);
        button.setOnClickListener(new NotificationClickListener(this));
        addView(button, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        badge = new TextView(getContext());
        badge.setBackgroundResource(R.drawable.scr_game_noti_count);
        // The badge is added after the button, so it draws on top of it.
        addView(badge);
        badge.setGravity(Gravity.CENTER);
        badge.setTextColor(0xff000000);
        // The badge size depends on the button's width and height, so it is set in a runnable
        // posted 100 ms later rather than here.
        postDelayed(new BadgeLayoutRunnable(this), 100L);
    }

    public final void setCount(int i)
    {
        count = i;
        // A positive count shows the badge and animates it in. Zero or a negative count hides it
        // with INVISIBLE, keeping its space.
        if(i > 0)
        {
            badge.setText(String.valueOf(i));
            badge.setVisibility(View.VISIBLE);
            // Pop the badge up past full size, then settle back to normal
            Animation animation = new ScaleAnimation(0.0F, 1.2F, 0.0F, 1.2F, badge.getWidth() / 2, badge.getHeight() / 2);
            Animation settleAnimation = new ScaleAnimation(1.2F, 1.0F, 1.2F, 1.0F, badge.getWidth() / 2, badge.getHeight() / 2);
            animation.setDuration(500L);
            settleAnimation.setDuration(300L);
            animation.setAnimationListener(new BadgeAnimationListener(this, settleAnimation));
            badge.startAnimation(animation);
        } else
        {
            badge.setText("");
            badge.setVisibility(View.INVISIBLE);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The listener is also kept in a field, because the inner ImageButton covers this layout and
     * NotificationClickListener forwards its clicks through that stored copy.
     */
    public void setOnClickListener(View.OnClickListener listener)
    {
        super.setOnClickListener(listener);
        clickListener = listener;
    }

    ImageButton button;
    View.OnClickListener clickListener;
    int count;
    TextView badge;
}
