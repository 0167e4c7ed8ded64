package com.sk.weichat.fragment.taobao;

import com.sk.weichat.ui.base.ExtrasActivity;

/** A plain screen: its title and its extras. */
public class TaoBaoDetailActivity extends ExtrasActivity {
}
