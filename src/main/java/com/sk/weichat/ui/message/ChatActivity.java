/*
 * Shows one friend's chat title with two wallet buttons and a text log of what they produced. A
 * transfer opens the transfer screen with the friend's id and nickname, and its outcome arrives
 * later as an EventTransfer on the event bus. A red packet opens the packet screen for a result.
 * Both paths append one line to the log view.
 */
package com.sk.weichat.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.bean.EventTransfer;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.pay.TransferMoneyActivity;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.me.redpacket.NewSendRedPacketActivity;
import com.sk.weichat.util.EventBusHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * A chat with one friend, with only its wallet entries: a transfer and a red packet to the friend; what comes back
 * (the transfer message, the packet) is shown.
 */
public class ChatActivity extends BaseActivity {

    private Friend friend;
    private TextView messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        getSupportActionBar().hide();
        // The intent must carry a serialized Friend under "friend"; the title and both buttons
        // read it.
        friend = (Friend) getIntent().getSerializableExtra("friend");
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(friend.getNickName());
        messages = findViewById(R.id.chat_messages);
        findViewById(R.id.chat_transfer).setOnClickListener(v -> startActivity(new Intent(this, TransferMoneyActivity.class)
                .putExtra("userId", friend.getUserId()).putExtra("nickName", friend.getNickName())));
        findViewById(R.id.chat_red_packet).setOnClickListener(v ->
                startActivityForResult(new Intent(this, NewSendRedPacketActivity.class), 10));
        // Registered only after the log view is found, since events append to it; onDestroy
        // unregisters so the bus drops this screen.
        EventBusHelper.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onTransfer(EventTransfer event) {
        // Main-thread delivery is needed because this touches a view; the line holds the message's
        // content and then its file path.
        messages.append("转账 ¥" + event.getChatMessage().getContent() + " " + event.getChatMessage().getFilePath() + "\n");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked: the packet screen must return code 10 with data, and
        // the request code is not looked at.
        if (resultCode == 10 && data != null) {
            messages.append("红包 ¥" + data.getStringExtra("money") + " " + data.getStringExtra("greetings") + "\n");
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
