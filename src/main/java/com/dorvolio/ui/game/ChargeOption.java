/*
 * Plain data holder for one charge option's amounts, codes and texts, tied to the profile page
 * that creates it.
 */
package com.dorvolio.ui.game;

final class ChargeOption {

	int amount;
	int code;
	int amountSecond;
	int price;
	String number;
	String title;
	String detail;
	String keyword;
	String note;
	String operator;
	String provider;
	final ProfilePage host;

	ChargeOption(ProfilePage page) {
		this.host = page;
	}
}
