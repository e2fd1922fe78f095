/*
 * A callback with a single method, called once for each start tag, in document order.
 */
package com.dorvolio.animation;

import java.util.HashMap;

/**
 * Receives each element EmotionXmlParser meets, with its attributes by name.
 */
public interface ParserListener {

	void onTag(String tagName, HashMap<String, String> attributes);

}
