/*
 * Reuses the one-to-one chat layout for a group, hiding its transfer button so that only the
 * red-packet button stays. The title is the screen's own title. A packet screen that returns
 * result code 12 with data adds one line to the log.
 */
package com.sk.weichat.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.me.redpacket.NewMucSendRedPacketActivity;

/** A group chat with only its wallet entry: a red packet to the group; the packet that comes back is shown. */
public class MucChatActivity extends BaseActivity {

    private TextView messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(getTitle());
        messages = findViewById(R.id.chat_messages);
        findViewById(R.id.chat_transfer).setVisibility(View.GONE);
        findViewById(R.id.chat_red_packet).setOnClickListener(v ->
                startActivityForResult(new Intent(this, NewMucSendRedPacketActivity.class), 12));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 12 && data != null) {
            // Example: money "10", count "3" and words "hi" append "红包 ¥10 ×3 hi".
            messages.append("红包 ¥" + data.getStringExtra("money") + " ×" + data.getStringExtra("count") + " "
                    + data.getStringExtra("words") + "\n");
        }
    }
}
