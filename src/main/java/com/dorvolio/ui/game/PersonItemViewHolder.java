/*
 * Caches the seven child views of a person row, so PersonItemAdapter can rebind a recycled row
 * without searching the view tree again.
 */
package com.dorvolio.ui.game;

import android.widget.ImageView;
import android.widget.TextView;

final class PersonItemViewHolder {

	ImageView avatar;
	TextView nameView;
	TextView levelView;
	TextView winView;
	TextView loseView;
	TextView drawView;
	TextView giveUpView;
	final PersonItemAdapter host;

	PersonItemViewHolder(PersonItemAdapter adapter) {
		this.host = adapter;
	}
}
