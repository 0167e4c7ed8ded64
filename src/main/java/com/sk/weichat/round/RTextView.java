package com.sk.weichat.round;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view whose rounded look comes from its background. */
public class RTextView extends TextView {

    /**
     * Only the layout-inflation constructor exists, so this view comes from XML.
     */
    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
