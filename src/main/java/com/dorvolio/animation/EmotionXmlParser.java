/*
 * Pulls events from the input stream one at a time. For each start tag it copies the attributes
 * into a fresh map and passes the tag name and that map to the listener. Text and end tags are
 * skipped. setListener and setInput must both be called before parse.
 */
package com.dorvolio.animation;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads an XML stream and reports every start tag to the listener. The stream is closed at the end.
 */
public final class EmotionXmlParser {

	private ParserListener listener;
	private InputStream input;

	public final void setListener(ParserListener listener) {
		this.listener = listener;
	}

	public final void setInput(InputStream input) {
		this.input = input;
	}

	public final void parse() throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		try {
			// A null encoding lets the pull parser work out the encoding from the stream itself.
			parser.setInput(input, null);
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					HashMap<String, String> attributes = new HashMap<String, String>();
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
					}
					listener.onTag(parser.getName(), attributes);
				}
			}
		} finally {
			input.close();
		}
	}

}
