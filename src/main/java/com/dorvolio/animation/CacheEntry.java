/*
 * Pairs a cached image id with the timestamp stored for it.
 */
package com.dorvolio.animation;

final class CacheEntry {
  long timestamp;
  int id;

  CacheEntry(int id, long timestamp) {
    this.id = id;
    this.timestamp = timestamp;
  }
}
