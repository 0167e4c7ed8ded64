package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the constraint-layout library's ConstraintLayout (not served as a jar): a LinearLayout, so the
 * layouts that use it stack their views in the orientation they give.
 */
public class ConstraintLayout extends LinearLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
