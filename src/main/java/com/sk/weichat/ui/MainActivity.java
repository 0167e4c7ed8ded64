/*
 * Tab host: three fragments share the main_content container, and a click on a tab's view calls
 * select. select hides the current fragment, shows or adds the chosen one, and moves the selected
 * state between tab views.
 */
package com.sk.weichat.ui;

import android.app.Fragment;
import android.os.Bundle;

import com.sk.weichat.R;
import com.sk.weichat.fragment.MeFragment;
import com.sk.weichat.fragment.ShopFragment;
import com.sk.weichat.fragment.TaoBaoFragment;
import com.sk.weichat.ui.base.BaseActivity;

/** The main screen: its tabs, one shown at a time. */
public class MainActivity extends BaseActivity {
    /**
     * Parallel arrays: tabs[i] is the fragment shown when the view tabIds[i] is tapped, so both
     * must keep the same length and order.
     */
    private final Fragment[] tabs = {new TaoBaoFragment(), new ShopFragment(), new MeFragment()};
    private final int[] tabIds = {R.id.tab_taobao, R.id.tab_shop, R.id.tab_me};
    /**
     * -1 means nothing is shown yet, so the first select has nothing to hide.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity.onCreate may already have sent the user to the login screen and finished,
        // so no layout is built.
        if (isFinishing()) {
            return;
        }
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);
        for (int i = 0; i < tabs.length; i++) {
            int index = i;
            findViewById(tabIds[i]).setOnClickListener(v -> select(index));
        }
        // Example: select(0) with current -1 adds tabs[0], marks tab_taobao selected and sets
        // current to 0.
        select(0);
    }

    private void select(int index) {
        // Tapping the shown tab again does nothing.
        if (index == current) {
            return;
        }
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(tabs[current]);
            findViewById(tabIds[current]).setSelected(false);
        }
        // Each fragment is added once. Later visits only show it again, so its views and state
        // survive tab switches.
        if (tabs[index].isAdded()) {
            transaction.show(tabs[index]);
        } else {
            transaction.add(R.id.main_content, tabs[index]);
        }
        // Allows the switch even after state was saved, with no IllegalStateException, at the cost
        // that the change may be lost on restore.
        transaction.commitAllowingStateLoss();
        findViewById(tabIds[index]).setSelected(true);
        current = index;
    }
}
