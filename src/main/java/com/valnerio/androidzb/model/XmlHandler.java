package com.valnerio.androidzb.model;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX reader of the pay list:
 * &lt;paylist&gt;&lt;payurl&gt;Base64&lt;/payurl&gt;&lt;channel&gt;&lt;name/&gt;&lt;paytype/&gt;
 * &lt;face&gt;&lt;amount/&gt;&lt;title/&gt;&lt;desc/&gt;&lt;icon/&gt;&lt;color/&gt;&lt;/face&gt;...&lt;/channel&gt;...&lt;/paylist&gt;.
 * The result is left in the static result: null until a paylist element starts, and null again
 * after a retVal other than 0 (a refused request).
 */
public class XmlHandler extends DefaultHandler {
    /**
     * Static, so only one parse at a time: a new parse clears the previous result at
     * startDocument.
     */
    public static ChargeData result;

    private ChargeData.Channel channel;
    private ChargeFace face;
    /**
     * Cleared at every start and end tag. An element keeps only the text after its last child tag.
     */
    private StringBuilder text = new StringBuilder();

    @Override
    public void startDocument() {
        result = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Falls back to qName when the parser is not namespace-aware and leaves localName empty.
        String name = localName == null || localName.length() == 0 ? qName : localName;
        text.setLength(0);
        if ("paylist".equals(name)) {
            result = new ChargeData();
        } else if ("channel".equals(name)) {
            channel = new ChargeData.Channel();
        } else if ("face".equals(name)) {
            face = new ChargeFace();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = localName == null || localName.length() == 0 ? qName : localName;
        String value = text.toString().trim();
        text.setLength(0);
        // Ends before paylist starts, or after a refusing retVal, are ignored. Once retVal drops
        // the result it stays null for the rest of the document.
        if (result == null) {
            return;
        }
        // A retVal of "0" has no effect. Any other value, even an empty one, drops the result.
        if ("retVal".equals(name) && !"0".equals(value)) {
            result = null;
        } else if ("payurl".equals(name)) {
            result.encodedPayUrl = value;
        } else if ("face".equals(name)) {
            // A face outside a channel is dropped.
            if (channel != null && face != null) {
                channel.faces.add(face);
            }
            face = null;
        } else if ("channel".equals(name)) {
            if (channel != null) {
                result.channels.add(channel);
            }
            channel = null;
        } else if (face != null) {
            if ("amount".equals(name)) face.amount = value;
            else if ("title".equals(name)) face.title = value;
            else if ("desc".equals(name)) face.desc = value;
            else if ("icon".equals(name)) face.icon = value;
            else if ("color".equals(name)) face.color = value;
        } else if (channel != null) {
            if ("name".equals(name)) channel.name = value;
            else if ("paytype".equals(name)) channel.payType = value;
        }
    }
}
