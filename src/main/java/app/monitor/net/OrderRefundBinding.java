/*
 * Binds the order-refund screen to an OrderRefundViewModel. Two edit texts show the model's amount
 * and order serial number, and user edits are pushed back through InverseBindingListeners.
 * setViewModel, invalidateAll and onFieldChange set bits in dirtyFlags, which tell executeBindings
 * what to re-read and which views to update. The submit button is enabled whenever the serial
 * number is non-empty and drawn at 0.3 alpha when either the serial number or the amount is empty;
 * clicks go to the model's refund method, and the static inflate and bind factories check the root
 * view's tag before constructing.
 */
package app.monitor.net;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmebex.wepay.ui.viewModel.OrderRefundViewModel;
import com.sk.weichat.R;

public class OrderRefundBinding extends ViewDataBinding {
    /**
     * Null because the layout passes no included sub-layouts to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views without binding expressions to bindings slots 4 to 8; it is filled in the
     * static block.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    public final AppCompatEditText accountEdit;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final AppCompatEditText nameEdit;
    @NonNull
    private final Button submitButton;
    @NonNull
    public final RelativeLayout walletLayout;
    @NonNull
    public final RelativeLayout listLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView symbolText;
    @NonNull
    public final View dividerView;
    @Nullable
    private OrderRefundViewModel viewModel;
    /**
     * Created on the first rebind with a model and then reused across model swaps.
     */
    private OrderRefundClickListener clickHandler;
    /**
     * Runs when accountEdit's text changes and copies it into the model's amount field. It does
     * nothing when the model or field is null. Setting the field triggers onFieldChange and so a
     * rebind.
     */
    private InverseBindingListener watcherAccount = new InverseBindingListener() {
        @Override
        public void onChange() {
            String amount =
                TextViewBindingAdapter.getTextString(OrderRefundBinding.this.accountEdit);
            OrderRefundViewModel viewModel = OrderRefundBinding.this.viewModel;
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                ObservableField<String> ofAmount = viewModel.getAmount();
                boolean ofAmountNotNull = ofAmount != null;
                if (ofAmountNotNull) {
                    ofAmount.set(amount);
                }
            }
        }
    };
    /**
     * Copies nameEdit's text into the model's order serial number field, under the same null rules
     * as watcherAccount.
     */
    private InverseBindingListener watcherName = new InverseBindingListener() {
        @Override
        public void onChange() {
            String orderSerialNumber = TextViewBindingAdapter.getTextString(OrderRefundBinding.this.nameEdit);
            OrderRefundViewModel viewModel = OrderRefundBinding.this.viewModel;
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                ObservableField<String> ofOrderSerialNumber = viewModel.getOrderSerialNumber();
                boolean ofOrderSerialNumberNotNull = ofOrderSerialNumber != null;
                if (ofOrderSerialNumberNotNull) {
                    ofOrderSerialNumber.set(orderSerialNumber);
                }
            }
        }
    };
    /**
     * Bit layout: 0x1 is amount via registration 0, 0x2 is serial number via registration 1, 0x4
     * means the view model was replaced and 0x8 means full invalidation. Higher bits exist only on
     * the local copy inside executeBindings.
     */
    private long dirtyFlags;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 8 leaves only the full-invalidation bit set. Every mask below includes it,
            // so all views are refreshed and the watchers are attached.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locked because field-change callbacks that set bits may run on another thread.
        synchronized (this) {
            boolean dFlagsNE = dirtyFlags != 0L;
            return dFlagsNE;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 1 is the only accepted variable; other ids return false.
        switch (variableId) {
            case 1: {
                setViewModel((OrderRefundViewModel) variable);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Stores the model, then sets 0x4, which every mask except the watcher-attach one includes.
     * notifyPropertyChanged(1) informs property callbacks, and requestRebind schedules
     * executeBindings.
     */
    public void setViewModel(@Nullable OrderRefundViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public OrderRefundViewModel getViewModel() {
        return viewModel;
    }

    public OrderRefundBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 observable slots for registration ids 0 and 1, and 9 view slots in mapBindings below;
        // dirtyFlags is then replaced by invalidateAll.
        super(bindingComponent, root, 2);
        this.dirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.accountEdit = (AppCompatEditText) bindings[2];
        // Clearing tags removes the binding markers that mapBindings used to find the expression
        // views.
        this.accountEdit.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameEdit = (AppCompatEditText) bindings[1];
        this.nameEdit.setTag(null);
        this.submitButton = (Button) bindings[3];
        this.submitButton.setTag(null);
        this.walletLayout = (RelativeLayout) bindings[4];
        this.listLayout = (RelativeLayout) bindings[6];
        this.titleText = (TextView) bindings[7];
        this.symbolText = (TextView) bindings[8];
        this.dividerView = (View) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeRemarkField((ObservableField) object, fieldId);
            }
            case 1: {
                return onChangeNameField((ObservableField) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeRemarkField(ObservableField<String> field, int fieldId) {
        // Only fieldId 0, the id ObservableField.set reports, marks the field dirty.
        boolean whenTest = fieldId == 0;
        if (whenTest) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNameField(ObservableField<String> field, int fieldId) {
        boolean whenTest = fieldId == 0;
        if (whenTest) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so changes arriving during execution schedule another
        // pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        OrderRefundViewModel viewModel = this.viewModel;
        boolean submitEnabled = false;
        boolean serialEmpty;
        String orderSerialNumber;
        OrderRefundClickListener clickListener;
        ObservableField<String> amountField;
        String amount;
        if ((dirtyFlags & 0xfL) != 0L) {
            if ((dirtyFlags & 0xcL) != 0L && viewModel != null) {
                OrderRefundClickListener listener;
                if (clickHandler == null) {
                    listener = new OrderRefundClickListener();
                    clickHandler = listener;
                } else {
                    listener = clickHandler;
                }
                clickListener = listener.setViewModel(viewModel);
            } else {
                clickListener = null;
            }
            // Amount is re-read for its own bit, a model swap or full invalidation.
            if ((dirtyFlags & 0xdL) != 0L) {
                if (viewModel != null) {
                    amountField = viewModel.getAmount();
                } else {
                    amountField = null;
                }
                updateRegistration(0, amountField);
                if (amountField != null) {
                    amount = amountField.get();
                } else {
                    amount = null;
                }
            } else {
                amountField = null;
                amount = null;
            }
            // The serial number is read on any primary bit, because both the enable and alpha
            // results depend on it.
            ObservableField<String> ofOrderSerialNumber;
            if (viewModel != null) {
                ofOrderSerialNumber = viewModel.getOrderSerialNumber();
            } else {
                ofOrderSerialNumber = null;
            }
            updateRegistration(1, ofOrderSerialNumber);
            if (ofOrderSerialNumber != null) {
                orderSerialNumber = ofOrderSerialNumber.get();
            } else {
                orderSerialNumber = null;
            }
            // Derived bit 0x100 means serial non-empty and 0x200 means empty. Only 0x100 leads to
            // the amount check below.
            serialEmpty = TextUtils.isEmpty(orderSerialNumber);
            if ((dirtyFlags & 0xeL) != 0L) {
                dirtyFlags = serialEmpty ? dirtyFlags | 0x20L : dirtyFlags | 0x10L;
            }
            if ((dirtyFlags & 0xfL) != 0L) {
                if (serialEmpty) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
        } else {
            serialEmpty = false;
            orderSerialNumber = null;
            clickListener = null;
            amountField = null;
            amount = null;
        }
        // true when the serial number or the amount is empty
        boolean inputEmpty;
        // Amount emptiness is tested only when the serial number is non-empty; otherwise the alpha
        // block forces inputEmpty true anyway.
        if ((dirtyFlags & 0x100L) != 0L) {
            if (viewModel != null) {
                amountField = viewModel.getAmount();
            }
            updateRegistration(0, amountField);
            amount = amountField != null ? amountField.get() : amount;
            inputEmpty = TextUtils.isEmpty(amount);
        } else {
            inputEmpty = false;
        }
        // The condition reduces to !serialEmpty, so amount does not affect enabling. It is
        // evaluated only under 0xe, so a change to the amount alone (bit 0x1) leaves the enabled
        // state as it was.
        if ((dirtyFlags & 0xeL) != 0L && (serialEmpty ? false : !serialEmpty)) {
            submitEnabled = true;
        }
        // Alpha trace: serial "A1" with empty amount gives inputEmpty true, so alpha is 0.3 while
        // the button stays enabled. An empty serial gives 0.3 and disabled, and both non-empty
        // gives 1.0 and enabled.
        long alphaDirty = dirtyFlags & 0xfL;
        float submitAlpha;
        if (alphaDirty != 0L) {
            if (serialEmpty) {
                inputEmpty = true;
            }
            if (alphaDirty != 0L) {
                dirtyFlags = inputEmpty ? dirtyFlags | 0x80L : dirtyFlags | 0x40L;
            }
            submitAlpha = inputEmpty ? 0.3F : 1.0F;
        } else {
            submitAlpha = 0.0F;
        }

        if ((dirtyFlags & 0xdL) != 0L) {
            TextViewBindingAdapter.setText(this.accountEdit, amount);
        }
        // Watchers are attached only on full invalidation; they read this.viewModel at change
        // time, so they follow later model swaps.
        if ((dirtyFlags & 8L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.accountEdit, (TextViewBindingAdapter.BeforeTextChanged) null,
                (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                this.watcherAccount);
            TextViewBindingAdapter.setTextWatcher(this.nameEdit, (TextViewBindingAdapter.BeforeTextChanged) null,
                (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                this.watcherName);
        }
        // The serial text and the enabled state are applied together, under the same mask used to
        // compute submitEnabled.
        if ((dirtyFlags & 0xeL) != 0L) {
            TextViewBindingAdapter.setText(this.nameEdit, orderSerialNumber);
            this.submitButton.setEnabled(submitEnabled);
        }
        if ((dirtyFlags & 0xcL) != 0L) {
            this.submitButton.setOnClickListener(clickListener);
        }
        // View.setAlpha needs API 11, so older builds skip the dimming.
        if ((dirtyFlags & 0xfL) != 0L && getBuildSdkInt() >= 11) {
            this.submitButton.setAlpha(submitAlpha);
        }
    }

    @NonNull
    public static OrderRefundBinding inflate(@NonNull LayoutInflater layoutinflater) {

        return inflate(layoutinflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OrderRefundBinding inflate(@NonNull LayoutInflater layoutinflater,
        @Nullable DataBindingComponent bindingcomponent) {
        // Inflates with no parent and does not attach, then checks the root's tag via bind.
        return bind(layoutinflater.inflate(R.layout.activity_order_refund,
            null, false), bindingcomponent);
    }

    @NonNull
    public static OrderRefundBinding inflate(@NonNull LayoutInflater layoutinflater,
        @Nullable ViewGroup viewgroup, boolean attachToParent) {
        return inflate(layoutinflater, viewgroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OrderRefundBinding inflate(@NonNull LayoutInflater layoutinflater,
        @Nullable ViewGroup viewgroup, boolean attachToParent,
        @Nullable DataBindingComponent bindingcomponent) {
        // DataBindingUtil.inflate chooses the binding class registered for this layout, and the
        // cast depends on that being this class.
        return (OrderRefundBinding) DataBindingUtil
            .inflate(layoutinflater, R.layout.activity_order_refund, viewgroup, attachToParent, bindingcomponent);
    }

    @NonNull
    public static OrderRefundBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OrderRefundBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingcomponent) {
        // Rejects any view whose tag is not this layout's root tag, reporting the tag it found.
        if (!"layout/activity_order_refund_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderRefundBinding(bindingcomponent, view);
    }

    static {
        // Places each expression-free view id in its bindings slot for mapBindings.
        sViewsWithIds.put(R.id.requestId, 4);
        sViewsWithIds.put(R.id.view, 5);
        sViewsWithIds.put(R.id.rl_wallet, 6);
        sViewsWithIds.put(R.id.tv, 7);
        sViewsWithIds.put(R.id.tv_symbol, 8);
    }

    /**
     * Holds the current model and forwards clicks to its refund method. setViewModel returns null
     * for a null model, so no listener is installed without one.
     */
    public static class OrderRefundClickListener implements View.OnClickListener {
        private OrderRefundViewModel viewModel;

        public OrderRefundClickListener setViewModel(OrderRefundViewModel viewmodel) {
            this.viewModel = viewmodel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Non-null here, because executeBindings installs the listener only when setViewModel
            // returned this.
            this.viewModel.refund(view);
        }
    }
}
