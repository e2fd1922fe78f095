/*
 * Empty interface that declares no methods, constants or nested types.
 */
package com.dorvolio.indicator;

public interface IndicatorCallback {
}
