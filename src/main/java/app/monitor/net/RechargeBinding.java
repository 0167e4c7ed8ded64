/*
 * Connects the recharge screen's views to a RechargeViewModel: an amount edit, a remark edit and a
 * confirm button. Changes come in three ways: setViewModel() swaps the model, observable fields on
 * the model notify onFieldChange(), and the two text watchers push typed text back into the model.
 * Each path sets bits in the shared dirtyFlags under a lock and asks for a rebind.
 * executeBindings() then takes and clears those bits and updates only the views whose masks match.
 * invalidateAll() sets the bit that every mask includes, so a full pass rewrites every view and
 * attaches the text watchers.
 */
package app.monitor.net;

import android.databinding.ObservableField;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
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

import com.welmebex.wepay.ui.viewModel.RechargeViewModel;
import com.sk.weichat.R;

/**
 * Instances come from the constructor through bind(), which first checks the root view's layout
 * tag; the inflate() overloads all end in DataBindingUtil or bind().
 */
public class RechargeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled in the static block at the end of the class; it maps view ids to slots 4 to 8 of the
     * array that mapBindings() returns.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button sureButton;
    @NonNull
    public final AppCompatEditText amountEdit;
    @NonNull
    public final CardView cardView;
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * May be null; every read in executeBindings() and in both callbacks checks for null first.
     */
    @Nullable
    private RechargeViewModel viewModel;
    @NonNull
    private final AppCompatEditText remarkEdit;
    @NonNull
    public final RelativeLayout remarkLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView remarkText;
    @NonNull
    public final TextView symbolText;
    // Two-way binding: pushes the typed amount back into the view model
    private InverseBindingListener amountCallback = new InverseBindingListener() {

        @Override
        public void onChange() {
            String amountEditString = TextViewBindingAdapter.getTextString(amountEdit);
            RechargeViewModel viewModelAmount = viewModel;
            // With no view model set, the typed amount is dropped and not kept anywhere else.
            if (viewModelAmount != null) {
                ObservableField<String> amountView = viewModelAmount.getAmount();
                if (amountView != null) {
                    // When the value differs, the field notifies its registration on slot 2. That
                    // sets dirty bit 4, and the next executeBindings() pass writes the text back
                    // through mask 52.
                    amountView.set(amountEditString);
                }
            }
        }
    };
    // Two-way binding: pushes the typed remark back into the view model
    private InverseBindingListener remarkCallback = new InverseBindingListener() {

        @Override
        public void onChange() {
            String remarkEditString = TextViewBindingAdapter.getTextString(remarkEdit);
            RechargeViewModel viewModelRemark = viewModel;

            if (viewModelRemark != null) {
                // The remark edit writes into the payee-name field, the same field
                // executeBindings() reads under mask 50 to fill remarkEdit.
                ObservableField<String> remark = viewModelRemark.getPayeeName();
                if (remark != null) {
                    remark.set(remarkEditString);
                }
            }
        }
    };
    /**
     * -1 marks every bit dirty until invalidateAll() runs. Bits 64 and up are set only inside executeBindings() and never
     * stored back here.
     */
    private long dirtyFlags = -1L;
    /**
     * Created lazily and reused on later passes; withViewModel() only swaps the model it holds.
     */
    private RechargeBinding.SureClickListener sureClickListener;

    public RechargeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the number of observable slots, 0 to 3, used by updateRegistration() and
        // onFieldChange().
        super(bindingComponent, root, 4);
        // 9 is the array size: slot 0 is the root, slots 1 to 3 are views found by their binding
        // tags, and slots 4 to 8 come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.sureButton = (Button) bindings[3];
        this.sureButton.setTag(null);
        this.amountEdit = (AppCompatEditText) bindings[1];
        this.amountEdit.setTag(null);
        this.cardView = (CardView) bindings[4];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.remarkEdit = (AppCompatEditText) bindings[2];
        this.remarkEdit.setTag(null);
        this.remarkLayout = (RelativeLayout) bindings[7];
        this.titleText = (TextView) bindings[5];
        this.remarkText = (TextView) bindings[8];
        this.symbolText = (TextView) bindings[6];
        // Tags the root so this binding can later be looked up from the root view.
        this.setRootTag(root);
        // The first pass must run with bit 32 set, or the text watchers are never attached.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing. Every mask tested in executeBindings() includes 32, so
            // this one bit drives a full pass.
            this.dirtyFlags = 32L;
        }

        // Schedules executeBindings(). Views are not updated synchronously here.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including one left by a field change that has not run
            // yet.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            this.setViewModel((RechargeViewModel) variable);
        } else {
            // Returning false tells the caller that this binding has no variable with that id.
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable RechargeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 16 marks a view model swap. Every mask in executeBindings() that reads from the view model
            // includes it.
            this.dirtyFlags |= 16L;
        }

        // Property id 1 matches the id accepted in setVariable(int, Object).
        this.notifyPropertyChanged(1);
        // Schedules executeBindings() rather than running it now.
        super.requestRebind();
    }

    @Nullable
    public RechargeViewModel getViewModel() {
        return this.viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration(slot, field) in executeBindings(). Each case sets a single dirty
        // bit: 1, 2, 4 or 8.
        switch (localFieldId) {
            case 0:
                // Slots 0, 1, 2 and 3 set dirty bits 1, 2, 4 and 8, the bits the masks in
                // executeBindings() test.
                return this.onChangeSubmitEnabled((ObservableField) object, fieldId);
            case 1:
                return this.onChangeAmountText((ObservableField) object, fieldId);
            case 2:
                return this.onChangeRemarkText((ObservableField) object, fieldId);
            case 3:
                return this.onChangeLoading((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeSubmitEnabled(ObservableField<Boolean> submitEnabled, int fieldId) {
        boolean result = true;
        // fieldId 0 is the whole-object notification that ObservableField.set() sends; any other
        // id marks nothing and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
        } else {
            result = false;
        }

        return result;
    }

    private boolean onChangeAmountText(ObservableField<String> amountText, int fieldId) {
        boolean result = true;
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 2 is part of mask 50, which rereads the payee-name field.
                this.dirtyFlags |= 2L;
            }
        } else {
            result = false;
        }

        return result;
    }

    private boolean onChangeRemarkText(ObservableField<String> remarkText, int fieldId) {
        boolean result = true;
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 4 is part of masks 61, 53, 60 and 52, which reread the amount and the button
                // state.
                this.dirtyFlags |= 4L;
            }
        } else {
            result = false;
        }

        return result;
    }

    private boolean onChangeLoading(ObservableField<Boolean> loading, int fieldId) {
        boolean result = true;
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 8 is part of masks 61 and 60, which drive the button's alpha.
                this.dirtyFlags |= 8L;
            }
        } else {
            result = false;
        }

        return result;
    }

    // Applies pending changes; bits 0-5 mark changed sources, higher bits select branches
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Takes and clears the flags under the lock. A change arriving during this pass sets fresh
        // bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        RechargeViewModel viewModel = this.viewModel;
        String amountTextObs = null;
        String remarkTextObs = null;
        boolean submitEnabledObsValue = false;
        SureClickListener viewModelSureAndroidViewViewOnClickListener = null;
        boolean viewModelSubmitEnabledObsValue = false;
        boolean textEmpty = false;
        // 63 covers bits 0 to 5, every source bit.
        if ((dirtyFlags & 63L) != 0L) {
            ObservableField<String> remarkObs;
            // 50 is 2, 16 and 32: a payee-name change, a model swap or a full rebind.
            if ((dirtyFlags & 50L) != 0L) {
                if (viewModel != null) {
                    remarkObs = viewModel.getPayeeName();
                } else {
                    remarkObs = null;
                }

                // Registering replaces whatever slot 1 observed before, so after a model swap only
                // the new field's changes set bit 2.
                this.updateRegistration(1, remarkObs);
                if (remarkObs != null) {
                    remarkTextObs = remarkObs.get();
                }
            }

            // 61 is 1, 4, 8, 16 and 32.
            if ((dirtyFlags & 61L) != 0L) {
                ObservableField<String> amountObs;
                if (viewModel != null) {
                    amountObs = viewModel.getAmount();
                } else {
                    amountObs = null;
                }

                this.updateRegistration(2, amountObs);
                if (amountObs != null) {
                    amountTextObs = amountObs.get();
                }

                // True for both a null and an empty amount.
                textEmpty = TextUtils.isEmpty(amountTextObs);
                // Bit 64 marks a non-empty amount, and only then is the submit-enabled field read
                // for setEnabled().
                if ((dirtyFlags & 53L) != 0L) {
                    if (textEmpty) {
                        dirtyFlags |= 128L;
                    } else {
                        dirtyFlags |= 64L;
                    }
                }

                // Bit 256 works the same way for the alpha value, so that field is read only when
                // the amount has text.
                if ((dirtyFlags & 60L) != 0L) {
                    if (textEmpty) {
                        dirtyFlags |= 512L;
                    } else {
                        dirtyFlags |= 256L;
                    }
                }
            }

            if ((dirtyFlags & 48L) != 0L && viewModel != null) {
                SureClickListener sureListener = this.sureClickListener;
                if (sureListener == null) {
                    sureListener = new SureClickListener();
                    this.sureClickListener = sureListener;
                }

                viewModelSureAndroidViewViewOnClickListener = sureListener.withViewModel(viewModel);
            }

            if ((dirtyFlags & 64L) != 0L) {
                ObservableField<Boolean> submitEnabledObs;
                if (viewModel != null) {
                    submitEnabledObs = viewModel.getSubmitEnabled();
                } else {
                    submitEnabledObs = null;
                }

                // Slot 0 sets bit 1 on change.
                this.updateRegistration(0, submitEnabledObs);
                Boolean viewModelSubmitEnabledGet = null;
                if (submitEnabledObs != null) {
                    viewModelSubmitEnabledGet = submitEnabledObs.get();
                }

                // safeUnbox turns a missing value into false.
                submitEnabledObsValue = safeUnbox(viewModelSubmitEnabledGet);
            }

            if ((dirtyFlags & 256L) != 0L) {
                ObservableField<Boolean> submitEnabledObs;
                if (viewModel != null) {
                    submitEnabledObs = viewModel.getSubmitEnabled();
                } else {
                    submitEnabledObs = null;
                }

                // The same submit-enabled field is also observed through slot 3, which sets bit 8.
                // Slot 0 feeds setEnabled() and slot 3 feeds the alpha.
                this.updateRegistration(3, submitEnabledObs);
                Boolean viewModelSubmitEnabledGet1 = null;
                if (submitEnabledObs != null) {
                    viewModelSubmitEnabledGet1 = submitEnabledObs.get();
                }

                viewModelSubmitEnabledObsValue = safeUnbox(viewModelSubmitEnabledGet1);
            }
        }

        boolean submitEnabled = false;
        boolean viewModelSubmitEnabedObsValue1 = false;
        if ((dirtyFlags & 53L) != 0L) {
            // Example: amount "10" with the field false gives true; "10" with the field true gives
            // false; an empty amount gives false whatever the field holds.
            submitEnabled = !textEmpty && !submitEnabledObsValue;
        }

        float alphavalue = 0.0F;
        // Example: an empty amount gives 0.3; "10" with the field true gives 0.3; "10" with the
        // field false gives 1.0.
        if ((dirtyFlags & 60L) != 0L) {
            if (textEmpty) {
                viewModelSubmitEnabedObsValue1 = true;
            } else {
                viewModelSubmitEnabedObsValue1 = viewModelSubmitEnabledObsValue;
            }

            if ((dirtyFlags & 60L) != 0L) {
                if (viewModelSubmitEnabedObsValue1) {
                    dirtyFlags |= 2048L;
                } else {
                    dirtyFlags |= 1024L;
                }
            }

            // Dim the button while it cannot be used
            alphavalue = viewModelSubmitEnabedObsValue1 ? 0.3F : 1.0F;
        }

        // setAlpha() exists only from API 11, so older builds skip the dimming.
        if ((dirtyFlags & 60L) != 0L && getBuildSdkInt() >= 11) {
            this.sureButton.setAlpha(alphavalue);
        }

        if ((dirtyFlags & 53L) != 0L) {
            this.sureButton.setEnabled(submitEnabled);
        }

        // Runs on a model swap or a full rebind, and sets null when there is no view model.
        if ((dirtyFlags & 48L) != 0L) {
            this.sureButton.setOnClickListener(viewModelSureAndroidViewViewOnClickListener);
        }

        // 52 is 4, 16 and 32.
        if ((dirtyFlags & 52L) != 0L) {
            TextViewBindingAdapter.setText(this.amountEdit, amountTextObs);
        }

        // Bit 32 is set only by invalidateAll(). The text watchers are therefore attached once per full rebind
        // and are not stacked on every change.
        if ((dirtyFlags & 32L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.amountEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.amountCallback);
            TextViewBindingAdapter.setTextWatcher(this.remarkEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.remarkCallback);
        }

        if ((dirtyFlags & 50L) != 0L) {
            TextViewBindingAdapter.setText(this.remarkEdit, remarkTextObs);
        }
    }

    @NonNull
    public static RechargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RechargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil resolves the binding class from the layout id and attaches to root when
        // asked.
        return (RechargeBinding) DataBindingUtil.inflate(inflater, R.layout.activity_recharge, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static RechargeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RechargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so layout params from a parent are not applied; bind() then
        // checks the tag.
        return bind(inflater.inflate(R.layout.activity_recharge, null, false), bindingComponent);
    }

    @NonNull
    public static RechargeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RechargeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root inflated from activity_recharge carries this tag; any other view throws.
        if (!"layout/activity_recharge_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new RechargeBinding(bindingComponent, view);
        }
    }

    static {
        // Slots 0 to 3 are missing here because those views are found by their binding tags
        // instead of by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_view, 4);
        sViewsWithIds.put(R.id.tv, 5);
        sViewsWithIds.put(R.id.tv_symbol, 6);
        sViewsWithIds.put(R.id.rl_recharge_remark, 7);
        sViewsWithIds.put(R.id.tv_remark, 8);
    }

    public static class SureClickListener implements View.OnClickListener {
        private RechargeViewModel viewModel;

        public RechargeBinding.SureClickListener withViewModel(RechargeViewModel viewModel) {
            this.viewModel = viewModel;
            // Returns null for a null model, so the button gets no click listener.
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // executeBindings() calls withViewModel() only with a non-null model, so the listener
            // it attaches always holds one.
            this.viewModel.sure(view);
        }
    }
}
