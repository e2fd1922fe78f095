/*
 * Forwards each click on NotificationButton's inner ImageButton to the button's stored listener,
 * passing the NotificationButton as the view. It does nothing when no listener is set.
 */
package com.dorvolio.ui.view;

import android.view.View;

final class NotificationClickListener
        implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        if(notification.clickListener != null)
            notification.clickListener.onClick(notification);
    }

    final NotificationButton notification;

    NotificationClickListener(NotificationButton notificationbutton)
    {
        notification = notificationbutton;
    }
}
