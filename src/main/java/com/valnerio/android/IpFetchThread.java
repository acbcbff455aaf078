/*
 * Fetches the server list in the background. It records the request time, posts the session id to
 * /sc.asp on the server URL, and parses the XML reply with ServerListHandler. Parse errors are
 * only printed, and loadServers runs afterwards in every case, so pinging starts from whatever
 * server data the handler holds.
 */
package com.valnerio.android;

import com.valnerio.androidzb.config.AppLogger;

import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.io.IOException;

class IpFetchThread extends Thread {
    final IpManager manager;

    IpFetchThread(IpManager manager) {
        this.manager = manager;
    }

    public void run() {
        IpManager.lastRequestTime = System.currentTimeMillis();
        // The session id is sent Base64-encoded, then URL-encoded, as the sid form field.
        String content = new HttpHelper().postRequest(0, "/sc.asp", "sid=" + java.net.URLEncoder.encode(Base64Encoder.encode(this.manager.sessionId.getBytes())), null, 0);
        AppLogger.debug("IP", content);
        try {
            XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            reader.setContentHandler(new ServerListHandler());
            // External entities in the response resolve to nothing
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            // The reply is trimmed because whitespace before the XML declaration breaks parsing;
            // an empty reply throws SAXException, which is only printed.
            reader.parse(new InputSource(new StringReader(content.trim())));
        } catch (SAXException err) {
            err.printStackTrace();
        } catch (ParserConfigurationException err2) {
            err2.printStackTrace();
        } catch (IOException err3) {
            err3.printStackTrace();
        }
        this.manager.loadServers();
    }
}
