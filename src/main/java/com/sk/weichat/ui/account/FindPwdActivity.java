package com.sk.weichat.ui.account;

import com.sk.weichat.ui.base.ExtrasActivity;

/** A plain screen: its title and its extras. */
public class FindPwdActivity extends ExtrasActivity {
}
