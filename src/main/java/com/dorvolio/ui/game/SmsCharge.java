/*
 * Holds one SMS charge option's title, target number, price text and message text.
 */
package com.dorvolio.ui.game;

final class SmsCharge {

	String title;
	String number;
	String money;
	String detail;
}
