package com.sk.weichat.round;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

/** A layout whose rounded look comes from its background. */
public class RConstraintLayout extends ConstraintLayout {

    /**
     * Only the layout-inflation constructor exists, so this view comes from XML.
     */
    public RConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
