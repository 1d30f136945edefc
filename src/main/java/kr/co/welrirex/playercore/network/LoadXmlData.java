package kr.co.welrirex.playercore.network;

import java.io.InputStream;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * What NetworkExceptionProcessor opens for its caller: the connection, its stream and the parser
 * positioned on it.
 */
public class LoadXmlData {
	public URLConnection conn;
	public InputStream in;
	public XmlPullParserFactory parserCreator;
	public XmlPullParser parser;
}
