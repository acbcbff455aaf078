/*
 * FrameLayout subclass that adds no behaviour; its two constructors only pass through to
 * FrameLayout for creation from code and from XML.
 */
package com.valnerio.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomScrollView extends FrameLayout {
    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
