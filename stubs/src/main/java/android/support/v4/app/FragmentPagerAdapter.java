package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentPagerAdapter: the pages of a {@link android.support.v4.view.ViewPager},
 * one fragment each, added to the pager through the given FragmentManager.
 */
public abstract class FragmentPagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** The framework manager the pager adds the pages with. */
    public android.app.FragmentManager getFragmentManager() {
        return fragmentManager.manager;
    }
}
