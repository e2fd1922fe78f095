/*
 * Lists the three indicator drawing styles, each tied to a fixed int code. fromValue scans the
 * constants in order and returns null for an unknown code.
 */
package com.dorvolio.indicator;

public enum IndicatorStyle {
    None(0),
    Triangle(1),
    Underline(2);

    public static IndicatorStyle fromValue(int value) {
        IndicatorStyle[] values = values();
        int length = values.length;
        for (int i = 0; i < length; i++) {
            IndicatorStyle type = values[i];
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
    public final int value;

    private IndicatorStyle(int value) {
        this.value = value;
    }
}
