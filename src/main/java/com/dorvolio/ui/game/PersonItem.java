/*
 * Plain record of one player's name, level text, icon resource, and win, lose, draw and give-up
 * counts for a list row.
 */
package com.dorvolio.ui.game;

final class PersonItem {

	int win;
	int lose;
	int draw;
	int giveUp;
	int iconRes;

	String name;
	String levelText;
	final ProfilePage host;

	PersonItem(ProfilePage page) {
		this.host = page;
	}
}
