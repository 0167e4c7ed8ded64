/*
 * Shows red-packet trade bills in a RecyclerView, one inflated row per bill. onCreateViewHolder
 * inflates the row and the holder looks up its five text views once; onBindViewHolder fills them
 * from the bill at that position and sends a long press to the listener with that position. The
 * adapter stores the caller's list object itself, so the caller changes its contents and then
 * notifies the adapter. Outgoing bills ("DECREASE") show a black amount plus a status line, and
 * every other direction shows a red "+" amount alone.
 */
package com.welmebex.sdk.integrations.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmebex.sdk.integrations.R;
import com.welmebex.sdk.integrations.net.bean.IntegrationResponseBeans;
import com.welmebex.sdk.integrations.ui.other.IntegrationRedInterface;
import com.welmebex.sdk.integrations.utlis.IntegrationValidateUtil;

import java.util.List;

//交易红包
public class IntegrationRedAdapter extends RecyclerView.Adapter<IntegrationRedAdapter.RedViewHolder> {
    public Context context;
    public List<IntegrationResponseBeans.TradeRedBill> list;
    public IntegrationRedInterface listener;

    /**
     * Holds the row view inflated most recently, overwritten by each onCreateViewHolder call; it
     * is a View, not a LayoutInflater.
     */
    public View inflater;

    public IntegrationRedAdapter(Context context, List<IntegrationResponseBeans.TradeRedBill> list, IntegrationRedInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on every call, so it follows whatever the caller
        // has added or cleared.
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RedViewHolder holder, final int position) {
        holder.setRedRecordData(list.get(position));

        // The listener is set again on every bind, so a recycled row reports the position it was
        // last bound to, not the one from its first use.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so no click is delivered after it; the
                // listener must be non-null.
                listener.deleteAnItem(position);
                return true;
            }
        });
    }

    @NonNull
    @Override
    public RedViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches rows itself; the parent is still
        // passed so the row's layout params are resolved against it.
        inflater = LayoutInflater.from(context)
                .inflate(R.layout.adapter_integration_red_record, viewGroup, false);
        return new RedViewHolder(inflater);
    }

    public class RedViewHolder extends RecyclerView.ViewHolder {

        public TextView incomeAmountTV;
        public TextView styleTV;
        public TextView timeTV;
        public TextView issueAmountTV;
        public TextView issueStatusTV;

        public RedViewHolder(View itemView) {
            super(itemView);

            incomeAmountTV = itemView.findViewById(R.id.adapter_red_income_amount);
            styleTV = itemView.findViewById(R.id.adapter_red_style);
            timeTV = itemView.findViewById(R.id.adapter_red_time);
            issueAmountTV = itemView.findViewById(R.id.adapter_red_issue_amount);
            issueStatusTV = itemView.findViewById(R.id.adapter_red_issue_status);
        }

        /**
         * Each branch shows its own views and hides the other's, so a recycled row fits its item.
         */
        public void setRedRecordData(IntegrationResponseBeans.TradeRedBill item){
            styleTV.setText(getWeboxName(item.getTradeType()));
            timeTV.setText(item.getCompleteDateTime());

            // The same amount string feeds both branches: with the "+" prefix and red colour for
            // income, or plain and black for outgoing.
            String amountStr = IntegrationValidateUtil.pointToYuan(item.getAmount()) + "元";

            // getDirection() must be non-null; any value other than exactly "DECREASE" takes the
            // income branch.
            if(item.getDirection().equals("DECREASE")){
                String redStatusStr = getRedOrderStatus(item);
                issueAmountTV.setText(amountStr);
                issueAmountTV.setTextColor(itemView.getResources().getColor(R.color.black));
                issueStatusTV.setText(redStatusStr);
                issueAmountTV.setVisibility(View.VISIBLE);
                issueStatusTV.setVisibility(View.VISIBLE);
                incomeAmountTV.setVisibility(View.GONE);
            }else {
                incomeAmountTV.setText("+" + amountStr);
                incomeAmountTV.setTextColor(itemView.getResources().getColor(R.color.home_top_red));
                incomeAmountTV.setVisibility(View.VISIBLE);
                issueAmountTV.setVisibility(View.GONE);
                issueStatusTV.setVisibility(View.GONE);
            }
        }

        /**
         * Two exact trade types get their own labels; every other value, unknown ones included,
         * gets the third label. tradeType must be non-null.
         */
        private String getWeboxName(String tradeType){
            String weboxName = "";
            if(tradeType.equals("WEBOX_REDPACKET_ONE_TO_ONE")){
                weboxName = "一对一红包";
            }else if(tradeType.equals("WEBOX_REDPACKET_GROUP_NORMAL")){
                weboxName = "普通群红包";
            }else{
                weboxName = "拼手气红包";
            }

            return weboxName;
        }

        /**
         * Example: status "TIMEOUT" with receive count "3" and packet count "5" gives "已过期 3/5";
         * with count "0" or empty it gives just "已过期". A status other than the three checked
         * yields an empty string.
         */
        private String getRedOrderStatus(IntegrationResponseBeans.TradeRedBill item){
            String redStatus = "";

            if(item.getOrderStatus().equals("TIMEOUT")){
                // The literal is on the left of equals so a null count reaches TextUtils.isEmpty
                // instead of throwing.
                if("0".equals(item.getRedPacketReceiveCount())||TextUtils.isEmpty(item.getRedPacketReceiveCount())){
                    redStatus = "已过期";
                }else {
                    redStatus = "已过期 " + item.getRedPacketReceiveCount() + "/" + item.getRedPacketCount();
                }
            }else if(item.getOrderStatus().equals("SUCCESS")){
                redStatus = "已被领完";
            }else if(item.getOrderStatus().equals("SEND")){
                redStatus = item.getRedPacketReceiveCount() + "/" + item.getRedPacketCount();
            }

            return redStatus;
        }

    }

}
