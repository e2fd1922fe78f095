/*
 * A plain record for one displayable row: its texts, two cost and time numbers, image references
 * and an enabled flag.
 */
package com.dorvolio.ui.game;

final class RowData {
	String label;
	String tooltip;
	String hint;
	int cost, useTime;
	int imageStamp;
	int imageId;
	boolean enabled = true;
}
