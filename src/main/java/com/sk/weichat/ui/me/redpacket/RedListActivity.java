package com.sk.weichat.ui.me.redpacket;

import com.welmebex.wepay.ui.activity.RedPacketListActivity;

/** The chat app's name for the red-packet records. */
public class RedListActivity extends RedPacketListActivity {
}
