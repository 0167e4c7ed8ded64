/*
 * Binds the wallet home screen. Two text views show the view model's balance and amount fields,
 * and sixteen entry views each get a click listener that calls one view-model method. Setting the
 * view model, or a change in either observed field, marks the binding dirty and asks for a rebind.
 * executeBindings then reads both fields again, registers them again and rebuilds every listener
 * for the current model.
 */
package app.monitor.net;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.welmebex.wepay.ui.viewModel.WalletViewModel;
import com.sk.weichat.R;

import java.util.function.BiConsumer;

/**
 * Data binding for the wallet home: the balance and the platform amount from the view model, and each entry's
 * click handed to the view-model method of the same job.
 */
public class ActivityMain001Binding extends ViewDataBinding {

    /**
     * The entry views are listed in the same order as HANDLERS. The view at ENTRY_IDS[i] is wired
     * to HANDLERS[i], so reordering or inserting in one array without the other sends a click to
     * the wrong view-model method.
     */
    private static final int[] ENTRY_IDS = {R.id.weiBtn, R.id.main_recharge, R.id.main_withdraw, R.id.main_transfer,
            R.id.main_account, R.id.main_bills, R.id.main_red_packets, R.id.main_send, R.id.main_accept,
            R.id.main_order_pay, R.id.main_order_refund, R.id.main_card_list, R.id.main_safety, R.id.main_pwd_settings,
            R.id.main_services, R.id.main_delete_cer};
    private static final BiConsumer<WalletViewModel, View>[] HANDLERS = handlers();
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        for (int i = 0; i < ENTRY_IDS.length; i++) {
            // Each entry id maps to its slot in the mapBindings result, starting at 3 after the
            // slots read as balanceText and amountText. For example main_recharge, ENTRY_IDS[1],
            // lands in slot 4 and so in entries[1].
            sViewsWithIds.put(ENTRY_IDS[i], 3 + i);
        }
    }

    @NonNull
    public final TextView balanceText;
    @NonNull
    public final TextView amountText;
    private final View[] entries = new View[ENTRY_IDS.length];
    @Nullable
    private WalletViewModel viewModel;
    private boolean dirty = true;

    public ActivityMain001Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of observable fields this binding tracks: balance and amount,
        // registered as local field ids 0 and 1 in executeBindings.
        super(bindingComponent, root, 2);
        // The array must reach the highest slot, 3 + 15 = 18, so its length is 3 plus the entry
        // count.
        Object[] bindings = mapBindings(bindingComponent, root, 3 + ENTRY_IDS.length, null, sViewsWithIds);
        balanceText = (TextView) bindings[1];
        amountText = (TextView) bindings[2];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = (View) bindings[3 + i];
        }
        setRootTag(root);
        // Marks the binding dirty so the first executeBindings pass fills the texts and listeners.
        invalidateAll();
    }

    @SuppressWarnings("unchecked")
    private static BiConsumer<WalletViewModel, View>[] handlers() {
        return new BiConsumer[]{
                (BiConsumer<WalletViewModel, View>) WalletViewModel::recreateWithdrawToken,
                (BiConsumer<WalletViewModel, View>) WalletViewModel::openRecharge,
                (BiConsumer<WalletViewModel, View>) WalletViewModel::openWithdraw,
                (BiConsumer<WalletViewModel, View>) WalletViewModel::openTransfer,
                (BiConsumer<WalletViewModel, View>) WalletViewModel::openAccount,
                (BiConsumer<WalletViewModel, View>) WalletViewModel::openConsumeRecords,
                (BiConsumer<WalletViewModel, View>) WalletViewModel::openRedPackets,
                (BiConsumer<WalletViewModel, View>) WalletViewModel::send,
                (BiConsumer<WalletViewModel, View>) WalletViewModel::openAccept,
                (BiConsumer<WalletViewModel, View>) WalletViewModel::openOrderPay,
                (BiConsumer<WalletViewModel, View>) WalletViewModel::openOrderRefund,
                (BiConsumer<WalletViewModel, View>) WalletViewModel::openCardList,
                (BiConsumer<WalletViewModel, View>) WalletViewModel::openSafety,
                (BiConsumer<WalletViewModel, View>) WalletViewModel::openPwdSettings,
                (BiConsumer<WalletViewModel, View>) WalletViewModel::openServices,
                (BiConsumer<WalletViewModel, View>) WalletViewModel::deleteCertificate};
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    /**
     * Any new model, null included, forces a full rebind so the texts and every click listener
     * follow it.
     */
    public void setViewModel(@Nullable WalletViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Nullable
    public WalletViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before reading, so a field change that arrives during binding sets dirty
            // again and is not lost.
            dirty = false;
        }
        // Read once into a local, so both fields and every listener use the same model even if
        // setViewModel runs meanwhile.
        final WalletViewModel model = viewModel;
        ObservableField<String> balance = model != null ? model.getBalance() : null;
        ObservableField<String> amount = model != null ? model.getAmount() : null;
        // Registers the current fields under ids 0 and 1, replacing earlier ones. With a null
        // model both are null and nothing is observed.
        updateRegistration(0, balance);
        updateRegistration(1, amount);
        TextViewBindingAdapter.setText(balanceText, balance != null ? balance.get() : null);
        TextViewBindingAdapter.setText(amountText, amount != null ? amount.get() : null);
        for (int i = 0; i < entries.length; i++) {
            final BiConsumer<WalletViewModel, View> handler = HANDLERS[i];
            // Each listener calls its handler with the model captured here. With no model the
            // listeners are removed and taps do nothing.
            entries[i].setOnClickListener(model == null ? null : v -> handler.accept(model, v));
        }
    }
}
