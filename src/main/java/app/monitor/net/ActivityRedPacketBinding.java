/*
 * Keeps the red packet screen's views in step with a RedPacketViewModel in both directions.
 * Setting a view model through setViewModel or setVariable sets a dirty bit and asks for a rebind.
 * executeBindings then takes and clears the dirty bits under the object lock, reads the model's
 * observable fields, registers for their changes under local ids 0 to 8, and writes text,
 * visibility, enabled state, alpha and click listeners. A later change to a registered field
 * reaches onFieldChange, which sets that field's bit so the next pass redoes only the views that
 * depend on it. Typing in an edit box runs its inverse listener, which writes the text back into
 * the model.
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

import com.welmebex.wepay.ui.viewModel.RedPacketViewModel;
import com.sk.weichat.R;

/**
 * Two-way binding between the red packet layout and RedPacketViewModel. Observable fields push
 * values into the views through executeBindings(), and the edit boxes write back through the inverse listeners.
 */
public class ActivityRedPacketBinding extends ViewDataBinding {

    /**
     * Null because this layout maps no included layouts. mapBindings receives it together with
     * sViewsWithIds, which the static block fills.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppCompatEditText amountEdit;
    @NonNull
    public final CardView cardPanel;
    @NonNull
    public final Button sendButton;
    @NonNull
    public final CardView cardPanel2;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final AppCompatEditText receiverEdit;
    @NonNull
    private final AppCompatEditText symbolEdit;
    @NonNull
    private final AppCompatEditText remarkEdit;
    @NonNull
    public final AppCompatEditText numberEdit;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final TextView redNumView;
    @NonNull
    public final RelativeLayout receiverRow;
    @NonNull
    public final RelativeLayout symbolRow;
    @NonNull
    public final RelativeLayout remarkRow;
    @NonNull
    public final RelativeLayout noteRow;
    @NonNull
    public final RelativeLayout numberRow;
    @NonNull
    public final RelativeLayout amountRow;
    @NonNull
    public final AppCompatEditText noteEdit;
    @NonNull
    public final TextView symbolView;
    @NonNull
    public final TextView sendHintView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView amountView;
    @NonNull
    public final TextView numberView;
    @NonNull
    public final TextView receiverView;
    @NonNull
    public final TextView remarkView;
    @NonNull
    public final TextView remarkView2;
    @NonNull
    public final TextView symbolLabelView;
    /**
     * Inverse half of the amount box's two-way binding. setTextWatcher attaches it during the
     * first full pass, and it runs on each text change in amountEdit.
     */
    private final InverseBindingListener amountListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the box's current text as a String, so the value written back always matches
            // what is on screen.
            String value = TextViewBindingAdapter.getTextString(ActivityRedPacketBinding.this.amountEdit);
            RedPacketViewModel vm = ActivityRedPacketBinding.this.viewModel;
            // With no view model bound, the edit is dropped: the box keeps the typed text and
            // nothing in the model changes.
            boolean setLocalFlag = vm != null;
            if (setLocalFlag) {
                android.databinding.ObservableField<java.lang.String> vmAmount = vm.getAmount();
                boolean setValue = vmAmount != null;
                if (setValue) {
                    // Setting the field notifies its observers. This binding registered that field
                    // under local id 3, so onFieldChange sets bit 0x8 and the next pass writes the
                    // value back into amountEdit. TextViewBindingAdapter.setText returns early
                    // when the text is unchanged, which keeps the cursor in place and stops a
                    // write-back loop.
                    vmAmount.set(value);

                }
            }
        }
    };
    /**
     * Same pattern as amountListener: copies receiverEdit's text into the view model's receiver
     * field when a view model and that field exist.
     */
    private final InverseBindingListener receiverListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(ActivityRedPacketBinding.this.receiverEdit);
            RedPacketViewModel vm = ActivityRedPacketBinding.this.viewModel;
            boolean setLocalFlag = vm != null;
            if (setLocalFlag) {
                android.databinding.ObservableField<java.lang.String> vmReceiver = vm.getReceiver();
                boolean setValue = vmReceiver != null;
                if (setValue) {
                    vmReceiver.set(value);

                }
            }
        }
    };
    /**
     * Same pattern as amountListener for symbolEdit and the view model's symbol field.
     */
    private final InverseBindingListener symbolListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            String value = TextViewBindingAdapter.getTextString(ActivityRedPacketBinding.this.symbolEdit);
            RedPacketViewModel vm = ActivityRedPacketBinding.this.viewModel;
            boolean setLocalFlag = vm != null;
            if (setLocalFlag) {
                android.databinding.ObservableField<java.lang.String> vmSymbol = vm.getSymbol();
                boolean setValue = vmSymbol != null;
                if (setValue) {
                    vmSymbol.set(value);

                }
            }
        }
    };
    private final InverseBindingListener remarkListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(ActivityRedPacketBinding.this.remarkEdit);
            RedPacketViewModel vm = ActivityRedPacketBinding.this.viewModel;
            boolean setLocalFlag = vm != null;
            if (setLocalFlag) {
                android.databinding.ObservableField<java.lang.String> vmReceiver = vm.getReceiver();
                boolean setValue = vmReceiver != null;
                if (setValue) {
                    vmReceiver.set(value);

                }
            }
        }
    };
    /**
     * Same pattern as amountListener for numberEdit and the view model's number field. A change
     * here sets bit 0x80, which also recomputes the send button's state.
     */
    private final InverseBindingListener numberListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(ActivityRedPacketBinding.this.numberEdit);
            RedPacketViewModel vm = ActivityRedPacketBinding.this.viewModel;
            boolean setLocalFlag = vm != null;
            if (setLocalFlag) {
                android.databinding.ObservableField<java.lang.String> vmNumber = vm.getNumber();
                boolean setValue = vmNumber != null;
                if (setValue) {
                    vmNumber.set(value);

                }
            }
        }
    };
    /**
     * Same pattern as amountListener for noteEdit and the view model's note field. A change here
     * sets bit 0x40, which also recomputes the send button's state.
     */
    private final InverseBindingListener noteListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(ActivityRedPacketBinding.this.noteEdit);
            RedPacketViewModel vm = ActivityRedPacketBinding.this.viewModel;
            boolean setLocalFlag = vm != null;
            if (setLocalFlag) {
                android.databinding.ObservableField<java.lang.String> vmNote = vm.getNote();
                boolean setValue = vmNote != null;
                if (setValue) {
                    vmNote.set(value);

                }
            }
        }
    };
    // Bits 0x1-0x100 mark changed observed fields, 0x200 a new view model, 0x400 a full rebind.
    private long dirtyFlags = -1;
    /**
     * executeBindings copies this once per pass into a local. When it is null, every field read
     * yields null, so the bound texts are cleared, the click listeners are removed and the
     * visibility switch takes its false side.
     */
    @Nullable
    private RedPacketViewModel viewModel;
    /**
     * Created on the first pass that has a view model, then reused. withViewModel points it at the
     * current model on each pass that sets bit 0x200.
     */
    private RedPacketClickHandler clickHandler;

    /**
     * The 9 passed to super is the number of local observable ids (0 to 8) that executeBindings
     * registers. The 27 is the size of the view array that mapBindings fills.
     */
    public ActivityRedPacketBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 9);
        final Object[] bindings = mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds);
        // Indices 0 to 15 come from the binding tags written into the layout. Indices 16 to 26
        // come from the ids listed in sViewsWithIds.
        this.amountEdit = (AppCompatEditText) bindings[5];
        // Clearing the binding tag after mapping leaves the view's tag free for other use.
        this.amountEdit.setTag(null);
        this.cardPanel = (CardView) bindings[4];
        this.cardPanel.setTag(null);
        this.sendButton = (Button) bindings[15];
        this.sendButton.setTag(null);
        this.cardPanel2 = (CardView) bindings[11];
        this.cardPanel2.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.receiverEdit = (AppCompatEditText) bindings[10];
        this.receiverEdit.setTag(null);
        this.symbolEdit = (AppCompatEditText) bindings[2];
        this.symbolEdit.setTag(null);
        this.remarkEdit = (AppCompatEditText) bindings[3];
        this.remarkEdit.setTag(null);
        this.numberEdit = (AppCompatEditText) bindings[9];
        this.numberEdit.setTag(null);
        this.cancelButton = (Button) bindings[14];
        this.cancelButton.setTag(null);
        // Views reached only through sViewsWithIds carry no binding tag, so there is no tag to
        // clear on them.
        this.redNumView = (TextView) bindings[23];
        this.receiverRow = (RelativeLayout) bindings[12];
        this.receiverRow.setTag(null);
        this.symbolRow = (RelativeLayout) bindings[6];
        this.symbolRow.setTag(null);
        this.remarkRow = (RelativeLayout) bindings[8];
        this.remarkRow.setTag(null);
        this.noteRow = (RelativeLayout) bindings[17];
        this.numberRow = (RelativeLayout) bindings[25];
        this.amountRow = (RelativeLayout) bindings[1];
        this.amountRow.setTag(null);
        this.noteEdit = (AppCompatEditText) bindings[7];
        this.noteEdit.setTag(null);
        this.symbolView = (TextView) bindings[22];
        this.sendHintView = (TextView) bindings[13];
        this.sendHintView.setTag(null);
        this.titleView = (TextView) bindings[19];
        this.amountView = (TextView) bindings[21];
        this.numberView = (TextView) bindings[24];
        this.receiverView = (TextView) bindings[16];
        this.remarkView = (TextView) bindings[18];
        this.remarkView2 = (TextView) bindings[26];
        this.symbolLabelView = (TextView) bindings[20];
        // Stores this binding on the root view so that the data binding library can find it from
        // the view.
        setRootTag(root);
        // Requests the first full pass (bit 0x400), which fills every view and attaches the text
        // watchers.
        invalidateAll();
    }

    static {
        sIncludes = null;
        // Maps layout view ids to fixed slots 16 to 26 of the bindings array, so that views with
        // an id but no binding expression can still be exposed as fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_receiver, 16);
        sViewsWithIds.put(com.yitaogouim.wy.R.id.rl_red_packet_remark, 17);
        sViewsWithIds.put(R.id.tv_remark, 18);
        sViewsWithIds.put(R.id.tv, 19);
        sViewsWithIds.put(R.id.tv_symbol, 20);
        sViewsWithIds.put(com.yitaogouim.wy.R.id.tv_amount, 21);
        sViewsWithIds.put(R.id.symbol, 22);
        sViewsWithIds.put(R.id.red_num, 23);
        sViewsWithIds.put(R.id.tv_num, 24);
        sViewsWithIds.put(com.yitaogouim.wy.R.id.rl_red_packet_remark2, 25);
        sViewsWithIds.put(R.id.tv_remark2, 26);
    }

    /**
     * Assigns 0x400 rather than ORing it in. Every block in executeBindings tests a mask that
     * includes 0x400, so one pass after this redoes all views and any bits that were dropped are
     * covered.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * Reports pending work for any nonzero bit, including the initial -1 the field holds before
     * the constructor calls invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 1 is bound here, and it goes to setViewModel. Any other id returns false so
     * the caller knows this layout ignores it. A value of the wrong type fails the cast with a
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((RedPacketViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable RedPacketViewModel ViewModel) {
        // The field is assigned outside the lock, and bit 0x200 then makes every
        // view-model-dependent block in executeBindings() re-read its value.
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x200L;
        }
        // Tells the binding's own property listeners that variable id 1 changed.
        notifyPropertyChanged(1);
        // Schedules executeBindings instead of running it now, so several changes made in a row
        // are applied in one pass.
        super.requestRebind();
    }

    @Nullable
    public RedPacketViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * Called by the data binding library when an observable registered under localFieldId changes.
     * It returns true when a dirty bit was set, which makes the library schedule a rebind; unknown
     * ids return false. Going by the registrations in executeBindings, ids 0 and 4 both carry the
     * sendable field, 3 carries amount, 6 carries note, 7 carries number and 8 carries symbol.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelSwitch((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelReceiver((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onChangeViewModelTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3:
                return onChangeViewModelMessage((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4:
                return onChangeViewModelSendable((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 5:
                return onChangeViewModelRemarkEmpty((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 6:
                return onChangeViewModelSymbol((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7:
                return onChangeViewModelRemark((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8:
                return onChangeViewModelNumber((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    /**
     * Handles id 0, the sendable field as read for the send button's enabled state. Only fieldId
     * 0, the whole-value change that ObservableField.set reports, sets bit 0x1; any other fieldId
     * is ignored.
     */
    private boolean onChangeViewModelSwitch(android.databinding.ObservableField<Boolean> ViewModelSwitch, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    /**
     * Handles id 1, the receiver field. Bit 0x2 redoes the 0x602 block, which reads the receiver
     * and writes it into the edit boxes.
     */
    private boolean onChangeViewModelReceiver(android.databinding.ObservableField<java.lang.String> ViewModelReceiver, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    /**
     * Handles id 2, the title field. Bit 0x4 redoes sendHintView's text.
     */
    private boolean onChangeViewModelTitle(android.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    /**
     * Handles id 3, which executeBindings registers for the amount field. Bit 0x8 redoes
     * amountEdit's text and the cancel button's enabled state.
     */
    private boolean onChangeViewModelMessage(android.databinding.ObservableField<java.lang.String> ViewModelMessage, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    /**
     * Handles id 4, the second registration of the sendable field, used for the alpha values. It
     * sets bit 0x10.
     */
    private boolean onChangeViewModelSendable(android.databinding.ObservableField<Boolean> ViewModelSendable, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    /**
     * Handles id 5, the remark-empty flag. Bit 0x20 redoes the visibility of the two groups of
     * views.
     */
    private boolean onChangeViewModelRemarkEmpty(android.databinding.ObservableField<Boolean> ViewModelRemarkEmpty, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    /**
     * Handles id 6, which executeBindings registers for the note field. Bit 0x40 redoes noteEdit's
     * text and the send button's state.
     */
    private boolean onChangeViewModelSymbol(android.databinding.ObservableField<java.lang.String> ViewModelSymbol, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x40L;
                }
                return true;
        }
        return false;
    }

    /**
     * Handles id 7, which executeBindings registers for the number field. Bit 0x80 redoes
     * numberEdit's text and the send button's state.
     */
    private boolean onChangeViewModelRemark(android.databinding.ObservableField<java.lang.String> ViewModelRemark, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x80L;
                }
                return true;
        }
        return false;
    }

    /**
     * Handles id 8, which executeBindings registers for the symbol field. Bit 0x100 redoes
     * symbolEdit's text.
     */
    private boolean onChangeViewModelNumber(android.databinding.ObservableField<java.lang.String> ViewModelNumber, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x100L;
                }
                return true;
        }
        return false;
    }

    /**
     * Runs in three phases. It reads the fields selected by the low bits, derives extra bits for
     * the branches of each conditional, then writes only the views whose masks match. Each mask
     * ORs 0x600 with the field bits it depends on, so a new view model or a full rebind always
     * matches.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and reset under the lock. A change that arrives while the pass runs
        // sets a fresh bit for the next pass instead of being wiped out at the end of this one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Reading the view model into a local keeps one model for the whole pass, even if
        // setViewModel runs at the same time.
        RedPacketViewModel viewModel = this.viewModel;
        java.lang.String viewModelSymbolGet = null;
        RedPacketClickHandler viewModelJavaLangObjectNullViewModelClickHandlerOfViewModelClickHandlerOfViewModelClickHandler = null;
        java.lang.String viewModelReceiverGet = null;
        java.lang.String viewModelAmountGet = null;
        int viewModelSwitchViewVISIBLEViewVISIBLE8VIEWVISIBLE = 0;
        int viewModelSwitchViewGONEViewGONE8VIEWVISIBLE = 0;
        boolean viewModelAmountEmpty = false;
        boolean viewModelNoteEmpty = false;
        java.lang.String viewModelTitleGet = null;
        java.lang.String viewModelNumberGet = null;
        java.lang.String viewModelNoteGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelNumber = null;
        // Higher dirty bits record which side of each conditional expression applies.
        if ((dirtyFlags & 0x7ff) != 0) {
            if ((dirtyFlags & 0x602) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelReceiver = null;
                if (viewModel != null) {
                    viewModelReceiver = viewModel.getReceiver();
                }
                // Registering under the same id replaces the earlier observer, so after a model
                // swap the old field is no longer watched. A null field only drops the observer.
                updateRegistration(1, viewModelReceiver);


                if (viewModelReceiver != null) {
                    viewModelReceiverGet = viewModelReceiver.get();
                }
            }
            if ((dirtyFlags & 0x604) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelTitle = null;
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                }
                updateRegistration(2, viewModelTitle);


                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            // Mask 0x619 covers amount (0x8) and both sendable bits (0x1, 0x10), because the
            // cancel button's enabled state and alpha depend on the amount being empty.
            if ((dirtyFlags & 0x619) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelAmount = null;
                if (viewModel != null) {
                    viewModelAmount = viewModel.getAmount();
                }
                updateRegistration(3, viewModelAmount);


                if (viewModelAmount != null) {
                    viewModelAmountGet = viewModelAmount.get();
                }
                // TextUtils.isEmpty is true for both null and "", so a missing amount field counts
                // as empty.
                viewModelAmountEmpty = TextUtils.isEmpty(viewModelAmountGet);
                // Bit 0x80000 means the amount is non-empty, and only then is sendable read
                // further down for cancelEnabled. When the amount is empty, the result is false
                // without that read.
                if ((dirtyFlags & 0x609) != 0) {
                    if (viewModelAmountEmpty) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                // Likewise, bit 0x200000 lets the alpha path read sendable only when the amount is
                // non-empty.
                if ((dirtyFlags & 0x618) != 0) {
                    if (viewModelAmountEmpty) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
            }
            if ((dirtyFlags & 0x620) != 0) {
                android.databinding.ObservableField<Boolean> viewModelRemarkEmpty = null;
                if (viewModel != null) {
                    viewModelRemarkEmpty = viewModel.isRemarkEmpty();
                }
                updateRegistration(5, viewModelRemarkEmpty);


                // safeUnbox turns a null Boolean into false, so a missing flag selects the second
                // set of views.
                boolean viewModelRemarkEmptyGet = ViewDataBinding.safeUnbox(viewModelRemarkEmpty != null ? viewModelRemarkEmpty.get() : null);
                if ((dirtyFlags & 0x620) != 0) {
                    if (viewModelRemarkEmptyGet) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }

                boolean viewModelRemarkEmptyTRUEViewModelRemarkEmptyFALSE = !viewModelRemarkEmptyGet;
                // For example, a flag of true shows cardPanel, cancelButton and amountRow, and
                // hides sendButton, cardPanel2 and the receiver, symbol and remark rows. A flag of
                // false does the reverse.
                viewModelSwitchViewVISIBLEViewVISIBLE8VIEWVISIBLE = viewModelRemarkEmptyGet ? android.view.View.VISIBLE : android.view.View.GONE;
                viewModelSwitchViewGONEViewGONE8VIEWVISIBLE = viewModelRemarkEmptyTRUEViewModelRemarkEmptyFALSE ? android.view.View.VISIBLE : android.view.View.GONE;
                if ((dirtyFlags & 0x620) != 0) {
                    if (viewModelRemarkEmptyTRUEViewModelRemarkEmptyFALSE) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
            }
            // Mask 0x6d1 includes number (0x80) and both sendable bits, because the send button's
            // state needs to know whether the note is empty.
            if ((dirtyFlags & 0x6d1) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelNote = null;
                if (viewModel != null) {
                    viewModelNote = viewModel.getNote();
                }
                updateRegistration(6, viewModelNote);


                if (viewModelNote != null) {
                    viewModelNoteGet = viewModelNote.get();
                }
                viewModelNoteEmpty = TextUtils.isEmpty(viewModelNoteGet);
                // Bit 0x8000000 means the note is non-empty, and only then is the number read to
                // decide whether the send input is complete.
                if ((dirtyFlags & 0x6d1) != 0) {
                    if (viewModelNoteEmpty) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
            }
            // Reads the number field for numberEdit's text. The send-button path reads it again
            // further down when bit 0x8000000 is set.
            if ((dirtyFlags & 0x680) != 0) {
                if (viewModel != null) {
                    viewModelNumber = viewModel.getNumber();
                }
                updateRegistration(7, viewModelNumber);


                if (viewModelNumber != null) {
                    viewModelNumberGet = viewModelNumber.get();
                }
            }
            if ((dirtyFlags & 0x700) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelSymbol = null;
                if (viewModel != null) {
                    viewModelSymbol = viewModel.getSymbol();
                }
                updateRegistration(8, viewModelSymbol);


                if (viewModelSymbol != null) {
                    viewModelSymbolGet = viewModelSymbol.get();
                }
            }
            if ((dirtyFlags & 0x600) != 0) {
                if (viewModel != null) {
                    if (clickHandler == null) {
                        clickHandler = new RedPacketClickHandler();
                    }
                    // withViewModel returns the handler itself for a non-null model. When there is
                    // no model the local stays null, which removes the click listeners.
                    viewModelJavaLangObjectNullViewModelClickHandlerOfViewModelClickHandlerOfViewModelClickHandler = clickHandler.withViewModel(viewModel);
                }
            }
        }
        Boolean viewModelSendableValue = null;
        boolean viewModelSendableGet = false;
        android.databinding.ObservableField<Boolean> viewModelSendable = null;
        // Reached only when the amount is non-empty. The value read here feeds cancelEnabled.
        if ((dirtyFlags & 0x80000) != 0) {
            if (viewModel != null) {
                viewModelSendable = viewModel.isSendable();
            }
            updateRegistration(0, viewModelSendable);


            if (viewModelSendable != null) {
                viewModelSendableValue = viewModelSendable.get();
            }
            viewModelSendableGet = ViewDataBinding.safeUnbox(viewModelSendableValue);
        }
        Boolean viewModelSendableValue1 = null;
        boolean viewModelSendableGet1 = false;
        android.databinding.ObservableField<Boolean> viewModelSendable1 = null;
        // Reached only when the amount is non-empty. The value read here feeds cancelAlpha.
        if ((dirtyFlags & 0x200000) != 0) {
            if (viewModel != null) {
                viewModelSendable1 = viewModel.isSendable();
            }
            updateRegistration(4, viewModelSendable1);


            if (viewModelSendable1 != null) {
                viewModelSendableValue1 = viewModelSendable1.get();
            }
            viewModelSendableGet1 = ViewDataBinding.safeUnbox(viewModelSendableValue1);
        }
        boolean sendInputEmpty = false;
        // Reached only when the note is non-empty. sendInputEmpty becomes true when the number is
        // empty.
        if ((dirtyFlags & 0x8000000) != 0) {
            if (viewModel != null) {
                viewModelNumber = viewModel.getNumber();
            }
            updateRegistration(7, viewModelNumber);


            if (viewModelNumber != null) {
                viewModelNumberGet = viewModelNumber.get();
            }
            sendInputEmpty = TextUtils.isEmpty(viewModelNumberGet);
        }
        boolean cancelEnabled = false;
        if ((dirtyFlags & 0x609) != 0) {
            // For example, amount "5" with sendable false gives true, amount "5" with sendable
            // true gives false, and an empty amount always gives false.
            cancelEnabled = viewModelAmountEmpty ? false : !viewModelSendableGet;
        }
        float sendAlpha = 0.0f;
        float cancelAlpha = 0.0f;
        if ((dirtyFlags & 0x618) != 0) {
            // An empty amount dims the button. Otherwise the sendable value decides. For example,
            // amount "" gives an alpha of 0.3, and amount "5" with sendable false gives 1.0.
            boolean cancelDimmed = viewModelAmountEmpty ? true : viewModelSendableGet1;
            if ((dirtyFlags & 0x618) != 0) {
                if (cancelDimmed) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
            cancelAlpha = cancelDimmed ? 0.3f : 1.0f;
        }
        if ((dirtyFlags & 0x6d1) != 0) {
            // Together with the number check above, this makes sendInputEmpty true when either the
            // note or the number is empty. For example, note "hi" with number "" gives true.
            if (viewModelNoteEmpty) {
                sendInputEmpty = true;
            }
            if ((dirtyFlags & 0x6c1) != 0) {
                if (sendInputEmpty) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            if ((dirtyFlags & 0x6d0) != 0) {
                if (sendInputEmpty) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
        } else {
            // Without any 0x6d1 bit, no send-button output is written in this pass, so the value
            // is only a placeholder.
            sendInputEmpty = false;
        }
        boolean sendEnabled = false;
        // Bit 0x8000 is set only when both note and number are present. Sendable is then read for
        // the enabled state.
        if ((dirtyFlags & 0x8000) != 0) {
            if (viewModel != null) {
                viewModelSendable = viewModel.isSendable();
            }
            updateRegistration(0, viewModelSendable);


            // Falls back to the value read earlier in this pass when the field is missing.
            viewModelSendableGet = ViewDataBinding.safeUnbox(viewModelSendable != null ? viewModelSendable.get() : viewModelSendableValue);
        }
        if ((dirtyFlags & 0x20000) != 0) {
            if (viewModel != null) {
                viewModelSendable1 = viewModel.isSendable();
            }
            updateRegistration(4, viewModelSendable1);


            viewModelSendableGet1 = ViewDataBinding.safeUnbox(viewModelSendable1 != null ? viewModelSendable1.get() : viewModelSendableValue1);
        }
        // For example, note "hi", number "3" and sendable false enable the button. An empty note
        // or number, or sendable true, leaves it disabled.
        if ((dirtyFlags & 0x6c1) != 0 && (sendInputEmpty ? false : !viewModelSendableGet)) {
            sendEnabled = true;
        }
        if ((dirtyFlags & 0x6d0) != 0) {
            if (sendInputEmpty) {
                // Missing input dims the send button whatever sendable holds.
                viewModelSendableGet1 = true;
            }
            if ((dirtyFlags & 0x6d0) != 0) {
                if (viewModelSendableGet1) {
                    dirtyFlags |= 0x4000000L;
                } else {
                    dirtyFlags |= 0x2000000L;
                }
            }
            // For example, complete input with sendable false gives 1.0, and with sendable true
            // gives 0.3.
            sendAlpha = viewModelSendableGet1 ? 0.3f : 1.0f;
        }
        if ((dirtyFlags & 0x608) != 0) {
            // Writes the amount read under 0x619. The narrower mask 0x608 skips this write when
            // only a sendable bit changed.
            TextViewBindingAdapter.setText(this.amountEdit, viewModelAmountGet);
        }
        if ((dirtyFlags & 0x400) != 0) {
            // Watchers are attached only on a full rebind (0x400), which the constructor requests
            // through invalidateAll(), so each edit box receives its listener once rather than on every pass.
            TextViewBindingAdapter.setTextWatcher(this.amountEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, amountListener);
            TextViewBindingAdapter.setTextWatcher(this.receiverEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, receiverListener);
            TextViewBindingAdapter.setTextWatcher(this.symbolEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, symbolListener);
            TextViewBindingAdapter.setTextWatcher(this.remarkEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, remarkListener);
            TextViewBindingAdapter.setTextWatcher(this.numberEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, numberListener);
            TextViewBindingAdapter.setTextWatcher(this.noteEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, noteListener);
        }
        // Applies the two visibility values computed from the remark-empty flag, so exactly one of
        // the two groups is shown.
        if ((dirtyFlags & 0x620) != 0) {
            this.cardPanel.setVisibility(viewModelSwitchViewVISIBLEViewVISIBLE8VIEWVISIBLE);
            this.sendButton.setVisibility(viewModelSwitchViewGONEViewGONE8VIEWVISIBLE);
            this.cardPanel2.setVisibility(viewModelSwitchViewGONEViewGONE8VIEWVISIBLE);
            this.cancelButton.setVisibility(viewModelSwitchViewVISIBLEViewVISIBLE8VIEWVISIBLE);
            this.receiverRow.setVisibility(viewModelSwitchViewGONEViewGONE8VIEWVISIBLE);
            this.symbolRow.setVisibility(viewModelSwitchViewGONEViewGONE8VIEWVISIBLE);
            this.remarkRow.setVisibility(viewModelSwitchViewGONEViewGONE8VIEWVISIBLE);
            this.amountRow.setVisibility(viewModelSwitchViewVISIBLEViewVISIBLE8VIEWVISIBLE);
        }
        if ((dirtyFlags & 0x6d0) != 0) {
            // Alpha is applied only when getBuildSdkInt() is at least 11. Otherwise the button keeps its
            // current alpha.
            if (getBuildSdkInt() >= 11) {
                this.sendButton.setAlpha(sendAlpha);
            }
        }
        if ((dirtyFlags & 0x6c1) != 0) {
            // Uses the value computed under the same mask 0x6c1, so the send button is only
            // enabled while both inputs are filled.
            this.sendButton.setEnabled(sendEnabled);
        }
        // Both buttons share one listener. When there is no view model it is null, which leaves
        // the buttons without a click action.
        if ((dirtyFlags & 0x600) != 0) {
            this.sendButton.setOnClickListener(viewModelJavaLangObjectNullViewModelClickHandlerOfViewModelClickHandlerOfViewModelClickHandler);
            this.cancelButton.setOnClickListener(viewModelJavaLangObjectNullViewModelClickHandlerOfViewModelClickHandlerOfViewModelClickHandler);
        }
        if ((dirtyFlags & 0x602) != 0) {
            TextViewBindingAdapter.setText(this.receiverEdit, viewModelReceiverGet);
            TextViewBindingAdapter.setText(this.remarkEdit, viewModelReceiverGet);
        }
        if ((dirtyFlags & 0x700) != 0) {
            // Writes the symbol read under 0x700.
            TextViewBindingAdapter.setText(this.symbolEdit, viewModelSymbolGet);
        }
        if ((dirtyFlags & 0x680) != 0) {
            // Writes the number read under 0x680.
            TextViewBindingAdapter.setText(this.numberEdit, viewModelNumberGet);
        }
        if ((dirtyFlags & 0x618) != 0) {
            if (getBuildSdkInt() >= 11) {
                this.cancelButton.setAlpha(cancelAlpha);
            }
        }
        if ((dirtyFlags & 0x609) != 0) {
            // Applies cancelEnabled, which stays false whenever the amount is empty.
            this.cancelButton.setEnabled(cancelEnabled);
        }
        if ((dirtyFlags & 0x640) != 0) {
            // Mask 0x640 limits this to note changes or a rebind, even though the note block also
            // runs for number and sendable changes.
            TextViewBindingAdapter.setText(this.noteEdit, viewModelNoteGet);
        }
        if ((dirtyFlags & 0x604) != 0) {
            // The title field is shown in sendHintView.
            TextViewBindingAdapter.setText(this.sendHintView, viewModelTitleGet);
        }
    }

    @NonNull
    public static ActivityRedPacketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRedPacketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityRedPacketBinding) DataBindingUtil.inflate(inflater, R.layout.activity_red_packet, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityRedPacketBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRedPacketBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so that the root tag check runs.
        return bind(inflater.inflate(R.layout.activity_red_packet, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityRedPacketBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRedPacketBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag must equal the tag the data binding build writes for this layout. A view
        // from any other layout throws here instead of being mapped to the wrong slots.
        if (!"layout/activity_red_packet_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRedPacketBinding(bindingComponent, view);
    }

    /**
     * Click listener that forwards clicks to the view model. executeBindings creates one instance
     * and shares it between the send and cancel buttons.
     */
    public static class RedPacketClickHandler implements View.OnClickListener {
        private RedPacketViewModel viewModel;

        public RedPacketClickHandler withViewModel(RedPacketViewModel viewModel) {
            this.viewModel = viewModel;
            // Returning null for a null model lets executeBindings pass the result straight to
            // setOnClickListener and remove the listener.
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(View v) {
            // Both buttons call sure. The clicked view is the only argument that tells send from
            // cancel.
            this.viewModel.sure(v);
        }
    }
}
