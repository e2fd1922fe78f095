/*
 * Chains two animations on a NotificationButton's badge by starting the stored next animation when
 * the current one ends; start and repeat events do nothing. setCount uses it to follow the pop-up
 * scale with the settle-back scale.
 */
package com.dorvolio.ui.view;

import android.view.animation.Animation;

final class BadgeAnimationListener
        implements android.view.animation.Animation.AnimationListener
{

    public final void onAnimationEnd(Animation animation)
    {
        notification.badge.startAnimation(nextAnimation);
    }

    private final Animation nextAnimation;
    final NotificationButton notification;

    BadgeAnimationListener(NotificationButton notificationbutton, Animation animation)
    {
        notification = notificationbutton;
        nextAnimation = animation;
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
