package com.valnerio.android;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the /sc.asp reply: each &lt;server&gt; with its &lt;ip&gt; and &lt;port&gt; becomes one
 * "IP:..\r\nPort:..\r\n" buffer; &lt;update&gt; ("1" offered, "2" forced), &lt;desc&gt; and
 * &lt;downurl&gt; describe an upgrade.
 */
public class ServerListHandler extends DefaultHandler {
    public static int serverTotal = 0;
    public static StringBuffer[] serverBuffers;
    /**
     * Reset in startDocument, so a reply that lacks these tags leaves them empty.
     */
    public static String updateFlag = "";
    public static String description = "";
    public static String downloadUrl = "";

    private StringBuffer text = new StringBuffer();

    @Override
    public void startDocument() {
        serverTotal = 0;
        // Capacity follows IpManager.servers.length; any further <server> entries are dropped.
        serverBuffers = new StringBuffer[IpManager.servers.length];
        updateFlag = "";
        description = "";
        downloadUrl = "";
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Text is reset at every start tag, so endElement sees only the text after the last tag
        // opened.
        text.setLength(0);
        if ("server".equals(qName) && serverTotal < serverBuffers.length) {
            serverBuffers[serverTotal++] = new StringBuffer();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Trimmed, so whitespace around values in the XML is dropped.
        String value = text.toString().trim();
        // ip and port go to the most recently opened server and are ignored before any server.
        StringBuffer current = serverTotal > 0 ? serverBuffers[serverTotal - 1] : null;
        if ("ip".equals(qName) && current != null) {
            current.append("IP:").append(value).append("\r\n");
        } else if ("port".equals(qName) && current != null) {
            current.append("Port:").append(value).append("\r\n");
        } else if ("update".equals(qName)) {
            updateFlag = value;
        } else if ("desc".equals(qName)) {
            description = value;
        } else if ("downurl".equals(qName)) {
            downloadUrl = value;
        }
        text.setLength(0);
    }

    @Override
    public void endDocument() {
        // An offered or forced upgrade is shown by the application's handler (message 11).
        if (("1".equals(updateFlag) || "2".equals(updateFlag)) && ApplicationBase.instance != null) {
            ApplicationBase.instance.handler.sendEmptyMessage(11);
        }
    }
}
