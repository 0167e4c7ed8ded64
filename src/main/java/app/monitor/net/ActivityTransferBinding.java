/*
 * Binds the transfer screen's views to a TransferViewModel in both directions. Edits in the three
 * text fields go through InverseBindingListener watchers into the view model's ObservableFields.
 * Changes to those fields, or a new view model, set bits in dirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the object's lock, re-reads only the
 * fields whose masks are hit and re-registers them for change callbacks. It then pushes text,
 * enabled state, alpha and the click listener to the views. Instances come from the static inflate
 * and bind methods, which require the root view to carry this layout's tag.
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

import com.welmebex.wepay.ui.viewModel.TransferViewModel;
import com.sk.weichat.R;

/**
 * Each instance owns one inflated layout and holds at most one view model. Its changing state is
 * dirtyFlags, viewModel and the cached click handler.
 */
public class ActivityTransferBinding extends ViewDataBinding {

    /**
     * The layout has no included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to binding slots 5 to 11 for views that carry no expressions; slots 0 to 4
     * are the expression-bound views whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rl_target_walletId, 5);
        sViewsWithIds.put(R.id.tv_receiver, 6);
        sViewsWithIds.put(R.id.rl_transfer_remark, 7);
        sViewsWithIds.put(R.id.tv_remark, 8);
        sViewsWithIds.put(R.id.card_view, 9);
        sViewsWithIds.put(R.id.tv, 10);
        sViewsWithIds.put(R.id.tv_symbol, 11);
    }

    /**
     * Slot 4; its enabled state, alpha and click listener all come from the view model.
     */
    @NonNull
    public final Button submitButton;
    /**
     * Slot 3; two-way bound to the view model's amount field.
     */
    @NonNull
    public final AppCompatEditText walletIdEdit;
    @NonNull
    public final CardView cardView;
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Slot 1; two-way bound to targetWalletId.
     */
    @NonNull
    private final AppCompatEditText receiverEdit;
    /**
     * Slot 2; two-way bound to remark.
     */
    @NonNull
    private final AppCompatEditText remarkEdit;
    @NonNull
    public final RelativeLayout rlTargetWalletId;
    @NonNull
    public final RelativeLayout rlTransferRemark;
    /**
     * Filled from the view with id R.id.tv, slot 10.
     */
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvReceiver;
    @NonNull
    public final TextView tvRemark;
    @NonNull
    public final TextView tvSymbol;
    /**
     * Runs on every text change in walletIdEdit once executeBindings has attached it, and copies
     * the text into the view model's amount field. If the view model or that field is null, the
     * edit is dropped. Setting the field raises bit 0x4 through onFieldChange, so the next pass
     * writes the same text back into walletIdEdit.
     */
    private InverseBindingListener walletIdWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String walletId = TextViewBindingAdapter.getTextString(ActivityTransferBinding.this.walletIdEdit);
            TransferViewModel viewModel = ActivityTransferBinding.this.viewModel;
            if (viewModel != null) {
                ObservableField<String> amount = viewModel.getAmount();
                if (amount != null) {
                    amount.set(walletId);
                }
            }
        }
    };
    /**
     * Copies receiverEdit's text into targetWalletId, under the same null rules as
     * walletIdWatcher; the resulting change raises bit 0x10.
     */
    private InverseBindingListener receiverWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String walletId = TextViewBindingAdapter.getTextString(ActivityTransferBinding.this.receiverEdit);
            TransferViewModel viewModel = ActivityTransferBinding.this.viewModel;
            if (viewModel != null) {
                ObservableField<String> targetWalletId = viewModel.getTargetWalletId();
                if (targetWalletId != null) {
                    targetWalletId.set(walletId);
                }
            }
        }
    };
    /**
     * Copies remarkEdit's text into remark, under the same null rules; the resulting change raises
     * bit 0x2.
     */
    private InverseBindingListener remarkWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String walletId = TextViewBindingAdapter.getTextString(ActivityTransferBinding.this.remarkEdit);
            TransferViewModel viewModel = ActivityTransferBinding.this.viewModel;
            if (viewModel != null) {
                ObservableField<String> remark = viewModel.getRemark();
                if (remark != null) {
                    remark.set(walletId);
                }
            }
        }
    };
    /**
     * May be null. A null view model makes the watchers drop edits, makes every field read in
     * executeBindings yield null and clears the submit listener.
     */
    @Nullable
    private TransferViewModel viewModel;
    /**
     * Created lazily on the first pass with a non-null view model, then reused and rebound to each
     * later view model.
     */
    private TransferClickHandler clickHandler;
    /**
     * Bits 0x1 to 0x10 are change callbacks from local observable slots 0 to 4, 0x20 is a new view
     * model and 0x40 a full rebind. Higher bits are added only to executeBindings' local copy. The
     * starting value of -1 is replaced with 0x40 by the constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;

    public ActivityTransferBinding(@NonNull DataBindingComponent bindingComponent,
                                   @NonNull View root) {
        // 5 is the number of local observable slots, matching registration ids 0 to 4 used in
        // executeBindings.
        super(bindingComponent, root, 5);
        // 12 view slots: 0 to 4 come from expression-bound views and 5 to 11 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.submitButton = (Button) bindings[4];
        this.submitButton.setTag(null);
        this.walletIdEdit = (AppCompatEditText) bindings[3];
        this.walletIdEdit.setTag(null);
        this.cardView = (CardView) bindings[9];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.receiverEdit = (AppCompatEditText) bindings[1];
        this.receiverEdit.setTag(null);
        this.remarkEdit = (AppCompatEditText) bindings[2];
        this.remarkEdit.setTag(null);
        this.rlTargetWalletId = (RelativeLayout) bindings[5];
        this.rlTransferRemark = (RelativeLayout) bindings[7];
        this.tvTitle = (TextView) bindings[10];
        this.tvReceiver = (TextView) bindings[6];
        this.tvRemark = (TextView) bindings[8];
        this.tvSymbol = (TextView) bindings[11];
        // Marks the root view so the data binding library can find this binding from it.
        setRootTag(root);
        // Schedules the first full pass, which also attaches the three text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x40 is part of every mask in executeBindings, so one pass
            // refreshes every output and reattaches the watchers.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any flag being set until executeBindings has taken and cleared them.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is handled. A value of another type makes the cast throw
        // ClassCastException; any other id returns false and changes nothing.
        if (1 == variableId) {
            setViewModel((TransferViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable TransferViewModel viewModel) {
        // The 0x20 bit makes the next pass re-read every field from the new object and rebind the
        // click handler.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        // Tells observers of this binding that variable 1 changed; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public TransferViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 and 3 both observe
        // getSubmitting(), 1 is remark, 2 amount and 4 targetWalletId. Each handler only ORs a
        // bit; the views change on the next pass.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelEnabled((ObservableField<Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelWalletId((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeViewModelReceiver((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeViewModelLoading((ObservableField<Boolean>) object, fieldId);
            case 4:
                return onChangeViewModelRemark((ObservableField<String>) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Slot 0 is the getSubmitting() registration made on the enabled path. Bit 0x1 re-reads amount
     * and recomputes enabled, but not alpha.
     */
    private boolean onChangeViewModelEnabled(ObservableField<Boolean> ModelEnabled, int fieldId) {
        // ObservableField.set notifies with fieldId 0; any other id is ignored and reported as not
        // handled.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 holds the remark field, so bit 0x2 re-reads remark and refreshes remarkEdit.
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
     * Slot 2 holds amount. Bit 0x4 refreshes walletIdEdit's text and the button's enabled state
     * and alpha.
     */
    private boolean onChangeViewModelReceiver(ObservableField<String> ModelReceiver, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 is the getSubmitting() registration made on the alpha path. Bit 0x8 re-reads amount
     * and recomputes alpha only.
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
     * Slot 4 holds targetWalletId, so bit 0x10 refreshes receiverEdit.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear in one locked step. A callback that arrives during this pass sets
        // fresh bits and asks for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once, so the whole pass works on one view model even if setViewModel runs
        // meanwhile.
        final TransferViewModel viewModel = this.viewModel;
        boolean submitButtonEnabled = false;
        boolean walletIdJavaLangStringViewModelAmountGetEmpty;
        String viewModelRemarkGet;
        String walletIdJavaLangStringViewModelAmountGet;
        String viewModelTargetWalletIdGet;
        TransferClickHandler androidViewViewOnClickListener;

        // 0x7f covers every source bit. When none is set, the values keep their defaults and no
        // view below is touched.
        if ((0x7fL & dirtyFlags) != 0) {
            // 0x62 means a full pass, a new view model or a remark change.
            if ((0x62L & dirtyFlags) != 0) {
                ObservableField<String> viewModelRemark = viewModel != null ? viewModel.getRemark() : null;
                // Re-pointing slot 1 at the current field keeps change callbacks coming from the
                // right object; a null field drops the observation.
                updateRegistration(1, viewModelRemark);
                viewModelRemarkGet = viewModelRemark != null ? viewModelRemark.get() : null;
            } else {
                viewModelRemarkGet = null;
            }
            // 0x6d means full, view model, amount or either submitting slot, because enabled and
            // alpha both depend on amount.
            if ((0x6dL & dirtyFlags) != 0) {
                ObservableField<String> viewModelAmount = viewModel != null ? viewModel.getAmount() : null;
                updateRegistration(2, viewModelAmount);
                walletIdJavaLangStringViewModelAmountGet = viewModelAmount != null ? viewModelAmount.get() : null;

                // Null and "" both count as empty.
                walletIdJavaLangStringViewModelAmountGetEmpty = TextUtils.isEmpty(walletIdJavaLangStringViewModelAmountGet);
                // For the enabled output (mask 0x65) this records 0x100 when the amount is empty
                // and 0x80 when it is not; only 0x80 causes submitting to be read.
                if ((0x65L & dirtyFlags) != 0) {
                    if (walletIdJavaLangStringViewModelAmountGetEmpty) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // Makes the same choice for the alpha output: 0x400 for empty, 0x200 for
                // non-empty, and only 0x200 causes submitting to be read.
                if ((0x6cL & dirtyFlags) != 0) {
                    if (walletIdJavaLangStringViewModelAmountGetEmpty) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
            } else {
                // Every mask that needs amount (0x65, 0x6c, 0x64) lies inside 0x6d, so these
                // defaults are never pushed to a view.
                walletIdJavaLangStringViewModelAmountGetEmpty = false;
                walletIdJavaLangStringViewModelAmountGet = null;
            }
            // 0x70 means full, view model or a targetWalletId change.
            if ((0x70L & dirtyFlags) != 0) {
                ObservableField<String> viewModelTargetWalletId = viewModel != null ? viewModel.getTargetWalletId() : null;
                updateRegistration(4, viewModelTargetWalletId);
                viewModelTargetWalletIdGet = viewModelTargetWalletId != null ? viewModelTargetWalletId.get() : null;
            } else {
                viewModelTargetWalletIdGet = null;
            }
            // Only a full or view-model change rebinds the listener. With a null view model it
            // stays null, which clears any earlier listener on submitButton.
            if ((0x60L & dirtyFlags) != 0 && viewModel != null) {
                androidViewViewOnClickListener = ((clickHandler != null ? clickHandler : (clickHandler = new TransferClickHandler()))).bind(viewModel);
            } else {
                androidViewViewOnClickListener = null;
            }
        } else {
            walletIdJavaLangStringViewModelAmountGetEmpty = false;
            viewModelRemarkGet = null;
            walletIdJavaLangStringViewModelAmountGet = null;
            viewModelTargetWalletIdGet = null;
            androidViewViewOnClickListener = null;
        }
        boolean viewModelSubmittingGet;
        // Submitting is read only when the amount is non-empty. With an empty amount the button is
        // disabled whatever submitting holds.
        if ((0x80L & dirtyFlags) != 0) {
            ObservableField<Boolean> viewModelSubmitting = viewModel != null ? viewModel.getSubmitting() : null;
            updateRegistration(0, viewModelSubmitting);
            // safeUnbox turns a null Boolean into false.
            viewModelSubmittingGet = ViewDataBinding.safeUnbox(viewModelSubmitting != null ? viewModelSubmitting.get() : null);
        } else {
            viewModelSubmittingGet = false;
        }
        boolean viewModelSubmittingGet1;
        // Reads the same field for the alpha path, under slot 3, so its later changes raise 0x8
        // and recompute alpha only.
        if ((0x200L & dirtyFlags) != 0) {
            ObservableField<Boolean> viewModelSubmitting = viewModel != null ? viewModel.getSubmitting() : null;
            updateRegistration(3, viewModelSubmitting);
            viewModelSubmittingGet1 = ViewDataBinding.safeUnbox(viewModelSubmitting != null ? viewModelSubmitting.get() : null);
        } else {
            viewModelSubmittingGet1 = false;
        }
        // Example: amount "25" with submitting false gives true, while amount "" or submitting
        // true leaves it false.
        if ((0x65L & dirtyFlags) != 0 && (walletIdJavaLangStringViewModelAmountGetEmpty ? false : !viewModelSubmittingGet)) {
            submitButtonEnabled = true;
        }
        // the button is dimmed while the amount is empty or the view model is submitting
        long alphaFlags = dirtyFlags & 0x6cL;
        float submitAlpha;
        if (alphaFlags != 0) {
            if (walletIdJavaLangStringViewModelAmountGetEmpty) {
                // An empty amount forces the dimmed case without reading submitting. For example,
                // "" gives 0.3, "25" while submitting gives 0.3 and "25" not submitting gives 1.0.
                viewModelSubmittingGet1 = true;
            }
            if (alphaFlags != 0) {
                dirtyFlags = viewModelSubmittingGet1 ? dirtyFlags | 0x1000L : dirtyFlags | 0x800L;
            }
            submitAlpha = viewModelSubmittingGet1 ? 0.3f : 1.0f;
        } else {
            // 0.0 is never applied, because setAlpha below runs under the same 0x6c mask.
            submitAlpha = 0.0f;
        }
        // View.setAlpha exists only from API 11, hence the SDK check.
        if ((0x6cL & dirtyFlags) != 0 && getBuildSdkInt() >= 11) {
            this.submitButton.setAlpha(submitAlpha);
        }
        if ((0x65L & dirtyFlags) != 0) {
            this.submitButton.setEnabled(submitButtonEnabled);
        }
        // A null listener here removes the previous one.
        if ((0x60L & dirtyFlags) != 0) {
            this.submitButton.setOnClickListener(androidViewViewOnClickListener);
        }
        if ((0x64L & dirtyFlags) != 0) {
            // 0x64 means full, view model or amount change.
            TextViewBindingAdapter.setText(this.walletIdEdit, walletIdJavaLangStringViewModelAmountGet);
        }
        // Watchers are attached only on full passes. They survive view-model swaps because each
        // read of the viewModel field happens when a watcher fires.
        if ((0x40L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.walletIdEdit, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, walletIdWatcher);
            TextViewBindingAdapter.setTextWatcher(this.receiverEdit, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, receiverWatcher);
            TextViewBindingAdapter.setTextWatcher(this.remarkEdit, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, remarkWatcher);
        }
        if ((0x70L & dirtyFlags) != 0) {
            // Shows targetWalletId whenever mask 0x70 is hit.
            TextViewBindingAdapter.setText(this.receiverEdit, viewModelTargetWalletIdGet);
        }
        if ((0x62L & dirtyFlags) != 0) {
            // Shows remark whenever mask 0x62 is hit.
            TextViewBindingAdapter.setText(this.remarkEdit, viewModelRemarkGet);
        }
    }

    /**
     * Uses the default binding component; whether the view is attached follows attachToRoot.
     */
    @NonNull
    public static ActivityTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityTransferBinding) DataBindingUtil.inflate(inflater, R.layout.activity_transfer, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityTransferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then validates the tag through bind.
        return bind(inflater.inflate(R.layout.activity_transfer, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityTransferBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityTransferBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view whose tag differs, including one with no tag, raises RuntimeException.
        if (!"layout/activity_transfer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTransferBinding(bindingComponent, view);
    }

    /**
     * Forwards clicks on submitButton to the bound view model's sure method; one instance is
     * cached per binding.
     */
    public static class TransferClickHandler implements View.OnClickListener {
        private TransferViewModel viewModel;

        public TransferClickHandler bind(TransferViewModel value) {
            this.viewModel = value;
            // Returning null for a null view model lets the caller set or clear the listener in
            // one expression.
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Calls the view model bound most recently.
            viewModel.sure(view);
        }
    }
}
