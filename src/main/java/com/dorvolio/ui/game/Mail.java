/*
 * A plain record for one mail row. It is filled in elsewhere and read by MailListAdapter. unread
 * defaults to false.
 */
package com.dorvolio.ui.game;

final class Mail {
	String mailId;
	String senderName;
	String title;
	String content;
	long time;
	int status;
	int avatarId;
	int avatarSize;
	int type = 0;
	int flags = 0;
	boolean unread = false;
}
