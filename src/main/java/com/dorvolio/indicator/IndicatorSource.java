/*
 * One read-only query; the interface extends nothing and stands on its own.
 */
package com.dorvolio.indicator;

/**
 * Adapter of an endless pager that can tell which real page is shown.
 */
public interface IndicatorSource {
    int getCurrentPosition();
}
