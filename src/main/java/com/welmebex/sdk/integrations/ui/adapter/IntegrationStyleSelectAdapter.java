/*
 * Lists trade styles as tappable text entries, each showing its title. A selected entry is painted
 * with the button colours from IntegrationConfigSingleton, and an unselected one is white with red
 * text. Taps on the text view send the bound position to the dialog listener; the adapter itself
 * never changes the selected flags.
 */
package com.welmebex.sdk.integrations.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmebex.sdk.integrations.R;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.welmebex.sdk.integrations.net.bean.IntegrationResponseBeans;
import com.welmebex.sdk.integrations.ui.other.IntegrationDialogInterface;

import java.util.List;

public class IntegrationStyleSelectAdapter extends RecyclerView.Adapter<IntegrationStyleSelectAdapter.StyleViewHolder> {
    public Context context;
    public List<IntegrationResponseBeans.TradeStyle> list;
    public IntegrationDialogInterface listener;

    /**
     * Holds the row view inflated most recently; each onCreateViewHolder call replaces it.
     */
    public View inflater;

    public IntegrationStyleSelectAdapter(Context context, List<IntegrationResponseBeans.TradeStyle> list, IntegrationDialogInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull StyleViewHolder holder, final int position) {
        holder.setStyleRecordData(list.get(position));

        // Only the text view takes the click, not the whole row. It is set on every bind so the
        // reported position matches the entry now shown.
        holder.styleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemCLicked(position);
            }
        });
    }

    @NonNull
    @Override
    public StyleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        inflater = LayoutInflater.from(context)
                .inflate(R.layout.adapter_integration_style_select, viewGroup, false);
        return new StyleViewHolder(inflater);
    }

    public class StyleViewHolder extends RecyclerView.ViewHolder {

        public TextView styleTV;

        public StyleViewHolder(@NonNull View itemView) {
            super(itemView);

            styleTV = itemView.findViewById(R.id.adapter_style_text);
        }

        public void setStyleRecordData(IntegrationResponseBeans.TradeStyle item){
            styleTV.setText(item.getTitle());

            if(item.isSelected()){
                // Both colours are strings parsed by Color.parseColor, which throws
                // IllegalArgumentException for a string it cannot read, so the config must hold
                // valid colour strings.
                styleTV.setBackgroundColor(Color.parseColor(IntegrationConfigSingleton.getInstance().getButtonBGColor()));
                styleTV.setTextColor(Color.parseColor(IntegrationConfigSingleton.getInstance().getButtonTextColor()));
            }else {
                // Both colours are reset here so a recycled row that was selected before does not
                // keep the highlight.
                styleTV.setBackgroundColor(Color.WHITE);
                styleTV.setTextColor(itemView.getResources().getColor(R.color.home_recharge_color_red));
            }
        }
    }
}
