package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the design library's TabLayout (not served as a jar): a row of equal-width tabs, the selected one
 * in the selected text colour with the indicator drawn under it. Tapping a tab switches the ViewPager it was set
 * up with, and a page switch selects its tab.
 */
public class TabLayout extends LinearLayout {

    public static final int MODE_FIXED = 1;

    private final Paint indicator = new Paint();
    private ColorStateList textColors;
    private ViewPager viewPager;
    private int selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public class Tab {
        final TextView view;

        Tab() {
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            int padding = Math.round(12 * getResources().getDisplayMetrics().density);
            view.setPadding(0, padding, 0, padding);
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(final Tab tab) {
        final int position = getChildCount();
        addView(tab.view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        select(selected);
    }

    /**
     * The mode is ignored: tabs always share the width equally, as in the library's MODE_FIXED.
     */
    public void setTabMode(int mode) {
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicator.setColor(color);
        invalidate();
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        textColors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedColor, normalColor});
        select(selected);
    }

    /** Replaces the tabs by one per page of the pager, titled by its adapter. */
    public void setupWithViewPager(ViewPager pager) {
        // A null pager, or a pager without an adapter, fails here; the library then just clears
        // the tabs.
        viewPager = pager;
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            addTab(newTab().setText(pager.getAdapter().getPageTitle(i)));
        }
        select(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            if (textColors != null) {
                tab.setTextColor(textColors);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(selected);
        if (tab != null) {
            float height = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicator);
        }
    }
}
