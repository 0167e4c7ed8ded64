/*
 * Collects the amount and greeting for a one-to-one red packet, checks the amount and the
 * pay-password setting, and returns the data to the caller after PayPasswordDialog reports the
 * entered password. The money field's watcher trims typed text to two decimal places, stops a
 * leading zero from being followed by another digit, and mirrors the text in the amount label. The
 * hint and the amount and balance toasts take their text from LanguageUtil keys rather than string
 * resources.
 */
package com.sk.weichat.ui.me.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.message.ChatActivity;
import com.sk.weichat.util.PreferenceUtil;
import com.sk.weichat.util.ToastUtil2;

import org.jivesoftware.smack.util.StringUtils;

import app.monitor.net.LanguageUtil;

/**
 * 普通用户发红包
 */
public class NewSendRedPacketActivity extends BaseActivity implements View.OnClickListener {

    private EditText edt_money, edt_blessing;
    private TextView txv_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_redpacket);
        getSupportActionBar().hide();

        edt_money = (EditText) findViewById(R.id.edit_money);
        edt_blessing = (EditText) findViewById(R.id.edit_blessing);
        txv_amount = (TextView) findViewById(R.id.txv_amount);
        findViewById(R.id.tv_title_left).setOnClickListener(this);
        // The same key serves as this hint and as the toast for an empty amount in onClick.
        edt_money.setHint(LanguageUtil.getString("JX_InputGiftCount"));
//edittext设置只能输入小数点后两位
        edt_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence content, int start, int before, int count) {

                //删除.后面超过2位后的数据
                if (content.toString().contains(".")) {
                    if (content.length() - 1 - content.toString().indexOf(".") > 2) {
                        content = content.toString().subSequence(0, content.toString().indexOf(".") + 3);
                        edt_money.setText(content);
                        edt_money.setSelection(content.length());
                    }
                }
                //只输入点时，前面补0
                if (content.toString().trim().substring(0).equals(".")) {
                    content = "0" + content;
                    edt_money.setText(content);
                    edt_money.setSelection(2);
                }

                //如果第一个数字为0，第二个不为点，就不允许输入
                if (content.toString().startsWith("0") && content.toString().trim().length() > 1) {
                    if (!content.toString().substring(1, 2).equals(".")) {
                        edt_money.setText(content.subSequence(0, 1));
                        edt_money.setSelection(1);
                        // The nested call from setText has already updated the label, so returning
                        // here skips a second update.
                        return;
                    }
                }
                if (content.length() <= 0) {
                    txv_amount.setText("¥ 0.00");
                } else {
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
        // Keeps the soft keyboard to digits and a decimal point; typed or pasted text is still
        // shaped by the watcher.
        edt_money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        Button btn_sendRed = (Button) findViewById(R.id.btn_sendRed);

        findViewById(R.id.get_redlist_tv).setOnClickListener(this);

        btn_sendRed.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sendRed:
                // Without a pay password the password-setup screen opens and this click ends.
                if (!checkPayPassword()) {
                    break;
                }
                final Bundle bundle = new Bundle();
                final Intent intent = new Intent(this, ChatActivity.class);
                final String money = edt_money.getText().toString();
                final String blessing = edt_blessing.getText().toString();
                // An empty greeting is replaced by the hint text, so no greeting check follows.
                final String greetings = StringUtils.isNullOrEmpty(blessing) ? edt_blessing.getHint().toString() : blessing;

                if (StringUtils.isNullOrEmpty(money)) {
                    ToastUtil2.show(context, LanguageUtil.getString("JX_InputGiftCount"));
                    return;
                }

                // Amounts above 0 and up to 500 pass: 500 is accepted and 500.01 refused. The
                // watcher turns a lone "." into "0.", which parses as 0 and is refused here.
                if (Double.parseDouble(money) > 500 || Double.parseDouble(money) <= 0) {
                    ToastUtil2.show(context, LanguageUtil.getString("JXRechargeVC_MoneyCount"));
                    return;
                }

                // An amount over the balance only shows a toast; the screen stays open and keeps
                // the amount for editing.
                if (Double.parseDouble(money) > userSession.getUser().getBalance()) {
                    ToastUtil2.show(context, LanguageUtil.getString("JX_NotEnough"));
                } else {
                    PayPasswordDialog payPasswordDialog = new PayPasswordDialog(this);
                    payPasswordDialog.setTip(getString(R.string.chat_redpacket));
                    payPasswordDialog.setMoney(money);
                    payPasswordDialog.setOnInputFinishListener(new PayPasswordDialog.OnInputFinishListener() {
                        @Override
                        public void onInputFinish(String payPassword) {
                            bundle.putString("money", money);
                            bundle.putString("greetings", greetings);
                            // A fixed count of "1", type "1" and result code 10 differ from the
                            // group screen's type "2" and code 12.
                            bundle.putString("type", "1");
                            bundle.putString("count", "1");
                            bundle.putString("payPassword", payPassword);
                            intent.putExtras(bundle);
                            setResult(10, intent);
                            finish();
                        }
                    });
                    payPasswordDialog.show();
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
     * The flag key joins a fixed prefix with the user id, so each account keeps its own setting.
     * When the flag reads false, this opens ChangePayPasswordActivity, finishes this screen and
     * returns false, so onClick stops before any amount check.
     */
    private boolean checkPayPassword() {
        if (!PreferenceUtil.getBoolean(this, "isPayPasswordSet" + userSession.getUser().getUserId(), true)) {
            com.sk.weichat.util.ToastUtil2.show(this, R.string.tip_no_pay_password);
            startActivity(new Intent(this, ChangePayPasswordActivity.class));
            finish();
            return false;
        }
        return true;
    }
}
