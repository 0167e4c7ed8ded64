/*
 * Modal dialog that asks for a payment password in a GridPasswordView and hands the entered string
 * to a listener set by the caller. Callers may set the tip and amount text before or after
 * showing: the values are kept in fields and copied into the views when onCreate builds them. The
 * visibility setters act only once the views exist. When the grid view calls b, the dialog
 * dismisses itself first and then forwards the password.
 */
package com.sk.weichat.ui.me.redpacket;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.sk.weichat.R;
import com.sk.weichat.util.ScreenUtil;

/**
 * 支付密码确认
 *
 */

public class PayPasswordDialog extends Dialog {
    private TextView tipTextView;
    private GridPasswordView passwordView;
    private String tip;
    private TextView moneyTextView;
    private String money;
    private OnInputFinishListener inputFinishListener;
    private LinearLayout moneyLayout;

    /**
     * Uses the MyDialog style. The other two constructors let the caller pick the theme or the
     * cancel behaviour instead.
     */
    public PayPasswordDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    public PayPasswordDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PayPasswordDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_password_verify_dialog);
        // Outside taps do not dismiss the dialog; the back key still follows the dialog's
        // cancelable setting.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        tipTextView = findViewById(R.id.tvAction);
        // tip and money may have been set before show(), when the setters had no views to write
        // to, so they are applied here.
        if (tip != null) {
            tipTextView.setText(tip);
        }
        moneyTextView = findViewById(R.id.tvMoney);
        moneyLayout = findViewById(R.id.ll_money);
        if (money != null) {
            moneyTextView.setText(money);
        }
        passwordView = findViewById(R.id.gpvPassword);
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void b(String psw) {
                // The dialog is closed before the listener is called, and the listener receives
                // the password string exactly as the grid view passed it to b.
                dismiss();
                if (inputFinishListener != null) {
                    inputFinishListener.onInputFinish(psw);
                }
            }

            @Override
            public void a(String psw) {

            }
        });
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Requests 70% of the screen width; for example, a 1080 px wide screen gives (int) 756.0 =
        // 756 px.
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.7);
        // Asks for the soft keyboard to stay visible so the password grid can take input at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 设置提示文本内容
     *
     * @param text 提示文本
     */
    public void setTip(String text) {
        tip = text;
        if (tipTextView != null) {
            tipTextView.setText(text);
        }
    }

    /**
     * Works only after onCreate. Before that, tipTextView is null and the call is dropped; unlike
     * setTip, nothing is stored.
     */
    public void setTipVisible(boolean visible) {
        if (tipTextView != null) {
            if (visible) {
                tipTextView.setVisibility(View.VISIBLE);
            } else {
                tipTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置金额文本
     *
     * @param money 金额
     */
    public void setMoney(String money) {
        this.money = money;
        if (moneyTextView != null) {
            moneyTextView.setText(money);
        }
    }

    /**
     * Shows or hides the whole amount row (ll_money), not only the amount text. Like
     * setTipVisible, it does nothing before onCreate.
     */
    public void setMoneyVisible(boolean visible) {
        if (moneyLayout != null) {
            if (visible) {
                moneyLayout.setVisibility(View.VISIBLE);
            } else {
                moneyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 输入完毕监听，获取密码密码
     *
     * @param listener 输入完毕监听
     */
    public void setOnInputFinishListener(OnInputFinishListener listener) {
        this.inputFinishListener = listener;
    }

    public interface OnInputFinishListener {
        void onInputFinish(String psw);
    }
}
