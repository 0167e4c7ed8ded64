/*
 * Binds a list of trade records to RecyclerView rows of three text views. The list lives in the
 * inherited data field, which setItems replaces and getItems casts back to an ArrayList.
 * tradeType, set from outside, picks the label of every row at once. signedAmount turns each
 * record's fen into a signed yuan string for the amount column.
 */
package app.monitor.net;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmebex.wepay.net.bean.ResponseBean;
import com.sk.weichat.R;

import java.math.BigDecimal;
import java.util.ArrayList;

/** Rows of trade records: what it was, when, and the amount in yuan, signed by its direction. */
public class TransactionAdapter extends ClickableAdapter<ResponseBean.Transaction, TransactionAdapter.ViewHolder> {

    /** 4 for sent red packets, 5 for received ones; other records show their summary. */
    private int tradeType;

    public TransactionAdapter(Context context, ArrayList<ResponseBean.Transaction> items) {
        super(context, items);
    }

    public ArrayList<ResponseBean.Transaction> getItems() {
        return (ArrayList<ResponseBean.Transaction>) data;
    }

    public void setItems(ArrayList<ResponseBean.Transaction> items) {
        // Only swaps the list. Nothing here redraws the rows, so the caller must notify the
        // adapter afterwards.
        data = items;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    /** The amount in yuan ("+1.50" for income, "-1.50" for a cost), from the record's fen. */
    public static String signedAmount(ResponseBean.Transaction transaction) {
        // movePointLeft(2) turns fen into yuan, and setScale(2) fixes two decimals. For example,
        // 150 gives "1.50" and 5 gives "0.05".
        String yuan = new BigDecimal(transaction.amount).movePointLeft(2).setScale(2).toPlainString();
        // Any other direction, null included, gets a minus sign.
        return ("INCREASE".equals(transaction.direction) ? "+" : "-") + yuan;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false gives the row the parent's layout params, while the
        // RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_transaction, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ResponseBean.Transaction transaction = data.get(position);
        // The label comes from the adapter's tradeType, not from the record, so in modes 4 and 5
        // every row reads the same.
        holder.summary.setText(tradeType == 4 ? "发出红包" : tradeType == 5 ? "收到红包" : transaction.summary);
        holder.time.setText(transaction.completeDateTime);
        holder.amount.setText(signedAmount(transaction));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView summary;
        final TextView time;
        final TextView amount;

        ViewHolder(View itemView) {
            super(itemView);
            summary = itemView.findViewById(R.id.transaction_summary);
            time = itemView.findViewById(R.id.transaction_time);
            amount = itemView.findViewById(R.id.transaction_amount);
        }
    }
}
