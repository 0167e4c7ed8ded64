package android.support.v4.view;

import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's ViewPager: a FrameLayout holding every page's fragment, showing the current
 * one. Pages switch by {@link #setCurrentItem} (a tab of a TabLayout calls it), without swipe animation.
 */
public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final List<Fragment> pages = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        pages.clear();
        current = 0;
        // A null adapter fails here; the library accepts it and shows no pages.
        FragmentTransaction transaction = adapter.getFragmentManager().beginTransaction();
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment page = adapter.getItem(i);
            pages.add(page);
            page.setUserVisibleHint(i == current);
            transaction.add(getId(), page, "android:switcher:" + getId() + ":" + i);
            if (i != current) {
                transaction.hide(page);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        // Out-of-range items are ignored here, where the library clamps them to the first or last
        // page.
        if (item == current || item < 0 || item >= pages.size()) {
            return;
        }
        adapter.getFragmentManager().beginTransaction()
                .hide(pages.get(current)).show(pages.get(item)).commitAllowingStateLoss();
        pages.get(current).setUserVisibleHint(false);
        pages.get(item).setUserVisibleHint(true);
        current = item;
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            // Only onPageSelected is ever sent; the library also reports scroll offsets and scroll
            // state.
            listener.onPageSelected(item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /** Every page is kept, so any limit holds. */
    public void setOffscreenPageLimit(int limit) {
    }
}
