/*
 * Shows one transaction on a detail screen. setTransaction stores a ResponseBean.Transaction and
 * marks it dirty, and executeBindings copies its completion time, request id and serial number
 * into three text views. No observable fields are tracked, so the views change only when
 * setTransaction or invalidateAll runs again. The amount, type and tips views are located and
 * exposed but not written here.
 */
package app.monitor.net;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmebex.wepay.net.bean.ResponseBean;
import com.yitaogouim.wy.R;

/**
 * 交易详情
 */
public class ActivityTransactionDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 to 6 are found by view id; the root and slots 1 to 3 come from binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_type_tips, 5);
        sViewsWithIds.put(R.id.type, 6);
        sViewsWithIds.put(R.id.amount, 4);
    }

    private final ConstraintLayout rootLayout;
    private final TextView dateTimeText;
    private final TextView requestIdText;
    private final TextView serialNumberText;

    public final TextView amountText;

    /**
     * Null is allowed; binding with a null transaction clears all three texts.
     */
    private ResponseBean.Transaction transaction;

    public final TextView typeText;

    public final TextView tipsText;

    // 0x1: transaction set, 0x2: full rebind
    private long dirtyFlags = -1;

    /**
     * No observable fields are tracked, hence the 0 passed to super. mapBindings fills 7 slots,
     * the tagged views have their binding tags cleared, and invalidateAll queues the first bind.
     */
    public ActivityTransactionDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        amountText = (TextView) bindings[4];
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        dateTimeText = (TextView) bindings[1];
        dateTimeText.setTag(null);
        requestIdText = (TextView) bindings[2];
        requestIdText.setTag(null);
        serialNumberText = (TextView) bindings[3];
        serialNumberText.setTag(null);
        tipsText = (TextView) bindings[5];
        typeText = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only the full-rebind bit 0x2, which passes the mask 3 test in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 1 is the transaction variable; other ids return false, and a non-Transaction object for
     * id 1 throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        boolean variableSet = true;
        if (1 == variableId) {
            setTransaction((ResponseBean.Transaction) object);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Marks bit 0x1 and requests a rebind. Nothing observes the transaction afterwards, so changes
     * inside the object are not shown until setTransaction or invalidateAll runs again.
     */
    public void setTransaction(@Nullable ResponseBean.Transaction Transaction) {
        this.transaction = Transaction;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public ResponseBean.Transaction getTransaction() {
        return transaction;
    }

    /**
     * Always returns false, since no observable field is ever registered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Takes and clears the dirty bits under the lock. Both flags fall inside mask 3, so every pass
     * rereads all three getters. Example: setTransaction(null) sets 0x1, 0x1 & 3 is nonzero, the
     * getters are skipped, and each text is set to null.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String requestIdText = null;
        String dateTimeText = null;
        ResponseBean.Transaction transaction = this.transaction;
        String serialNumberText = null;

        if ((dirtyFlags & 3) != 0) {

            if (transaction != null) {
                // read transaction.completeDateTime
                dateTimeText = transaction.getCompleteDateTime();
                // read transaction.serialNumber
                serialNumberText = transaction.getSerialNumber();
                // read transaction.requestId
                requestIdText = transaction.getRequestId();
            }
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.dateTimeText, dateTimeText);
            TextViewBindingAdapter.setText(this.requestIdText, requestIdText);
            TextViewBindingAdapter.setText(this.serialNumberText, serialNumberText);
        }
    }

    @NonNull
    public static ActivityTransactionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityTransactionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityTransactionDetailBinding) DataBindingUtil
                .inflate(inflater, com.sk.weichat.R.layout.activity_transaction_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityTransactionDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityTransactionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.sk.weichat.R.layout.activity_transaction_detail, null, false), bindingComponent);
    }


    @NonNull
    public static ActivityTransactionDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a view tagged with the activity_transaction_detail layout tag; any other tag
     * throws before the fixed slot indices are used.
     */
    @NonNull
    public static ActivityTransactionDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_transaction_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTransactionDetailBinding(bindingComponent, view);
    }
}
