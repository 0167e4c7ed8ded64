package com.sk.weichat.ui.message;

import com.sk.weichat.ui.base.ExtrasActivity;

/** A plain screen: its title and its extras. */
public class ChatActivity extends ExtrasActivity {
}
