/*
 * Collects a total amount, a packet count and a greeting for a group red packet, checks them, asks
 * for the pay password and returns everything to the calling screen as a result. The money field's
 * watcher trims and normalizes typed text and mirrors it in the large amount label. A send click
 * runs the per-packet average test, then checkInput, and only if both pass opens
 * PayPasswordDialog. The extras are filled and the result set only once a password is entered, so
 * closing the dialog sends nothing.
 */
package com.sk.weichat.ui.me.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sk.weichat.R;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.message.MucChatActivity;
import com.sk.weichat.util.ToastUtil2;

import org.jivesoftware.smack.util.StringUtils;

/**
 * 普通群红包
 */
public class NewMucSendRedPacketActivity extends BaseActivity implements View.OnClickListener {
    private EditText edt_redcount, edt_money, edt_blessing;
    private TextView txv_amount;
    private Button btn_sendRed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_muc_redpacket);
        edt_redcount = (EditText) findViewById(R.id.edit_redcount);
        edt_money = (EditText) findViewById(R.id.edit_money);
        txv_amount = (TextView) findViewById(R.id.txv_amount);
        edt_blessing = (EditText) findViewById(R.id.edit_blessing);
        btn_sendRed = (Button) findViewById(R.id.btn_sendRed);
        findViewById(R.id.tv_title_left).setOnClickListener(this);
        btn_sendRed.setOnClickListener(this);
        // Each setText below fires this watcher again on the new text, so a nested call re-checks
        // the corrected value before the outer call carries on with its own content.
        edt_money.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence content, int start, int before, int count) {
                //删除.后面超过2位后的数据
                if (content.toString().contains(".")) {
                    // Digits after the point are length - 1 - index. For "12.345" that is 6 - 1 -
                    // 2 = 3, so the text is cut to index + 3 = 5 characters, "12.34", and the
                    // cursor moves to the end.
                    if (content.length() - 1 - content.toString().indexOf(".") > 2) {
                        content = content.toString().subSequence(0, content.toString().indexOf(".") + 3);
                        edt_money.setText(content);
                        edt_money.setSelection(content.length());
                    }
                }
                //只输入点时，前面补0
                if (content.toString().trim().substring(0).equals(".")) {
                    // A lone "." becomes "0." with the cursor after the point, so the text parses
                    // as a number that starts with a digit.
                    content = "0" + content;
                    edt_money.setText(content);
                    edt_money.setSelection(2);
                }

                //如果第一个数字为0，第二个不为点，就不允许输入
                if (content.toString().startsWith("0") && content.toString().trim().length() > 1) {
                    // Example: "05" is cut back to "0", while "0.5" passes because its second
                    // character is the point. Returning skips the label update, which the nested
                    // call from setText has already made.
                    if (!content.toString().substring(1, 2).equals(".")) {
                        edt_money.setText(content.subSequence(0, 1));
                        edt_money.setSelection(1);
                        return;
                    }
                }
                if (content.length() <= 0) {
                    txv_amount.setText("¥ 0.00");
                } else {
                    // Reads the field itself, so the label matches the text after any correction
                    // above. No formatting is added, so "5" shows as "¥ 5".
                    txv_amount.setText("¥ " + edt_money.getText());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Limits the soft keyboard to digits and a decimal point. Pasted or edited text still goes
        // through the watcher above.
        edt_money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        findViewById(R.id.get_redlist_tv).setOnClickListener(this);
        getSupportActionBar().hide();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sendRed:
                final Bundle bundle = new Bundle();
                final Intent intent = new Intent(this, MucChatActivity.class);

                final String money = edt_money.getText().toString();
                // An empty greeting falls back to the hint text. The words value is empty only if
                // the hint is empty too, which is the one case where checkInput refuses without a
                // toast.
                final String words = StringUtils.isNullOrEmpty(edt_blessing.getText().toString()) ? edt_blessing.getHint().toString() : edt_blessing.getText().toString();
                final String count = edt_redcount.getText().toString();
                if (!TextUtils.isEmpty(money) && !TextUtils.isEmpty(count)) {
                    // The average per packet must be at least 0.01. For example, 0.05 split 10
                    // ways gives 0.005 and is refused. A count of "0" gives Infinity, which passes
                    // this test and is refused by checkInput. A lone "." or other unparsable text
                    // throws here.
                    if (Double.parseDouble(money) / Integer.parseInt(count) < 0.01) {
                        Toast.makeText(this, R.string.tip_money_too_less, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Runs after the average test, so a too-small share is reported before any range,
                // balance or count problem.
                if (checkInput(money, count, words)) {
                    PayPasswordDialog dialog = new PayPasswordDialog(this);
                    dialog.setTip(getString(R.string.chat_redpacket));
                    dialog.setMoney(money);
                    // The bundle and intent are final so this listener can fill them later. The
                    // intent only carries the result: setResult hands it back to the activity that
                    // started this one rather than starting MucChatActivity.
                    dialog.setOnInputFinishListener(new PayPasswordDialog.OnInputFinishListener() {
                        @Override
                        public void onInputFinish(String payPassword) {
                            bundle.putString("money", money);
                            bundle.putString("count", count);
                            bundle.putString("words", words);
                            // These extras differ from the single-user screen, which sends type
                            // "1", a fixed count of "1" and result code 10, and stores the
                            // greeting under "greetings" instead of "words".
                            bundle.putString("type", "2");
                            bundle.putString("payPassword", payPassword);
                            intent.putExtras(bundle);
                            setResult(12, intent);
                            finish();
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.get_redlist_tv:
                startActivity(new Intent(this, RedListActivity.class));
                break;
            case R.id.tv_title_left:
                finish();
                break;
        }
    }

    /**
     * Checks run in this order: amount present, amount in (0, 2000], amount not above balance,
     * count present and above 0, greeting present. The first failure shows a toast and returns false. The only
     * exception is an empty greeting, which returns false silently.
     */
    private boolean checkInput(String money, String count, String words) {
        if (StringUtils.isNullOrEmpty(money)) {
            ToastUtil2.show(context, getString(R.string.need_input_money));
            return false;
        }

        // Both bounds use the parsed double: 0 and 2000.01 are refused, while 0.01 and 2000 pass.
        if (Double.parseDouble(money) > 2000.00 || Double.parseDouble(money) <= 0) {
            ToastUtil2.show(context, "红包总金额在0.01~2000.00之间哦!");
            return false;
        }

        // Compared with the balance of the user held in userSession; no server call is made here.
        if (Double.parseDouble(money) > userSession.getUser().getBalance()) {
            ToastUtil2.show(context, getString(R.string.balance_not_enough));
            return false;
        }
        // The count is parsed only after the amount checks. A count of "0" that got past the
        // average test in onClick is refused here.
        if (StringUtils.isNullOrEmpty(count) || Integer.parseInt(count) <= 0) {
            ToastUtil2.show(context, getString(R.string.need_red_packet_count));
            return false;
        }
        if (StringUtils.isNullOrEmpty(words)) {
            return false;
        }
        return true;
    }
}
