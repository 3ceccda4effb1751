package com.sdk.commplatform.util;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * The distribution channel id: the text of the first ChannelId element of the app's assets/channel.xml, or "0" when
 * the file or the element is missing.
 */
public class UtilChannelId {

	public static final String DEFAULT_CHANNEL = "0";

	public static String readXMLs(Context ctx) {
		try (InputStream in = ctx.getAssets().open("channel.xml")) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("ChannelId")) {
					return parser.nextText().trim();
				}
			}
		} catch (Exception e) {
			LogDebug.d("UtilChannelId", "no channel file: " + e, ctx);
		}
		return DEFAULT_CHANNEL;
	}
}
