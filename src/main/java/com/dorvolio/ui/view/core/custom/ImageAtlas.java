/*
 * Loads a packed image configuration from a DataBuffer and keeps the decoded bitmaps and integer
 * settings, each keyed by a signed byte id. load reads a fixed header, derives one scale factor,
 * then reads tagged records until the buffer is empty. A positive id carries an image that is
 * decoded and resized by that scale. A negative id carries an int value. getValue, getScaledValue,
 * getBitmap and isEnabled read the maps that load filled and return 0 or null for ids it did not
 * store.
 */
package com.dorvolio.ui.view.core.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorvolio.animation.DataBuffer;
import com.dorvolio.net.Logger;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ImageAtlas {
	/**
	 * Bitmaps from records with a positive id, plus the generated frame under id -11; keys are
	 * autoboxed Byte.
	 */
	Hashtable<Byte, Bitmap> bitmaps = new Hashtable<Byte, Bitmap>();
	/**
	 * Raw unscaled ints from records with a negative id.
	 */
	Hashtable<Byte, Integer> values = new Hashtable<Byte, Integer>();
	public boolean ready = true;
	public int spacing;
	public int padding;
	public boolean mirrored;
	public double scale;
	public int scaledWidth;
	public int scaledHeight;
	public boolean flipped;
	public int styleId;
	public boolean hasCustomFrame;

	public final int getValue(final byte id) {
		// An id with no stored value reads as 0, so callers cannot tell a missing value from a
		// stored zero.
		return values.containsKey(id) ? values.get(id) : 0;
	}

	public final void load(final DataBuffer data, final int pixelWidth, final boolean flipped) {
		// Earlier bitmaps are recycled before the maps are cleared, so any bitmap a caller got
		// from an earlier load can no longer be drawn.
		final Enumeration<Byte> i = bitmaps.keys();
		while (i.hasMoreElements()) {
			final Bitmap bitmap = bitmaps.get(i.nextElement());
			bitmap.recycle();
		}
		bitmaps.clear();
		values.clear();

		// Header order is fixed: style, flipped flag, spacing, padding, mirrored flag, then the
		// image width and height.
		styleId = data.getInt();
		hasCustomFrame = styleId == 20;
		this.flipped = data.getInt() == 1;
		spacing = data.getInt();
		padding = data.getInt();
		mirrored = data.getInt() == 1;

		// Read as floats so the scale division below is not integer division.
		final float imageWidth = data.getInt();
		final float imageHeight = data.getInt();
		// The scale comes from the flipped parameter, not the flag just read. With pixelWidth 720
		// and an unflipped image 1440 wide, scale is 0.5 and scaledWidth is 720.
		if (flipped) {
			scale = pixelWidth / imageHeight;
		} else {
			scale = pixelWidth / imageWidth;
		}
		scaledWidth = (int) (imageWidth * scale);
		scaledHeight = (int) (imageHeight * scale);

		while (data.remaining() > 0) {
			final byte id = data.getByte();
			// An id of 0 consumes only its tag byte and stores nothing.
			if (id > 0) {
				final int imageWidth1 = data.getInt();
				final int imageHeight1 = data.getInt();
				final int size = data.getInt();
				// Decodes straight from the buffer's backing array at the current position, then
				// skips past those bytes so the next tag is read correctly.
				final Bitmap bitmap = BitmapFactory.decodeByteArray(data.data, data.position, size);
				data.skip(size);
				// At scale 1.0 the decoded bitmap is kept as it is and no resized copy is made.
				if (scale == 1.0) {
					bitmaps.put(id, bitmap);
				} else {
					final int w = (int) (imageWidth1 * scale);
					final int h = (int) (imageHeight1 * scale);
					final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
					bitmaps.put(id, scaledBitmap);
				}
			} else if (id < 0) {
				values.put(id, data.getInt());
			}
		}

		// custom frame
		if (hasCustomFrame) {
			// Builds a blank ARGB_8888 bitmap sized from values -1 and -12, which must already
			// have been read in the loop above. If either is missing or scales to 0, createBitmap
			// throws.
			final Bitmap bitmap = Bitmap.createBitmap(getScaledValue((byte) -1),
					getScaledValue((byte) -12), Bitmap.Config.ARGB_8888);
			bitmaps.put((byte) -11, bitmap);
		}

		// Uses the flipped flag read from the data, not the parameter.
		this.ready = !this.flipped;

		Logger.debug("Load config success: " + styleId + " " + bitmaps.size() + " images, screen: " + scaledWidth + "x"
				+ scaledHeight);
	}

	public final boolean isEnabled() {
		// True only when value -6 was loaded and is non-zero.
		return values.containsKey((byte) -6) && values.get((byte) -6) != 0;
	}

	public final int getScaledValue(final byte id) {
		// Truncates toward zero: a value of 25 at scale 0.5 gives 12.
		return (int)(getValue(id) * scale);
	}

	public final Bitmap getBitmap(final byte id) {
		return bitmaps.containsKey(id) ? bitmaps.get(id) : null;
	}
}
