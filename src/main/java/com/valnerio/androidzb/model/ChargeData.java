package com.valnerio.androidzb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay list as XmlHandler reads it: the Base64 pay address and the pay channels in list order
 * (a channel's index is its row tag in Charge and the channleIndex extra).
 */
public class ChargeData {
    public String encodedPayUrl;
    /**
     * Holds ChargeData.Channel objects in document order. It stays empty when the pay list has no
     * channel.
     */
    public List channels = new ArrayList();

    /** One pay channel: its row text, its pay type ("ALIPAY" pays on the face-value screen) and its faces. */
    public static class Channel {
        public String name;
        public String payType;
        public List faces = new ArrayList();
    }
}
