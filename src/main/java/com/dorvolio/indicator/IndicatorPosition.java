/*
 * Lists the two places an indicator can sit, each tied to a fixed int code. fromValue scans every
 * constant for a matching code and returns null when none matches.
 */
package com.dorvolio.indicator;

public enum IndicatorPosition {
    Bottom(0),
    Top(1);

    public static IndicatorPosition fromValue(int value) {
        IndicatorPosition[] values = values();
        int length = values.length;
        for (int i = 0; i < length; i++) {
            IndicatorPosition type = values[i];
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public final int value;
    private IndicatorPosition(int value) {
        this.value = value;
    }
}
