/*
 * Reads and writes country lists as XML through the platform XmlPull parser and serializer. The
 * layout is a List_Country root holding Country elements, each with Country_name, DialingCode and
 * Code children. parse builds one Content per Country element as events stream by, and serialize
 * writes the same structure back.
 */
package com.sdk.commplatform.country;

import android.util.Xml;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class PullXmlParser implements Xmlparser{

	private static final String MainTag = "List_Country";
	private static final String Tag="Country";
	private static final String NodeName = "Country_name";
	/**
	 * The DialingCode element is stored as the Content code, and the Code element (NodeAbbr) as
	 * the abbreviation.
	 */
	private static final String NodeCode = "DialingCode";
	private static final String NodeAbbr = "Code";

	@Override
	public List<Content> parse(InputStream is) throws Exception {
		
		List<Content> countryList = null;
		Content country = null;
		
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		
		// 获得当前xml类型
		// PULL会将xml分为开始与结束读取
		int eventType = parser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The result list is created on the first event, so a document with no Country
					// elements yields an empty list.
					countryList = new ArrayList<Content>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals(Tag)) {
						country = new Content();
					}else if(parser.getName().equals(NodeName)){
						// Each next() steps onto the element's text event so getText returns its
						// content; the loop's own next() then reaches the child's end tag.
						parser.next();
						country.setName(parser.getText());
						// The first character of the name becomes the Content letter.
						String str = parser.getText().substring(0, 1);
						country.setLetter(str);
					}else if(parser.getName().equals(NodeCode)){
						parser.next();  
						country.setCode(parser.getText());
					}else if(parser.getName().equals(NodeAbbr)){
						parser.next(); 
						country.setAbbr(parser.getText());;
					}
					break;
				case XmlPullParser.END_TAG:
					// A Content joins the list only when its closing Country tag is reached.
					if (parser.getName().equals(Tag)) {
						countryList.add(country);
						country = null;
					}
					break;
			}
			
			eventType = parser.next();
		}
		return countryList;
	}

	@Override
	public String serialize(List<Content> xmls) throws Exception {
		
		XmlSerializer serializer = Xml.newSerializer();  
        StringWriter writer = new StringWriter();  
        serializer.setOutput(writer);  
          
        // Declares UTF-8 with standalone set to true; every tag uses the empty namespace.
        serializer.startDocument("UTF-8", true);  
        serializer.startTag("", MainTag);
        for(Content countty:xmls){
        	serializer.startTag("", Tag);  
        	
        	serializer.startTag("", NodeName);  
        	serializer.text(countty.getName());  
            serializer.endTag("", NodeName);
            
            serializer.startTag("", NodeCode);  
        	serializer.text(countty.getCode());  
            serializer.endTag("", NodeCode);
            
            serializer.startTag("", NodeAbbr);  
        	serializer.text(countty.getAbbr());  
            serializer.endTag("", NodeAbbr);
            
            serializer.endTag("", Tag);
        }
        serializer.endTag("", MainTag);  
        serializer.endDocument();  
          
        return writer.toString();  
        
	}

}
