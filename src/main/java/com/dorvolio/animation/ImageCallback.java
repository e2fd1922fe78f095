/*
 * Receives the raw bytes of an image that ImageCache delivers to it.
 */
package com.dorvolio.animation;

public interface ImageCallback {
  public void onImageLoaded(byte[] buffer);
}
