package android.support.v7.app;

import android.view.ViewGroup;

/** Stand-in for the support library's ActionBar: hands on to the framework action bar it wraps. */
public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void hide() {
        bar.hide();
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    public void setHomeAsUpIndicator(int resId) {
        bar.setHomeAsUpIndicator(resId);
    }

    /** Layout parameters of action bar views; callers read the size constants of ViewGroup.LayoutParams. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        private LayoutParams() {
            super(MATCH_PARENT, WRAP_CONTENT);
        }
    }
}
