package com.valnerio.androidzb.model;

/**
 * Text for MyTextView.setContent: colour ("#rrggbb"), size ("14sp") and the text itself.
 */
public class TextContent {
    public String color;
    /**
     * All fields start null, and nothing here checks their format.
     */
    public String size;
    public String text;
}
