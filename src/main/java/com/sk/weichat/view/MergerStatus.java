package com.sk.weichat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The bar above a screen's title bar, which takes the title bar's colour. */
public class MergerStatus extends FrameLayout {

    public MergerStatus(Context context, AttributeSet attrs) {
        // Only the two-argument constructor exists, the one that inflation from XML uses.
        super(context, attrs);
    }
}
