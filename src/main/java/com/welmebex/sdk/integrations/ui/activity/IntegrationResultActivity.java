/*
 * Shows the final state of a recharge or withdrawal, passed in as a serialised ResultPage under
 * the "result" extra, and sends the user back to the SDK home screen. fetchBundleData has to fill
 * resultPage before setSDKContentView, which picks the toolbar title from it. initResponseEvent
 * then fills icon, message, amount and bank card from the same object. Both the complete button
 * and finishSDKActivity lead to backToHomePage.
 */
package com.welmebex.sdk.integrations.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenretix.sdk.wepay.net.bean.Status;
import com.welmebex.sdk.integrations.R;
import com.welmebex.sdk.integrations.net.bean.IntegrationAntiShake;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.welmebex.sdk.integrations.net.bean.IntegrationResponseBeans;
import com.welmebex.sdk.integrations.utlis.IntegrationValidateUtil;

public class IntegrationResultActivity extends IntegrationBaseActivity implements View.OnClickListener{

    public IntegrationResponseBeans.ResultPage resultPage;

    /**
     * 回到SDK首页
     */
    private void backToHomePage(){
        Intent intent = new Intent(this, IntegrationHomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP closes the activities above an existing home screen and
        // delivers this intent to it instead of creating a new one; the refresh extra is set to
        // true for that screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("refresh",true);
        startActivity(intent);
        finish();
    }

    @Override
    public void setSDKContentView(Bundle savedInstanceState) {
        super.setSDKContentView(savedInstanceState);
        setContentView(R.layout.activity_integration_result);
        initCommonToolBar(resultPage.isCharge() ? "充值结果" : "提现结果");
    }

    @Override
    public void fetchBundleData() {
        super.fetchBundleData();
        // getExtras returns null when the intent has no extras, which would throw here, so
        // starters must always supply the bundle, as goToResultPage in the recharge screen does.
        resultPage = (IntegrationResponseBeans.ResultPage) getIntent().getExtras().getSerializable("result");
    }

    @Override
    public void finishSDKActivity() {
        // Overridden so this path returns to the home screen rather than only closing this page.
        backToHomePage();
    }

    @Override
    public void initResponseEvent() {
        super.initResponseEvent();
        ImageView resultImg = findView(R.id.integration_result_img);
        TextView resultTip = findView(R.id.integration_result_tip);
        TextView resultTime = findView(R.id.integration_result_time);
        TextView resultType = findView(R.id.integration_result_type);
        TextView resultAmount = findView(R.id.integration_result_amount);
        TextView resultBankCardTip = findView(R.id.integration_result_bank_tip);
        TextView resultBankCardNumber = findView(R.id.integration_result_bank_value);
        CardView complete = findView(R.id.integration_result_complete);

        int buttonColor = Color.parseColor(IntegrationConfigSingleton.getInstance().getButtonBGColor());

        complete.setBackgroundColor(buttonColor);

        TextView completeTV = findView(R.id.integration_result_back);
        completeTV.setTextColor(Color.parseColor(IntegrationConfigSingleton.getInstance().getButtonTextColor()));
        complete.setOnClickListener(this);

        String msg = "";
        String state = resultPage.getState();

        // The time line is emptied here and hidden for a failed result.
        resultTime.setText("");

        if(resultPage.isCharge()){
            msg = "充值";
            resultType.setText("充值金额");
            resultBankCardTip.setText("充值银行卡");
        }else {
            msg = "提现";
            resultType.setText("提现金额");
            resultBankCardTip.setText("到账银行卡");
        }

        // Example: a successful withdrawal reads 提现成功, 银行处理中 in green; PROCESS shows the unknown
        // icon with orange text; any other state, including an unrecognised one, is shown as a
        // failure.
        if(state.equals(Status.SUCCESS.name())){
            msg = resultPage.isCharge() ? (msg + "成功") : (msg + "成功, 银行处理中");
            resultImg.setImageResource(R.mipmap.integration_sdk_success);
            resultTip.setTextColor(Color.parseColor("#7ED321"));
        }else if(state.equals(Status.PROCESS.name())){
            resultImg.setImageResource(R.mipmap.integration_sdk_unknow);
            msg = msg + "处理中";
            resultTip.setTextColor(Color.parseColor("#F5A623"));

        }else {
            resultImg.setImageResource(R.mipmap.integration_sdk_fail);
            msg = msg + "失败";
            resultTime.setVisibility(View.GONE);
        }

        resultTip.setText(msg);
        // The amount goes through pointToYuan and is prefixed with ¥.
        resultAmount.setText("¥" + IntegrationValidateUtil.pointToYuan(resultPage.getAmount()));

        // Bank name followed by the card number in parentheses, as received.
        String showText = resultPage.getBankName() + "(" + resultPage.getBankCardNumber() + ")";

        resultBankCardNumber.setText(showText);
    }


    @Override
    public void onClick(View v) {
        // Clicks that IntegrationAntiShake.check flags for this view id are ignored.
        if (IntegrationAntiShake.check(v.getId())) return;

        if(v.getId() == R.id.integration_result_complete){
            backToHomePage();
        }
    }
}
