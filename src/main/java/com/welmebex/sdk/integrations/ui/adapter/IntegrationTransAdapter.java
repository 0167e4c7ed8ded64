/*
 * Shows general trade records in a RecyclerView. A tap sends the bound position to the listener's
 * goToDetails, and a long press sends it to deleteAnItem. setTransRecordData builds the row label
 * from the record's summary: refund types get a refund prefix, and outgoing red-packet types get a
 * fixed label instead. It then shows a signed amount coloured by direction, with no currency
 * suffix.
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
import com.welmebex.sdk.integrations.ui.other.IntegrationTransInterface;
import com.welmebex.sdk.integrations.utlis.IntegrationValidateUtil;

import java.util.ArrayList;

//交易记录
public class IntegrationTransAdapter extends RecyclerView.Adapter<IntegrationTransAdapter.TransViewHolder> {
    public Context context;
    /**
     * The stored list is the caller's ArrayList itself, so changes the caller makes show up after
     * it notifies the adapter.
     */
    public ArrayList<IntegrationResponseBeans.TradeRecordBill> list;
    public IntegrationTransInterface listener;

    public View inflater;

    public IntegrationTransAdapter(Context context, ArrayList<IntegrationResponseBeans.TradeRecordBill> list, IntegrationTransInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final TransViewHolder holder, final int position) {
        holder.setTransRecordData(list.get(position));

        // Both listeners are set again on each bind so a recycled row reports the position of the
        // record it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.goToDetails(position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the click listener above does not
                // also fire.
                listener.deleteAnItem(position);
                return true;
            }
        });
    }

    @NonNull
    @Override
    public TransViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        inflater = LayoutInflater.from(context)
                .inflate(R.layout.adapter_integration_trans_record, viewGroup, false);
        return new TransViewHolder(inflater);
    }

    public class TransViewHolder extends RecyclerView.ViewHolder {

        public TextView styleTV;
        public TextView timeTV;
        public TextView amountTV;

        public TransViewHolder(View itemView) {
            super(itemView);

            styleTV = itemView.findViewById(R.id.adapter_trans_style);
            timeTV = itemView.findViewById(R.id.adapter_trans_time);
            amountTV = itemView.findViewById(R.id.adapter_trans_amount);

        }

        public void setTransRecordData(IntegrationResponseBeans.TradeRecordBill item){
            String tradeType = item.getTradeType();
            String summary = item.getSummary();

            // Example: summary "Order 12" becomes "退款-Order 12", and a null or empty summary
            // becomes just "退款". Other trade types keep the summary unchanged.
            if(tradeType.equals("WEBOX_ONLINEPAY_REFUND") || tradeType.equals("WEBOX_APP_PAY_REFUND")){
                if(TextUtils.isEmpty(item.getSummary())){
                    summary = "退款";
                }else {
                    summary = "退款-" + item.getSummary();
                }
            }

            // For outgoing records the three red-packet types replace the summary with a fixed
            // label; other outgoing types keep the summary. getDirection() must be non-null.
            if(item.getDirection().equals("DECREASE")){
                if(tradeType.equals("WEBOX_REDPACKET_ONE_TO_ONE")){
                    summary = "一对一红包";
                }else if(tradeType.equals("WEBOX_REDPACKET_GROUP_NORMAL")){
                    summary = "普通群红包";
                }else if(tradeType.equals("WEBOX_REDPACKET_GROUP_LUCK")){
                    summary = "拼手气红包";
                }
            }

            styleTV.setText(summary);
            timeTV.setText(item.getCompleteDateTime());

            // Sign and colour are first set for income and then overridden for "DECREASE", so each
            // bind writes both and a recycled row cannot keep the previous record's colour.
            String amountStr = "+";
            amountTV.setTextColor(itemView.getResources().getColor(R.color.home_top_red));
            if(item.getDirection().equals("DECREASE")){
                amountStr = "-";
                amountTV.setTextColor(itemView.getResources().getColor(R.color.black));
            }
            // The sign is joined to the converted amount without a currency suffix; for example,
            // an outgoing record gives "-" followed by the pointToYuan result.
            amountStr = amountStr + IntegrationValidateUtil.pointToYuan(item.getAmount());

            amountTV.setText(amountStr);
        }
    }

}
