/*
 * Binds the order-pay screen's views to an OrderPayViewModel in both directions. Four edit texts
 * show the model's amount, product info, remark and extra fields, and user edits are written back
 * through InverseBindingListeners. setViewModel, invalidateAll and onFieldChange record what
 * changed as bits in dirtyFlags. executeBindings then consumes those bits and re-reads only the
 * affected fields. The submit button is enabled only when amount and product info are both
 * non-empty and loading is false, and it is drawn at 0.3 alpha when either input is empty or
 * loading is true; instances come from the static inflate and bind factories, which check the root
 * view's tag first.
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
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welmebex.wepay.ui.viewModel.OrderPayViewModel;
import com.sk.weichat.R;

public class OrderPayBinding extends ViewDataBinding {
    /**
     * Null because the layout passes no included sub-layouts to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that carry no binding expressions to their slots (6 to 18) in the
     * bindings array; it is filled by the static block at the end of the class before any
     * constructor runs.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    public final Button submitButton;
    @NonNull
    public final AppCompatEditText amountEdit;
    @NonNull
    public final CardView cardView;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final AppCompatEditText walletEdit;
    @NonNull
    private final AppCompatEditText cardEdit;
    @NonNull
    private final AppCompatEditText remarkEdit;
    @NonNull
    public final RelativeLayout faceLayout;
    @NonNull
    public final RelativeLayout remarkLayout;
    @NonNull
    public final RelativeLayout walletLayout;
    @NonNull
    public final RelativeLayout timeoutLayout;
    @NonNull
    public final Spinner payModeSpinner;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView colorTipText;
    @NonNull
    public final TextView receiverText;
    @NonNull
    public final TextView remarkText;
    @NonNull
    public final TextView symbolText;
    @NonNull
    public final TextView timeoutText;
    @NonNull
    public final TextView timeoutUnitText;
    /**
     * May be null at any time; every read in the watchers and in executeBindings checks for null
     * before calling a getter.
     */
    @Nullable
    private OrderPayViewModel viewModel;
    /**
     * Created lazily on the first rebind that has a view model, then reused so the button keeps
     * one listener object across model swaps.
     */
    private OrderPayClickListener clickHandler;
    /**
     * Runs when amountEdit's text changes, once the watcher has been attached in executeBindings.
     * It copies the text into the model's amount field, and it does nothing while the model or
     * that field is null, so edits made before setViewModel are not stored. Setting the field
     * fires onFieldChange, which marks the amount bit for the next rebind.
     */
    private InverseBindingListener watcherE = new InverseBindingListener() {
        @Override
        public void onChange() {
            String amount = TextViewBindingAdapter.getTextString(OrderPayBinding.this.amountEdit);
            OrderPayViewModel viewModel = OrderPayBinding.this.viewModel;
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
     * Same pattern as watcherE, but it copies walletEdit's text into the model's product info
     * field.
     */
    private InverseBindingListener watcherV = new InverseBindingListener() {
        @Override
        public void onChange() {
            String productInfo = TextViewBindingAdapter.getTextString(OrderPayBinding.this.walletEdit);
            OrderPayViewModel viewModel = OrderPayBinding.this.viewModel;
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                ObservableField<String> ofProduct = viewModel.getProductInfo();
                boolean ofProductNotNull = ofProduct != null;
                if (ofProductNotNull) {
                    ofProduct.set(productInfo);
                }
            }
        }
    };
    /**
     * Same pattern, but it copies cardEdit's text into the model's remark field.
     */
    private InverseBindingListener watcherW = new InverseBindingListener() {
        @Override
        public void onChange() {
            String remark = TextViewBindingAdapter.getTextString(OrderPayBinding.this.cardEdit);
            OrderPayViewModel viewModel = OrderPayBinding.this.viewModel;
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                ObservableField<String> ofRemark = viewModel.getRemark();
                boolean ofRemarkNotNull = ofRemark != null;
                if (ofRemarkNotNull) {
                    ofRemark.set(remark);
                }
            }
        }
    };
    /**
     * Same pattern, but it copies remarkEdit's text into the model's extra field.
     */
    private InverseBindingListener watcherX = new InverseBindingListener() {
        @Override
        public void onChange() {
            String extra = TextViewBindingAdapter.getTextString(OrderPayBinding.this.remarkEdit);
            OrderPayViewModel viewModel = OrderPayBinding.this.viewModel;
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                ObservableField<String> ofExtra = viewModel.getExtra();
                boolean ofExtraNotNull = ofExtra != null;
                if (ofExtraNotNull) {
                    ofExtra.set(extra);
                }
            }
        }
    };
    /**
     * Bit layout: 0x1 is loading via registration 0, 0x2 remark, 0x4 amount, 0x8 loading via
     * registration 3, 0x10 extra, 0x20 product info, 0x40 view model replaced and 0x80 full
     * invalidation. Bits from 0x100 up are only set on the local copy inside executeBindings to
     * carry derived results.
     */
    private long dirtyFlags;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing leaves only 0x80 set, and since every mask in
            // executeBindings includes 0x80, the next pass re-evaluates everything and also
            // attaches the text watchers.
            dirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock as the writers, because field-change callbacks run on whatever
        // thread sets a field.
        synchronized (this) {
            boolean dFlagsNE = dirtyFlags != 0L;
            return dFlagsNE;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 1 is the only variable this binding accepts; any other id returns false so the caller
        // knows it was not applied.
        switch (variableId) {
            case 1: {
                setViewModel((OrderPayViewModel) variable);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Stores the model before setting bit 0x40, so a rebind triggered in between already sees the
     * new model. Every mask except the watcher-attach mask includes 0x40, so swapping the model
     * re-reads all fields and re-creates the click binding. notifyPropertyChanged(1) tells
     * property callbacks the variable changed, and requestRebind schedules executeBindings.
     */
    public void setViewModel(@Nullable OrderPayViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public OrderPayViewModel getViewModel() {
        return viewModel;
    }

    public OrderPayBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the number of observable slots, matching registration ids 0 to 5 used in
        // executeBindings.
        super(bindingComponent, root, 6);
        // Sets every bit until invalidateAll below replaces the value with 0x80.
        this.dirtyFlags = -1L;
        // 19 is the number of view slots; slots 0 to 5 are views tagged for expressions, and the
        // rest come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.submitButton = (Button) bindings[5];
        // Clearing the tag on each expression view removes the binding marker that mapBindings
        // used to find it.
        this.submitButton.setTag(null);
        this.amountEdit = (AppCompatEditText) bindings[4];
        this.amountEdit.setTag(null);
        this.cardView = (CardView) bindings[16];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.walletEdit = (AppCompatEditText) bindings[1];
        this.walletEdit.setTag(null);
        this.cardEdit = (AppCompatEditText) bindings[2];
        this.cardEdit.setTag(null);
        this.remarkEdit = (AppCompatEditText) bindings[3];
        this.remarkEdit.setTag(null);
        this.faceLayout = (RelativeLayout) bindings[6];
        this.remarkLayout = (RelativeLayout) bindings[11];
        this.walletLayout = (RelativeLayout) bindings[9];
        this.timeoutLayout = (RelativeLayout) bindings[13];
        this.payModeSpinner = (Spinner) bindings[8];
        this.titleText = (TextView) bindings[17];
        this.colorTipText = (TextView) bindings[7];
        this.receiverText = (TextView) bindings[10];
        this.remarkText = (TextView) bindings[12];
        this.symbolText = (TextView) bindings[18];
        this.timeoutText = (TextView) bindings[14];
        this.timeoutUnitText = (TextView) bindings[15];
        // Stores this binding on the root so the library can later find it from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeEnabledField((ObservableField) object, fieldId);
            }
            case 1: {
                return onChangeAmountField((ObservableField) object, fieldId);
            }
            case 2: {
                return onChangeWalletField((ObservableField) object, fieldId);
            }
            case 3: {
                return onChangeFlagField((ObservableField) object, fieldId);
            }
            case 4: {
                return onChangeCardField((ObservableField) object, fieldId);
            }
            case 5: {
                return onChangeRemarkField((ObservableField) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeEnabledField(ObservableField<Boolean> field,
        int fieldId) {
        // ObservableField.set reports fieldId 0; any other id is ignored and returns false so no
        // rebind is requested.
        boolean whenTest = fieldId == 0;
        if (whenTest) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAmountField(ObservableField<String> field, int fieldId) {
        boolean whenTest = fieldId == 0;
        if (whenTest) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeWalletField(ObservableField<String> field, int fieldId) {
        boolean whenTest = fieldId == 0;
        if (whenTest) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFlagField(ObservableField<Boolean> field, int fieldId) {
        boolean whenTest = fieldId == 0;
        if (whenTest) {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCardField(ObservableField<String> field, int fieldId) {
        boolean whenTest = fieldId == 0;
        if (whenTest) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRemarkField(ObservableField<String> field, int fieldId) {
        boolean whenTest = fieldId == 0;
        if (whenTest) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshots and clears under the lock, so a change arriving while bindings execute sets
        // fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        OrderPayViewModel viewModel = this.viewModel;
        boolean submitEnabled = false;
        boolean amountEmpty;
        String remark;
        String amount;
        OrderPayClickListener clickListener;
        String extra;
        ObservableField<String> productInfoField;
        String productInfo;
        // 0xff covers all primary bits; when none is set, every value defaults to null or false
        // and only derived bits could trigger work.
        if ((dirtyFlags & 0xffL) != 0L) {
            // Remark is re-read on a full invalidation, a model swap or its own 0x2 bit.
            // updateRegistration(1, ...) moves the slot's change listener onto the current field
            // object, so a swapped-out model's field stops triggering rebinds.
            if ((dirtyFlags & 0xc2L) != 0L) {
                ObservableField<String> remarkField;
                if (viewModel != null) {
                    remarkField = viewModel.getRemark();
                } else {
                    remarkField = null;
                }
                updateRegistration(1, remarkField);
                if (remarkField != null) {
                    remark = remarkField.get();
                } else {
                    remark = null;
                }
            } else {
                remark = null;
            }
            // Amount is re-read under a wider mask, 0xed, which includes the product-info and both
            // loading bits. This is needed because the enable and alpha results below need
            // amountEmpty whenever any of those inputs change.
            long amountDirty = dirtyFlags & 0xedL;
            if (amountDirty != 0L) {
                ObservableField<String> amountField;
                if (viewModel != null) {
                    amountField = viewModel.getAmount();
                } else {
                    amountField = null;
                }
                updateRegistration(2, amountField);
                if (amountField != null) {
                    amount = amountField.get();
                } else {
                    amount = null;
                }
                // Records the result as a derived bit: 0x800 when empty, 0x400 when not. For
                // example, amount "12" sets 0x400, which makes the next block check product info.
                amountEmpty = TextUtils.isEmpty(amount);
                if (amountDirty != 0L) {
                    if (amountEmpty) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
            } else {
                amountEmpty = false;
                amount = null;
            }
            // Extra is re-read only for 0x80, 0x40 or its own 0x10 bit.
            if ((dirtyFlags & 0xd0L) != 0L) {
                ObservableField<String> extraField;
                if (viewModel != null) {
                    extraField = viewModel.getExtra();
                } else {
                    extraField = null;
                }
                updateRegistration(4, extraField);
                if (extraField != null) {
                    extra = extraField.get();
                } else {
                    extra = null;
                }
            } else {
                extra = null;
            }
            if ((dirtyFlags & 0xe0L) != 0L) {
                if (viewModel != null) {
                    productInfoField = viewModel.getProductInfo();
                } else {
                    productInfoField = null;
                }
                updateRegistration(5, productInfoField);
                if (productInfoField != null) {
                    productInfo = productInfoField.get();
                } else {
                    productInfo = null;
                }
            } else {
                productInfoField = null;
                productInfo = null;
            }
            // No listener is built without a model; clickListener then stays null and the button's
            // listener is cleared below.
            if ((dirtyFlags & 0xc0L) != 0L && viewModel != null) {
                OrderPayClickListener listener;
                if (this.clickHandler == null) {
                    listener = new OrderPayClickListener();
                    this.clickHandler = listener;
                } else {
                    listener = this.clickHandler;
                }
                clickListener = listener.setViewModel(viewModel);
            } else {
                clickListener = null;
            }
        } else {
            amountEmpty = false;
            remark = null;
            amount = null;
            clickListener = null;
            extra = null;
            productInfoField = null;
            productInfo = null;
        }
        // true when the amount or the product info is empty
        boolean inputEmpty;
        // Product info is only tested when amount is non-empty (0x400). If amount is empty,
        // inputEmpty is forced true just after. productInfoField may already hold the field from
        // the block above, and it is re-fetched here only when a model exists.
        if ((dirtyFlags & 0x400L) != 0L) {
            if (viewModel != null) {
                productInfoField = viewModel.getProductInfo();
            }
            updateRegistration(5, productInfoField);
            productInfo = productInfoField != null ? productInfoField.get() : productInfo;
            inputEmpty = TextUtils.isEmpty(productInfo);
        } else {
            inputEmpty = false;
        }
        // Splits on inputEmpty into two derived pairs. 0x100 and 0x200 drive the alpha path, and
        // 0x1000 and 0x2000 drive the enabled path. Loading is read only when input is non-empty,
        // since an empty input already decides both results.
        if ((dirtyFlags & 0xedL) != 0L) {
            if (amountEmpty) {
                inputEmpty = true;
            }
            if ((dirtyFlags & 0xecL) != 0L) {
                if (inputEmpty) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0xe5L) != 0L) {
                if (inputEmpty) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
        } else {
            inputEmpty = false;
        }
        boolean loading;
        // Reads loading through registration 0; safeUnbox turns a null Boolean into false, so a
        // missing field counts as not loading.
        if ((dirtyFlags & 0x1000L) != 0L) {
            ObservableField<Boolean> loadingField;
            if (viewModel != null) {
                loadingField = viewModel.getLoading();
            } else {
                loadingField = null;
            }
            updateRegistration(0, loadingField);
            loading = ViewDataBinding.safeUnbox(loadingField != null ? loadingField.get() : null);
        } else {
            loading = false;
        }
        boolean dimmed;
        // Reads the same loading getter again, this time under registration 3, for the alpha
        // decision.
        if ((dirtyFlags & 0x100L) != 0L) {
            ObservableField<Boolean> loadingField;
            if (viewModel != null) {
                loadingField = viewModel.getLoading();
            } else {
                loadingField = null;
            }
            updateRegistration(3, loadingField);
            dimmed = ViewDataBinding.safeUnbox(loadingField != null ? loadingField.get() : null);
        } else {
            dimmed = false;
        }
        // dimmed ends up as loading OR inputEmpty. Trace: amount "12" with empty product info
        // gives inputEmpty true, so alpha is 0.3. Amount "12", product "Tea" and loading true
        // gives 0.3; the same with loading false gives 1.0.
        long alphaDirty = dirtyFlags & 0xecL;
        float submitAlpha;
        if (alphaDirty != 0L) {
            if (inputEmpty) {
                dimmed = true;
            }
            if (alphaDirty != 0L) {
                dirtyFlags = dimmed ? dirtyFlags | 0x8000L : dirtyFlags | 0x4000L;
            }
            submitAlpha = dimmed ? 0.3F : 1.0F;
        } else {
            submitAlpha = 0.0F;
        }
        long enabledDirty = dirtyFlags & 0xe5L;
        // Enabled means neither input is empty and loading is false. Amount "12", product "Tea"
        // and loading false gives true; any empty input gives false without reading loading.
        if (enabledDirty != 0L && (inputEmpty ? false : !loading)) {
            submitEnabled = true;
        }

        // View.setAlpha needs API 11, so older builds skip the dimming.
        if ((dirtyFlags & 0xecL) != 0L && getBuildSdkInt() >= 11) {
            this.submitButton.setAlpha(submitAlpha);
        }
        if (enabledDirty != 0L) {
            this.submitButton.setEnabled(submitEnabled);
        }
        if ((dirtyFlags & 0xc0L) != 0L) {
            this.submitButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xc4L) != 0L) {
            TextViewBindingAdapter.setText(this.amountEdit, amount);
        }
        // Watchers are attached only on a full invalidation, not on a model swap. That is enough
        // because each watcher reads this.viewModel at change time and so always writes to the
        // current model.
        if ((dirtyFlags & 0x80L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.amountEdit, (TextViewBindingAdapter.BeforeTextChanged) null,
                (TextViewBindingAdapter.OnTextChanged) null,
                (TextViewBindingAdapter.AfterTextChanged) null, this.watcherE);
            TextViewBindingAdapter.setTextWatcher(this.walletEdit, (TextViewBindingAdapter.BeforeTextChanged) null,
                (TextViewBindingAdapter.OnTextChanged) null,
                (TextViewBindingAdapter.AfterTextChanged) null, this.watcherV);
            TextViewBindingAdapter.setTextWatcher(this.cardEdit, (TextViewBindingAdapter.BeforeTextChanged) null,
                (TextViewBindingAdapter.OnTextChanged) null,
                (TextViewBindingAdapter.AfterTextChanged) null, this.watcherW);
            TextViewBindingAdapter.setTextWatcher(this.remarkEdit, (TextViewBindingAdapter.BeforeTextChanged) null,
                (TextViewBindingAdapter.OnTextChanged) null,
                (TextViewBindingAdapter.AfterTextChanged) null, this.watcherX);
        }
        // Each remaining edit text is rewritten only when its own field bit, the model bit or the
        // full-invalidation bit is set.
        if ((dirtyFlags & 0xe0L) != 0L) {
            TextViewBindingAdapter.setText(this.walletEdit, productInfo);
        }
        if ((dirtyFlags & 0xc2L) != 0L) {
            TextViewBindingAdapter.setText(this.cardEdit, remark);
        }
        if ((dirtyFlags & 0xd0L) != 0L) {
            TextViewBindingAdapter.setText(this.remarkEdit, extra);
        }
    }

    @NonNull
    public static OrderPayBinding inflate(@NonNull LayoutInflater layoutinflater) {
        return inflate(layoutinflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OrderPayBinding inflate(@NonNull LayoutInflater layoutinflater,
        @Nullable DataBindingComponent bindingcomponent) {
        // Inflates without a parent, so the root is not attached anywhere, and then lets bind
        // verify its tag.
        return bind(layoutinflater.inflate(R.layout.activity_order_pay, null, false),
            bindingcomponent);
    }

    @NonNull
    public static OrderPayBinding inflate(@NonNull LayoutInflater layoutinflater,
        @Nullable ViewGroup viewgroup, boolean attachToParent) {
        return inflate(layoutinflater, viewgroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OrderPayBinding inflate(@NonNull LayoutInflater layoutinflater,
        @Nullable ViewGroup viewgroup, boolean attachToParent,
        @Nullable DataBindingComponent bindingcomponent) {
        // DataBindingUtil.inflate picks the binding class registered for this layout, and the cast
        // relies on that being this class.
        return (OrderPayBinding) DataBindingUtil.inflate(layoutinflater,
            R.layout.activity_order_pay, viewgroup, attachToParent, bindingcomponent);
    }

    @NonNull
    public static OrderPayBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OrderPayBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingcomponent) {
        // The root must carry the tag the data-binding compiler put on this layout's root; any
        // other view throws with the tag it actually had.
        if ("layout/activity_order_pay_0".equals(view.getTag())) {
            return new OrderPayBinding(bindingcomponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // Puts each expression-free view id in its bindings slot so mapBindings can place it.
        sViewsWithIds.put(R.id.rl_face, 6);
        sViewsWithIds.put(R.id.tv_color_tip, 7);
        sViewsWithIds.put(com.yitaogouim.wy.R.id.spinner_payMode, 8);
        sViewsWithIds.put(R.id.rl_target_walletId, 9);
        sViewsWithIds.put(R.id.tv_receiver, 10);
        sViewsWithIds.put(com.yitaogouim.wy.R.id.rl_remark, 11);
        sViewsWithIds.put(R.id.tv_remark, 12);
        sViewsWithIds.put(com.yitaogouim.wy.R.id.rl_timeout, 13);
        sViewsWithIds.put(R.id.tv_timeout, 14);
        sViewsWithIds.put(R.id.tv_timeout_unit, 15);
        sViewsWithIds.put(R.id.card_view, 16);
        sViewsWithIds.put(R.id.tv, 17);
        sViewsWithIds.put(R.id.tv_symbol, 18);
    }

    /**
     * Forwards button clicks to the view model's sure method. setViewModel returns null for a null
     * model, so the caller ends up with no listener rather than one that would have nothing to
     * call.
     */
    public static class OrderPayClickListener implements View.OnClickListener {
        private OrderPayViewModel viewModel;

        public OrderPayClickListener setViewModel(OrderPayViewModel viewmodel) {
            viewModel = viewmodel;
            return viewmodel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // viewModel is non-null here, because the listener is installed only when setViewModel
            // returned this.
            viewModel.sure(view);
        }
    }
}
