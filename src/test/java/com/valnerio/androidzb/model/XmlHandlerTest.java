package com.valnerio.androidzb.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valnerio.androidzb.config.AppUtils;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/** The pay-list parsing that Charge, FaceValue and Recharge rest on. */
public class XmlHandlerTest {
    /**
     * Parses the text through the stream entry point, encoded as UTF-8.
     */
    static ChargeData parse(String xml) {
        return AppUtils.parseXml(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void channelsAndFacesKeepTheirOrder() {
        ChargeData data = parse("<?xml version=\"1.0\" encoding=\"utf-8\"?><paylist><retVal>0</retVal><msg>余额</msg>"
                + "<payurl>aHR0cDovL2V4YW1wbGU=</payurl>"
                + "<channel><name>支付宝</name><paytype>ALIPAY</paytype>"
                + "<face><amount>10</amount><title>10元</title><icon>http://h/i.png</icon></face>"
                + "<face><amount>30</amount><title>30元</title><desc>送3元</desc></face></channel>"
                + "<channel><name>充值卡</name><paytype>CARD</paytype></channel></paylist>");
        // The pay URL is kept exactly as sent, not decoded.
        assertEquals("aHR0cDovL2V4YW1wbGU=", data.encodedPayUrl);
        assertEquals(2, data.channels.size());
        ChargeData.Channel alipay = (ChargeData.Channel) data.channels.get(0);
        assertEquals("ALIPAY", alipay.payType);
        assertEquals(2, alipay.faces.size());
        ChargeFace second = (ChargeFace) alipay.faces.get(1);
        assertEquals("30", second.amount);
        assertEquals("送3元", second.desc);
        // A face without an icon element gives null, not an empty string.
        assertNull(second.icon);
        assertEquals("http://h/i.png", ((ChargeFace) alipay.faces.get(0)).icon);
        assertEquals("充值卡", ((ChargeData.Channel) data.channels.get(1)).name);
    }

    @Test
    public void refusedOrForeignReplyGivesNoList() {
        // A nonzero retVal, a different root element or text that isn't XML all give null instead
        // of throwing.
        assertNull(parse("<paylist><retVal>1</retVal><msg>密码错误</msg></paylist>"));
        assertNull(parse("<result><retVal>0</retVal></result>"));
        assertNull(parse("not xml"));
    }

    @Test
    public void replyTextParsesAsItsStreamDoes() {
        ChargeData data = AppUtils.parseXmlString("<paylist><retVal>0</retVal><msg>余额</msg>"
                + "<channel><name>充值卡</name><paytype>CARD</paytype></channel></paylist>");
        // The string entry point must give the same result as parsing a stream.
        assertEquals("CARD", ((ChargeData.Channel) data.channels.get(0)).payType);
    }
}
