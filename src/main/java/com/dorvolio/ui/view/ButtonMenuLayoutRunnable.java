/*
 * Completes an icon-mode ButtonMenu once it has a height. The text is padded into the lower half
 * and sized at height / 3.5, and the icon is added over the top half. A height of 70 gives padding
 * 35 and 20 px text.
 */
package com.dorvolio.ui.view;

import android.util.TypedValue;
import android.view.ViewGroup;

final class ButtonMenuLayoutRunnable
        implements Runnable
{

    public final void run()
    {
        menu.button.setPadding(0, menu.getHeight() / 2, 0, 0);
        menu.button.setTextSize(TypedValue.COMPLEX_UNIT_PX, menu.getHeight() / 3.5F);
        menu.addView(menu.iconView, ViewGroup.LayoutParams.MATCH_PARENT, menu.getHeight() / 2);
    }

    final ButtonMenu menu;

    ButtonMenuLayoutRunnable(ButtonMenu buttonmenu)
    {
        menu = buttonmenu;
    }
}
