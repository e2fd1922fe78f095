/*
 * Two getters only; ArcMenu tags both returned views and listens on both of them.
 */
package com.dorvolio.arcmenu;

import android.view.View;

/**
 * One ArcMenu item: an icon and a label, both already inside the menu's tray.
 */
public interface MenuItemHolder {
	View getIconView();

	View getLabelView();
}
