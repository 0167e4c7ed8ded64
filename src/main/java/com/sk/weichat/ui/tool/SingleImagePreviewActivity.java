package com.sk.weichat.ui.tool;

import com.sk.weichat.ui.base.ExtrasActivity;

/** A plain screen: its title and its extras. */
public class SingleImagePreviewActivity extends ExtrasActivity {
}
