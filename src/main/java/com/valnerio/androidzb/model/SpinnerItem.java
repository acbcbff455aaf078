package com.valnerio.androidzb.model;

/**
 * One option of a CustomSpinner: icon address, title and description with their colours ("#rrggbb").
 */
public class SpinnerItem {
    /**
     * All fields are plain text as given. Colours are not parsed or checked here.
     */
    public String iconPath;
    public String titleColor;
    public String titleText;
    public String descColor;
    public String descText;
}
