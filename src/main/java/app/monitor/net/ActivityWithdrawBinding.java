/*
 * Binds the withdraw screen's views to a WithdrawViewModel. amountEdit and remarkEdit are two-way
 * bound to amount and remark, tvHint shows fee, and withdrawButton takes its text, enabled state
 * and alpha from the view model. Text edits reach the view model through two
 * InverseBindingListener watchers, while field changes and setViewModel set bits in dirtyFlags and
 * request a rebind. executeBindings snapshots and clears those bits under the lock, re-reads and
 * re-registers only the affected fields and updates the matching views. withdrawButton clicks call
 * sure and tvLabel clicks call loadBalance, through two cached handlers rebound on full or
 * view-model passes.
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
import android.widget.TextView;

import com.welmebex.wepay.ui.viewModel.WithdrawViewModel;
import com.sk.weichat.R;

/**
 * Each instance owns one inflated layout and at most one view model. Its changing state is
 * dirtyFlags, viewModel and the two cached handlers.
 */
public class ActivityWithdrawBinding extends ViewDataBinding {

    /**
     * No included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 6 to 10 for views without expressions; slots 0 to 5 are the
     * expression-bound views whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.card_view, 6);
        sViewsWithIds.put(R.id.tv, 7);
        sViewsWithIds.put(R.id.tv_symbol, 8);
        sViewsWithIds.put(R.id.rl_withdraw_remark, 9);
        sViewsWithIds.put(R.id.tv_remark, 10);
    }

    /**
     * Slot 1; two-way bound to the view model's amount field.
     */
    @NonNull
    public final AppCompatEditText amountEdit;
    @NonNull
    public final CardView cardView;
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Slot 2; its only binding is the click handler that calls loadBalance.
     */
    @NonNull
    private final TextView tvLabel;
    /**
     * Slot 4; two-way bound to remark.
     */
    @NonNull
    private final AppCompatEditText remarkEdit;
    @NonNull
    public final RelativeLayout rlWithdrawRemark;
    /**
     * Filled from the view with id R.id.tv, slot 7.
     */
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvRemark;
    @NonNull
    public final TextView tvSymbol;
    /**
     * Slot 3; displays the view model's fee text.
     */
    @NonNull
    public final TextView tvHint;
    /**
     * Slot 5. Its text, enabled state, alpha and click listener all come from the view model.
     */
    @NonNull
    public final Button withdrawButton;
    /**
     * Copies amountEdit's text into the view model's amount field on every change, dropping it
     * when the view model or field is null. The set raises bit 0x4, and the next pass writes the
     * same text back.
     */
    private InverseBindingListener walletIdWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String walletId = TextViewBindingAdapter.getTextString(ActivityWithdrawBinding.this.amountEdit);
            WithdrawViewModel viewModel = ActivityWithdrawBinding.this.viewModel;
            if (viewModel != null) {
                ObservableField<String> amount = viewModel.getAmount();
                if (amount != null) {
                    amount.set(walletId);
                }
            }
        }
    };
    /**
     * Copies remarkEdit's text into remark under the same null rules; the change raises bit 0x2.
     */
    private InverseBindingListener remarkWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String walletId = TextViewBindingAdapter.getTextString(ActivityWithdrawBinding.this.remarkEdit);
            WithdrawViewModel viewModel = ActivityWithdrawBinding.this.viewModel;
            if (viewModel != null) {
                ObservableField<String> remark = viewModel.getRemark();
                if (remark != null) {
                    remark.set(walletId);
                }
            }
        }
    };
    /**
     * May be null. In that case the watchers drop edits, field reads yield null and both click
     * listeners are cleared.
     */
    @Nullable
    private WithdrawViewModel viewModel;
    /**
     * Created on the first pass with a non-null view model, then reused and rebound on later full
     * or view-model passes.
     */
    private WithdrawSureHandler sureHandler;
    /**
     * Cached the same way as sureHandler and attached to tvLabel.
     */
    private WithdrawCancelHandler cancelHandler;
    /**
     * Bits 0x1 to 0x20 are callbacks from observable slots 0 to 5, 0x40 is a new view model and
     * 0x80 a full rebind. executeBindings adds higher bits only to its local copy. The -1 start
     * value is replaced with 0x80 by the constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;

    public ActivityWithdrawBinding(@NonNull DataBindingComponent bindingComponent,
                                   @NonNull View root) {
        // Six local observable slots, matching registration ids 0 to 5 in executeBindings.
        super(bindingComponent, root, 6);
        // 11 view slots: 0 to 5 from expression-bound views and 6 to 10 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.amountEdit = (AppCompatEditText) bindings[1];
        this.amountEdit.setTag(null);
        this.cardView = (CardView) bindings[6];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvLabel = (TextView) bindings[2];
        this.tvLabel.setTag(null);
        this.remarkEdit = (AppCompatEditText) bindings[4];
        this.remarkEdit.setTag(null);
        this.rlWithdrawRemark = (RelativeLayout) bindings[9];
        this.tvTitle = (TextView) bindings[7];
        this.tvRemark = (TextView) bindings[10];
        this.tvSymbol = (TextView) bindings[8];
        this.tvHint = (TextView) bindings[3];
        this.tvHint.setTag(null);
        this.withdrawButton = (Button) bindings[5];
        this.withdrawButton.setTag(null);
        // Marks the root view so the data binding library can find this binding from it.
        setRootTag(root);
        // Schedules the first full pass, which also attaches both text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x80 is part of every mask in executeBindings, so one pass
            // refreshes every output and reattaches the watchers.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any flag being set until executeBindings takes them.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is handled. A wrong type throws ClassCastException at the cast, and
        // other ids return false without effect.
        if (1 == variableId) {
            setViewModel((WithdrawViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable WithdrawViewModel viewModel) {
        // Bit 0x40 makes the next pass re-read every field from the new object and rebind both
        // handlers.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        // Notifies observers of variable 1; the rebind request then schedules executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public WithdrawViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 and 3 both observe getLoading(),
        // 1 is remark, 2 amount, 4 getButtonText() and 5 getFee(). Handlers only OR a bit for the
        // next pass.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelEnabled((ObservableField<Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelWalletId((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeViewModelAmount((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeViewModelLoading((ObservableField<Boolean>) object, fieldId);
            case 4:
                return onChangeViewModelRemark((ObservableField<String>) object, fieldId);
            case 5:
                return onChangeViewModelBalance((ObservableField<String>) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Slot 0 is the getLoading() registration on the enabled path. Bit 0x1 re-reads amount and
     * recomputes enabled, not alpha.
     */
    private boolean onChangeViewModelEnabled(ObservableField<Boolean> ModelEnabled, int fieldId) {
        // ObservableField.set notifies with fieldId 0; other ids are ignored and reported as
        // unhandled.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 holds remark, so bit 0x2 refreshes remarkEdit.
     */
    private boolean onChangeViewModelWalletId(ObservableField<String> ModelWalletId, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 holds amount. Bit 0x4 refreshes amountEdit's text and the button's enabled state and
     * alpha.
     */
    private boolean onChangeViewModelAmount(ObservableField<String> ModelAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 is the getLoading() registration on the alpha path. Bit 0x8 re-reads amount and
     * recomputes alpha only.
     */
    private boolean onChangeViewModelLoading(ObservableField<Boolean> ModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 holds the button text, so bit 0x10 refreshes withdrawButton's label.
     */
    private boolean onChangeViewModelRemark(ObservableField<String> ModelRemark, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 holds the fee, so bit 0x20 refreshes tvHint.
     */
    private boolean onChangeViewModelBalance(ObservableField<String> ModelBalance, int fieldId) {
        if (fieldId == 0) {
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
        // Taking and clearing in one locked step means a callback during this pass schedules
        // another pass rather than being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once, so one pass never mixes two view models.
        final WithdrawViewModel viewModel = this.viewModel;
        boolean submitButtonEnabled = false;
        boolean walletIdJavaLangStringViewModelAmountGetEmpty;
        String viewModelRemarkGet;
        String walletIdJavaLangStringViewModelAmountGet;
        String viewModelFeeGet;
        WithdrawSureHandler androidViewViewOnClickListener;
        String viewModelButtonTextGet;
        WithdrawCancelHandler androidViewViewOnClickListener_1;

        // 0xff covers every source bit; with none set, no view below is touched.
        if ((0xffL & dirtyFlags) != 0) {
            // 0xc2 means full, view model or a remark change.
            if ((0xc2L & dirtyFlags) != 0) {
                ObservableField<String> viewModelRemark = viewModel != null ? viewModel.getRemark() : null;
                // Re-points slot 1 at the current field; a null field drops the observation.
                updateRegistration(1, viewModelRemark);
                viewModelRemarkGet = viewModelRemark != null ? viewModelRemark.get() : null;
            } else {
                viewModelRemarkGet = null;
            }
            // 0xcd means full, view model, amount or either loading slot, since enabled and alpha
            // both depend on amount.
            if ((0xcdL & dirtyFlags) != 0) {
                ObservableField<String> viewModelAmount = viewModel != null ? viewModel.getAmount() : null;
                updateRegistration(2, viewModelAmount);
                walletIdJavaLangStringViewModelAmountGet = viewModelAmount != null ? viewModelAmount.get() : null;

                // Null and "" both count as empty.
                walletIdJavaLangStringViewModelAmountGetEmpty = TextUtils.isEmpty(walletIdJavaLangStringViewModelAmountGet);
                // For the enabled output (mask 0xc5) this records 0x200 when empty and 0x100 when
                // not; only 0x100 makes the pass read loading.
                if ((0xc5L & dirtyFlags) != 0) {
                    if (walletIdJavaLangStringViewModelAmountGetEmpty) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // Makes the same choice for alpha: 0x800 when empty, 0x400 when not, and only
                // 0x400 reads loading.
                if ((0xccL & dirtyFlags) != 0) {
                    if (walletIdJavaLangStringViewModelAmountGetEmpty) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
            } else {
                // Every mask that uses amount (0xc5, 0xcc, 0xc4) lies inside 0xcd, so these
                // defaults never reach a view.
                walletIdJavaLangStringViewModelAmountGetEmpty = false;
                walletIdJavaLangStringViewModelAmountGet = null;
            }
            // 0xd0 means full, view model or a button-text change.
            if ((0xd0L & dirtyFlags) != 0) {
                ObservableField<String> viewModelButtonText = viewModel != null ? viewModel.getButtonText() : null;
                updateRegistration(4, viewModelButtonText);
                viewModelButtonTextGet = viewModelButtonText != null ? viewModelButtonText.get() : null;
            } else {
                viewModelButtonTextGet = null;
            }
            // 0xe0 means full, view model or a fee change.
            if ((0xe0L & dirtyFlags) != 0) {
                ObservableField<String> viewModelFee = viewModel != null ? viewModel.getFee() : null;
                updateRegistration(5, viewModelFee);
                viewModelFeeGet = viewModelFee != null ? viewModelFee.get() : null;
            } else {
                viewModelFeeGet = null;
            }
            // Both handlers are rebound together; with a null view model both listeners stay null
            // and clear earlier ones.
            if ((0xc0L & dirtyFlags) != 0 && viewModel != null) {
                androidViewViewOnClickListener = ((sureHandler != null ? sureHandler : (sureHandler = new WithdrawSureHandler()))).bind(viewModel);
                androidViewViewOnClickListener_1 = ((cancelHandler != null ? cancelHandler : (cancelHandler = new WithdrawCancelHandler()))).bind(viewModel);
            } else {
                androidViewViewOnClickListener = null;
                androidViewViewOnClickListener_1 = null;
            }
        } else {
            walletIdJavaLangStringViewModelAmountGetEmpty = false;
            viewModelRemarkGet = null;
            walletIdJavaLangStringViewModelAmountGet = null;
            viewModelFeeGet = null;
            androidViewViewOnClickListener = null;
            viewModelButtonTextGet = null;
            androidViewViewOnClickListener_1 = null;
        }
        boolean viewModelLoadingGet;
        // Loading is read only when the amount is non-empty, since an empty amount disables the
        // button regardless.
        if ((0x100L & dirtyFlags) != 0) {
            ObservableField<Boolean> viewModelLoading = viewModel != null ? viewModel.getLoading() : null;
            updateRegistration(0, viewModelLoading);
            // safeUnbox maps a null Boolean to false.
            viewModelLoadingGet = ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.get() : null);
        } else {
            viewModelLoadingGet = false;
        }
        boolean viewModelLoadingGet_1;
        // Reads the same field for the alpha path, under slot 3, so its changes raise 0x8 and
        // recompute alpha only.
        if ((0x400L & dirtyFlags) != 0) {
            ObservableField<Boolean> viewModelLoading = viewModel != null ? viewModel.getLoading() : null;
            updateRegistration(3, viewModelLoading);
            viewModelLoadingGet_1 = ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.get() : null);
        } else {
            viewModelLoadingGet_1 = false;
        }
        // Example: amount "10" with loading false gives true, while "10" with loading true, or an
        // empty amount, gives false.
        if ((0xc5L & dirtyFlags) != 0 && (walletIdJavaLangStringViewModelAmountGetEmpty ? false : !viewModelLoadingGet)) {
            submitButtonEnabled = true;
        }
        // the button is dimmed while the amount is empty or the view model is loading
        long alphaFlags = dirtyFlags & 0xccL;
        float submitAlpha;
        if (alphaFlags != 0) {
            // An empty amount forces the dimmed case without reading loading. For example, ""
            // gives 0.3, "10" while loading gives 0.3 and "10" idle gives 1.0.
            if (walletIdJavaLangStringViewModelAmountGetEmpty) {
                viewModelLoadingGet_1 = true;
            }
            if (alphaFlags != 0) {
                dirtyFlags = viewModelLoadingGet_1 ? dirtyFlags | 0x2000L : dirtyFlags | 0x1000L;
            }
            submitAlpha = viewModelLoadingGet_1 ? 0.3f : 1.0f;
        } else {
            // Never applied, because setAlpha below runs under the same 0xcc mask.
            submitAlpha = 0.0f;
        }
        // 0xc4 means full, view model or amount change.
        if ((0xc4L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.amountEdit, walletIdJavaLangStringViewModelAmountGet);
        }
        // Attached only on full passes. They keep working across view-model swaps because the
        // viewModel field is read when they fire.
        if ((0x80L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.amountEdit, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, walletIdWatcher);
            TextViewBindingAdapter.setTextWatcher(this.remarkEdit, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, remarkWatcher);
        }
        // Null listeners here remove any previous ones.
        if ((0xc0L & dirtyFlags) != 0) {
            this.tvLabel.setOnClickListener(androidViewViewOnClickListener_1);
            this.withdrawButton.setOnClickListener(androidViewViewOnClickListener);
        }
        if ((0xc2L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.remarkEdit, viewModelRemarkGet);
        }
        if ((0xe0L & dirtyFlags) != 0) {
            // Shows fee whenever mask 0xe0 is hit.
            TextViewBindingAdapter.setText(this.tvHint, viewModelFeeGet);
        }
        // View.setAlpha exists only from API 11, hence the SDK check.
        if ((0xccL & dirtyFlags) != 0 && getBuildSdkInt() >= 11) {
            this.withdrawButton.setAlpha(submitAlpha);
        }
        if ((0xc5L & dirtyFlags) != 0) {
            this.withdrawButton.setEnabled(submitButtonEnabled);
        }
        if ((0xd0L & dirtyFlags) != 0) {
            // The button label follows the view model's button text.
            TextViewBindingAdapter.setText(this.withdrawButton, viewModelButtonTextGet);
        }
    }

    @NonNull
    public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; attachment follows attachToRoot.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityWithdrawBinding) DataBindingUtil.inflate(inflater, R.layout.activity_withdraw, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent or attaching, then validates the tag through bind.
        return bind(inflater.inflate(R.layout.activity_withdraw, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityWithdrawBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWithdrawBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view with any other tag, or none, raises RuntimeException.
        if (!"layout/activity_withdraw_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWithdrawBinding(bindingComponent, view);
    }

    /**
     * Forwards tvLabel clicks to the bound view model's loadBalance method.
     */
    public static class WithdrawCancelHandler implements View.OnClickListener {
        private WithdrawViewModel viewModel;

        public WithdrawCancelHandler bind(WithdrawViewModel value) {
            this.viewModel = value;
            // Returning null for a null view model lets the caller clear the listener in one
            // expression.
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            viewModel.loadBalance(view);
        }
    }

    /**
     * Forwards withdrawButton clicks to the bound view model's sure method.
     */
    public static class WithdrawSureHandler implements View.OnClickListener {
        private WithdrawViewModel viewModel;

        public WithdrawSureHandler bind(WithdrawViewModel value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Calls the view model bound most recently.
            viewModel.sure(view);
        }
    }
}
