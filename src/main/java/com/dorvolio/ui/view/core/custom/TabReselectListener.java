/*
 * Empty interface used as the type of MyTabPageIndicator.tabCallback.
 */
package com.dorvolio.ui.view.core.custom;

public interface TabReselectListener {
}
