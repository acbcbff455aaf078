package com.valnerio.androidzb.model;

/**
 * One face value of a pay channel: the amount sent as Amount, and the texts and icon it is shown with.
 */
public class ChargeFace {
    /**
     * Kept as trimmed text exactly as read, and never parsed as a number here.
     */
    public String amount;
    public String title;
    public String desc;
    public String icon;
    public String color;
}
