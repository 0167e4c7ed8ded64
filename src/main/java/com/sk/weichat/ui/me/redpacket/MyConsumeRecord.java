package com.sk.weichat.ui.me.redpacket;

import com.welmebex.wepay.ui.activity.BillActivity;

/** The chat app's name for the bills screen. */
public class MyConsumeRecord extends BillActivity {
}
