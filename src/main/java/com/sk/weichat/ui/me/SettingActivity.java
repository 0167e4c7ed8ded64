package com.sk.weichat.ui.me;

import com.sk.weichat.ui.base.ExtrasActivity;

/** A plain screen: its title and its extras. */
public class SettingActivity extends ExtrasActivity {
}
