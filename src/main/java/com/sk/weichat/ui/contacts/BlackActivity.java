package com.sk.weichat.ui.contacts;

import com.sk.weichat.ui.base.ExtrasActivity;

/** A plain screen: its title and its extras. */
public class BlackActivity extends ExtrasActivity {
}
