package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the support library's Toolbar: the framework Toolbar. */
public class Toolbar extends android.widget.Toolbar {
    /**
     * Needs API 21, as the framework Toolbar does; the support library's also runs on older
     * versions.
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
