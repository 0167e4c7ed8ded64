/*
 * Binds the start screen's layout to a StartViewModel. The constructor maps 24 views once.
 * executeBindings then pushes the model's wallet id into an edit field, dims and disables the
 * confirm button while that id is empty, and wires two click listeners to the model's sure and
 * openWallet actions. Typing flows back the other way through textWatcher, which writes the edit
 * text into the model's walletId field. Setters, the observed field and invalidateAll only set
 * bits in dirtyFlags and request a rebind; executeBindings reads and clears those bits under the
 * same lock and updates only the views those bits select.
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
import android.widget.Spinner;
import android.widget.TextView;

import com.welmebex.wepay.ui.viewModel.StartViewModel;
import com.sk.weichat.R;

/**
 * 起始页
 */
public class ActivityStartBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that are located by id alone to their slot in the array mapBindings returns.
     * Slots 0 to 3 are left out here because the constructor takes those views from their binding
     * tags, which it then clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.mark, 4);
        sViewsWithIds.put(R.id.rl_keyboard, 5);
        sViewsWithIds.put(R.id.keyboard_text, 6);
        sViewsWithIds.put(com.yitaogouim.wy.R.id.spinner_keyboard, 7);
        sViewsWithIds.put(R.id.rl_isOnlySupportBalance, 8);
        sViewsWithIds.put(R.id.tv_isOnlySupportBalance, 9);
        sViewsWithIds.put(com.yitaogouim.wy.R.id.spinner_isOnlySupportBalance, 10);
        sViewsWithIds.put(R.id.rl_Color, 11);
        sViewsWithIds.put(R.id.tv_color_tip, 12);
        sViewsWithIds.put(com.yitaogouim.wy.R.id.spinner_color, 13);
        sViewsWithIds.put(R.id.rl_titleTextColor, 14);
        sViewsWithIds.put(R.id.tv_titleTextColor_tip, 15);
        sViewsWithIds.put(com.yitaogouim.wy.R.id.spinner_titleTextColor, 16);
        sViewsWithIds.put(R.id.rl_buttonColor, 17);
        sViewsWithIds.put(R.id.tv_buttonColor_tip, 18);
        sViewsWithIds.put(com.yitaogouim.wy.R.id.spinner_buttonColor, 19);
        sViewsWithIds.put(R.id.rl_buttonTextColor, 20);
        sViewsWithIds.put(R.id.tv_buttonTextColor_tip, 21);
        sViewsWithIds.put(com.yitaogouim.wy.R.id.spinner_buttonTextColor, 22);
        sViewsWithIds.put(R.id.rl_wallet, 23);
    }

    /**
     * Edit field that is filled from the view model's walletId and written back to it by
     * textWatcher.
     */
    private final AppCompatEditText inputEdit;

    private final ConstraintLayout rootLayout;
    /**
     * Its alpha, enabled state and click listener are set in executeBindings. Most other public
     * views are only located and exposed; besides this one, actionText alone gets a listener.
     */
    public final Button sureButton;
    public final TextView keyboardText;
    public final RelativeLayout onlySupportBalanceLayout;
    public final RelativeLayout keyboardLayout;
    public final RelativeLayout buttonColorLayout;
    public final RelativeLayout buttonTextColorLayout;
    public final RelativeLayout colorLayout;
    public final RelativeLayout titleTextColorLayout;
    public final RelativeLayout markLayout;
    public final RelativeLayout walletLayout;
    public final Spinner keyboardSpinner;
    public final Spinner onlySupportBalanceSpinner;
    public final Spinner buttonColorSpinner;
    public final Spinner buttonTextColorSpinner;
    public final Spinner colorSpinner;
    public final Spinner titleTextColorSpinner;
    public final TextView actionText;
    public final TextView buttonColorTip;
    public final TextView buttonTextColorTip;
    public final TextView colorTip;
    public final TextView onlySupportBalanceTip;
    public final TextView titleTextColorTip;

    /**
     * May be null; the next rebind then clears the edit text, dims and disables the button, and
     * removes both click listeners.
     */
    private StartViewModel viewModel;
    /**
     * Each listener is created on the first bind with a non-null model and reused afterwards;
     * later binds only swap the model it holds.
     */
    private ActivityStartBinding.SureClickListener sureListener;
    private ActivityStartBinding.ViewModelClickListener viewModelListener;

    // 0x1: walletId field changed, 0x2: view model set, 0x4: full rebind
    private long dirtyFlags = -1;

    /**
     * Attached to inputEdit in executeBindings and called on its text changes. It copies the text
     * into viewModel.walletId and does nothing if the model or that field is null. Setting the
     * field reaches onFieldChange, which schedules the rebind that updates the button.
     */
    private InverseBindingListener textWatcher = new InverseBindingListener() {

        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(inputEdit);
            StartViewModel viewModel = ActivityStartBinding.this.viewModel;
            if (viewModel != null) {
                ObservableField<String> walletId = viewModel.getWalletId();
                if (walletId != null) {
                    walletId.set(text);
                }
            }
        }
    };

    /**
     * The 1 passed to super is the number of observable fields tracked, matching registration slot
     * 0 used for walletId. mapBindings fills a 24-slot array from the root's view tree; the tagged
     * views at 0 to 3 have their tags cleared, and invalidateAll at the end schedules the first
     * full bind.
     */
    public ActivityStartBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        sureButton = (Button) bindings[3];
        sureButton.setTag(null);
        keyboardText = (TextView) bindings[6];
        markLayout = (RelativeLayout) bindings[4];
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        inputEdit = (AppCompatEditText) bindings[1];
        inputEdit.setTag(null);
        buttonColorLayout = (RelativeLayout) bindings[17];
        buttonTextColorLayout = (RelativeLayout) bindings[20];
        colorLayout = (RelativeLayout) bindings[11];
        onlySupportBalanceLayout = (RelativeLayout) bindings[8];
        keyboardLayout = (RelativeLayout) bindings[5];
        titleTextColorLayout = (RelativeLayout) bindings[14];
        walletLayout = (RelativeLayout) bindings[23];
        buttonColorSpinner = (Spinner) bindings[19];
        buttonTextColorSpinner = (Spinner) bindings[22];
        colorSpinner = (Spinner) bindings[13];
        onlySupportBalanceSpinner = (Spinner) bindings[10];
        keyboardSpinner = (Spinner) bindings[7];
        titleTextColorSpinner = (Spinner) bindings[16];
        actionText = (TextView) bindings[2];
        actionText.setTag(null);
        buttonColorTip = (TextView) bindings[18];
        buttonTextColorTip = (TextView) bindings[21];
        colorTip = (TextView) bindings[12];
        onlySupportBalanceTip = (TextView) bindings[9];
        titleTextColorTip = (TextView) bindings[15];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces any pending bits with the full-rebind bit 0x4 rather than OR-ing it in. That bit
     * passes every mask in executeBindings and is the only path that attaches textWatcher.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is waiting for executeBindings; the read takes the same lock as
     * every write.
     */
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
     * Only variable id 1 is accepted and routed to setViewModel; any other id returns false, so
     * the caller knows it was not applied. A non-StartViewModel object for id 1 throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((StartViewModel) object);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Marks bit 0x2, so the next executeBindings rebuilds the click listeners and rereads
     * walletId. notifyPropertyChanged(1) tells observers of this binding that variable 1 changed.
     */
    public void setViewModel(@Nullable StartViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public StartViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Local field 0 is the walletId ObservableField registered in executeBindings; changes
     * reported for any other id are ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelText((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Only property id 0, meaning the whole field changed, marks bit 0x1. Returning true lets the
     * base class schedule a rebind, which refreshes the button and edit text but leaves the
     * listeners alone.
     */
    private boolean onChangeViewModelText(ObservableField<String> viewModelText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Snapshots and clears dirtyFlags under the lock, so changes arriving during the bind set
     * fresh bits for the next pass. Mask 7 (any bit) refreshes text, alpha and enabled state; mask
     * 6 (model set or full) reassigns click listeners; mask 4 (full only) attaches the watcher.
     * Example: after typing only 0x1 is set, 0x1 & 6 is 0, and the listeners stay as they are.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ActivityStartBinding.SureClickListener sureListenerSetViewModel = null;
        ObservableField<String> viewModelText = null;
        boolean viewModelTextEnableSureButtonBooleanFalse = false;
        ActivityStartBinding.ViewModelClickListener viewModelListenerSetViewModel = null;
        float sureButtonAndroidAlphaViewModelTextEnableSureButtonFloat03FloatFloat10 = 0.0f;
        StartViewModel viewModel = this.viewModel;
        String viewModelTextGet = null;
        boolean viewModelTextEnableSureButton = false;

        if ((dirtyFlags & 7) != 0) {



            if ((dirtyFlags & 6) != 0) {

                // With a null model both listener locals stay null, so both views lose their click
                // listeners further down.
                if (viewModel != null) {
                    sureListenerSetViewModel = (sureListener == null) ? (sureListener = new ActivityStartBinding.SureClickListener()) : sureListener;
                    sureListenerSetViewModel = sureListenerSetViewModel.setViewModel(viewModel);
                    viewModelListenerSetViewModel = (viewModelListener == null) ? (viewModelListener = new ActivityStartBinding.ViewModelClickListener()) : viewModelListener;
                    viewModelListenerSetViewModel = viewModelListenerSetViewModel.setViewModel(viewModel);
                }
            }
            // read viewModel.walletId
            viewModelText = viewModel != null ? viewModel.getWalletId() : null;

            // Points slot 0 at the current walletId field so its later changes reach
            // onFieldChange; a null field clears the slot.
            updateRegistration(0, viewModelText);


            // A null field leaves the text null; TextUtils.isEmpty returns true for null as well
            // as for a zero-length string.
            if (viewModelText != null) {
                // read viewModel.walletId.get()
                viewModelTextGet = viewModelText.get();
            }

            // read TextUtils.isEmpty(viewModel.walletId.get())
            viewModelTextEnableSureButton = TextUtils.isEmpty(viewModelTextGet);
            if ((dirtyFlags & 7) != 0) {
                if (viewModelTextEnableSureButton) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // read !TextUtils.isEmpty(viewModel.walletId.get())
            viewModelTextEnableSureButtonBooleanFalse = !viewModelTextEnableSureButton;
            // read TextUtils.isEmpty(viewModel.walletId.get()) ?0.3f:1.0f
            sureButtonAndroidAlphaViewModelTextEnableSureButtonFloat03FloatFloat10 = viewModelTextEnableSureButton ? 0.3f : 1.0f;
        }
        // Example: a null or zero-length walletId gives alpha 0.3 and a disabled button, while any
        // non-empty id such as "a1" gives alpha 1.0 and an enabled button.
        if ((dirtyFlags & 7) != 0) {

            // View.setAlpha exists only from API level 11, so builds below that keep the default
            // opacity.
            if(getBuildSdkInt() >= 11){
                this.sureButton.setAlpha(sureButtonAndroidAlphaViewModelTextEnableSureButtonFloat03FloatFloat10);
            }
            this.sureButton.setEnabled(viewModelTextEnableSureButtonBooleanFalse);
            // Pushing the text back into the edit field after it came from the watcher relies on
            // TextViewBindingAdapter.setText to skip equal text and avoid a loop.
            TextViewBindingAdapter.setText(this.inputEdit, viewModelTextGet);
        }
        if ((dirtyFlags & 6) != 0) {

            this.sureButton.setOnClickListener(sureListenerSetViewModel);
            this.actionText.setOnClickListener(viewModelListenerSetViewModel);
        }
        // Runs only on a full rebind, so the watcher is attached after construction or
        // invalidateAll, not on every text change.
        if ((dirtyFlags & 4) != 0) {
            //        inputEdit, beforeTextChanged, onTextChanged, afterTextChanged, textAttrChanged
            TextViewBindingAdapter.setTextWatcher(this.inputEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, textWatcher);
        }
    }
    // Listener Stub Implementations
    public static class SureClickListener implements android.view.View.OnClickListener{
        private StartViewModel viewModel;
        /**
         * Returns null for a null model, so the caller installs no listener rather than one whose
         * click would dereference a null model.
         */
        public SureClickListener setViewModel(StartViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the tapped view to the model's sure action.
            viewModel.sure(arg0);
        }
    }
    public static class ViewModelClickListener implements android.view.View.OnClickListener{
        private StartViewModel viewModel;
        public ViewModelClickListener setViewModel(StartViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Routes taps on actionText to the model's openWallet action.
            this.viewModel.openWallet(arg0);
        }
    }

    /**
     * Inflates through DataBindingUtil with the default component, attaching to root only when
     * attachToRoot is true.
     */
    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityStartBinding)DataBindingUtil
                .inflate(inflater, R.layout.activity_start, root, attachToRoot, bindingComponent);
    }



    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and goes through bind, so the root's layout tag is checked before
     * the binding is built.
     */
    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_start, null, false), bindingComponent);
    }


    @NonNull
    public static ActivityStartBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Rejects any view whose tag is not the activity_start layout tag, because the constructor's
     * fixed slot indices fit only that layout.
     */
    @NonNull
    public static ActivityStartBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_start_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityStartBinding(bindingComponent, view);
    }
}
