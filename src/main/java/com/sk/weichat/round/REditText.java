package com.sk.weichat.round;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The rounded edit field of the chat app's forms. */
public class REditText extends EditText {

    /**
     * Only the layout-inflation constructor exists, so this view comes from XML.
     */
    public REditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
