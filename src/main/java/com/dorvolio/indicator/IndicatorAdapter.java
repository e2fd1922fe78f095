/*
 * A single count query, declared apart from any pager or adapter type.
 */
package com.dorvolio.indicator;

/**
 * Adapter of an endless pager: getPageCount is the number of real pages, which repeat.
 */
public interface IndicatorAdapter {
    int getPageCount();
}
