package com.dorvolio.ui.game;

final class RowData {
	String label;
	String tooltip;
	String hint;
	int minValue, maxValue;
	int step;
	int round;
	boolean enabled = true;
}
