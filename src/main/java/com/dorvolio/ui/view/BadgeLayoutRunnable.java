/*
 * Posted by NotificationButton after a delay, it sizes and places the badge from the button's
 * measured size. It also hides the badge while the count is not positive.
 */
package com.dorvolio.ui.view;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

final class BadgeLayoutRunnable
        implements Runnable
{

    public final void run()
    {
        // Size and place the badge relative to the button's measured height
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams((int)((float)notification.getHeight() * 0.607F), (int)((float)notification.getHeight() * 0.583F));
        // The badge is centred on the button, then shifted right by 0.218 of the height. For
        // height 100 and width 200 the badge is 60 by 58 with left margin 21 + 100 - 30 = 91, and
        // text size 58 / 2.5 = 23.2 px.
        layoutparams.leftMargin = (int)((float)notification.getHeight() * 0.218F) + notification.getWidth() / 2 - layoutparams.width / 2;
        notification.badge.setLayoutParams(layoutparams);
        notification.badge.setTypeface(Typeface.DEFAULT_BOLD);
        notification.badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutparams.height / 2.5F);
        if(notification.count <= 0)
            notification.badge.setVisibility(View.INVISIBLE);
    }

    final NotificationButton notification;

    BadgeLayoutRunnable(NotificationButton notificationbutton)
    {
        notification = notificationbutton;
    }
}
