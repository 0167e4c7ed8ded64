/*
 * Binds the four text inputs of the open-wallet screen in both directions to String fields of a
 * view model, and drives a confirm button from them. The constructor maps the inflated views, and
 * invalidateAll() then schedules a full pass. setViewModel() and the four field handlers only set
 * bits in dirtyFlags and request a rebind; executeBindings() later takes and clears those bits
 * under the object lock and updates only the views they select. Text typed into an edit flows back
 * through the matching InverseBindingListener into the view model field, and that field in turn
 * marks its own bit. The button is enabled, at full opacity, only when both phone and name are
 * non-empty, and its click is forwarded to the view model's sure(View) through a reused listener.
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
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sk.weichat.R;

/**
 * Generated binding for activity_open_wallet. The dirtyFlags bits are: 0x1 nick, 0x2 name, 0x4
 * cardNo, 0x8 phone, 0x10 viewModel and 0x20 full rebind. 0x40/0x80 and 0x100/0x200 are set only
 * inside executeBindings() for the current pass.
 */
public class ActivityOpenWalletBinding extends ViewDataBinding {

	/**
	 * Maps the resource ids of views that carry no binding expression to their slots, 6 to 12, in
	 * the bindings array built by mapBindings; slots 0 to 5 are the tagged, bound views.
	 */
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	/**
	 * No included layouts are bound, so mapBindings receives null here.
	 */
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.mark, 6);
		sViewsWithIds.put(R.id.rl_name, 7);
		sViewsWithIds.put(R.id.rl_card, 8);
		sViewsWithIds.put(R.id.rl_phone, 9);
		sViewsWithIds.put(R.id.rl_nick, 10);
		sViewsWithIds.put(R.id.rl_profession, 11);
		sViewsWithIds.put(com.yitaogouim.wy.R.id.spinner, 12);
	}
	/**
	 * Slot 8 of the bindings array; like the other RelativeLayouts and the spinner, it is exposed
	 * to callers but never touched by executeBindings().
	 */
	@android.support.annotation.NonNull
	public final android.widget.RelativeLayout cardLayout;
	@android.support.annotation.NonNull
	public final android.widget.RelativeLayout markLayout;
	@android.support.annotation.NonNull
	public final android.widget.RelativeLayout nameLayout;
	@android.support.annotation.NonNull
	public final android.widget.RelativeLayout nickLayout;
	@android.support.annotation.NonNull
	public final android.widget.RelativeLayout phoneLayout;
	@android.support.annotation.NonNull
	public final android.widget.RelativeLayout professionLayout;
	@android.support.annotation.NonNull
	public final android.widget.Spinner spinner;
	/**
	 * Slot 5; executeBindings() sets its alpha, its enabled state and its click listener.
	 */
	@android.support.annotation.NonNull
	public final android.widget.Button sureButton;
	// views
	@android.support.annotation.NonNull
	private final android.support.constraint.ConstraintLayout rootLayout;
	/**
	 * The four edits, slots 1 to 4, are private because the binding owns their text:
	 * executeBindings() writes view model values into them and the inverse listeners read them
	 * back.
	 */
	@android.support.annotation.NonNull
	private final android.support.v7.widget.AppCompatEditText cardEdit;
	@android.support.annotation.NonNull
	private final android.support.v7.widget.AppCompatEditText nameEdit;
	@android.support.annotation.NonNull
	private final android.support.v7.widget.AppCompatEditText nickEdit;
	@android.support.annotation.NonNull
	private final android.support.v7.widget.AppCompatEditText phoneEdit;
	// variables
	@android.support.annotation.Nullable
	private com.welmebex.wepay.ui.viewModel.OpenWalletViewModel viewModel;
	/**
	 * Created on the first pass that has a view model and reused afterwards, with its target
	 * replaced by setValue(), so the button keeps one listener object across passes.
	 */
	private OnSureClickListener sureClickListener;
	// Inverse Binding Event Handlers
	private InverseBindingListener nameTextListener = new InverseBindingListener() {
		// Called when nameEdit's text changes; copies the text into viewModel.name, and drops it
		// when there is no view model or the name field is null. Setting the field fires
		// onChangeNameField, which schedules a rebind.
		@Override
		public void onChange() {
			// Inverse of viewModel.name.get()
			String viewModelName = TextViewBindingAdapter.getTextString(nameEdit);
			// The field is read at each change because setViewModel() may have swapped the view
			// model after the watcher was installed.
			com.welmebex.wepay.ui.viewModel.OpenWalletViewModel viewModel = ActivityOpenWalletBinding.this.viewModel;

			if (viewModel != null) {

				ObservableField<String> viewModelName1 = viewModel.getName();

				if (viewModelName1 != null) {

					viewModelName1.set(viewModelName);
				}
			}
		}
	};
	/**
	 * Same path as the name listener, for phoneEdit and viewModel.phone; the resulting 0x8 bit
	 * makes the next pass re-evaluate the button.
	 */
	private InverseBindingListener phoneTextListener = new InverseBindingListener() {
		@Override
		public void onChange() {
			// Inverse of viewModel.phone.get()
			String viewModelPhone = TextViewBindingAdapter.getTextString(phoneEdit);
			com.welmebex.wepay.ui.viewModel.OpenWalletViewModel viewModel = ActivityOpenWalletBinding.this.viewModel;

			if (viewModel != null) {

				ObservableField<String> viewModelPhone1 = viewModel.getPhone();

				if (viewModelPhone1 != null) {

					viewModelPhone1.set(viewModelPhone);
				}
			}
		}
	};
	/**
	 * Same path for cardEdit and viewModel.cardNo; its 0x4 bit refreshes only cardEdit, never the
	 * button.
	 */
	private InverseBindingListener cardTextListener = new InverseBindingListener() {
		@Override
		public void onChange() {
			// Inverse of viewModel.cardNo.get()
			String viewModelCardNo = TextViewBindingAdapter.getTextString(cardEdit);
			com.welmebex.wepay.ui.viewModel.OpenWalletViewModel viewModel = ActivityOpenWalletBinding.this.viewModel;

			if (viewModel != null) {

				ObservableField<String> viewModelCardNo1 = viewModel.getCardNo();

				if (viewModelCardNo1 != null) {

					viewModelCardNo1.set(viewModelCardNo);
				}
			}
		}
	};
	/**
	 * Same path for nickEdit and viewModel.nick, which maps to bit 0x1.
	 */
	private InverseBindingListener nickTextListener = new InverseBindingListener() {
		@Override
		public void onChange() {
			// Inverse of viewModel.nick.get()
			String viewModelNickText = TextViewBindingAdapter.getTextString(nickEdit);
			com.welmebex.wepay.ui.viewModel.OpenWalletViewModel viewModel = ActivityOpenWalletBinding.this.viewModel;

			if (viewModel != null) {

				ObservableField<String> viewModelNick = viewModel.getNick();

				if (viewModelNick != null) {

					viewModelNick.set(viewModelNickText);
				}
			}
		}
	};

	/**
	 * Starts with every bit set, so nothing is lost before invalidateAll() resets it to a full rebind.
	 */
	private long dirtyFlags = -1;

	/**
	 * The root must be the root view of activity_open_wallet; bind() checks its tag before calling
	 * this.
	 */
	public ActivityOpenWalletBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// 4 is the number of observable registrations, indices 0 to 3, which must match the switch
		// in onFieldChange(int, Object, int).
		super(bindingComponent, root, 4);

		// mapBindings fills 13 slots, the tagged views at 0 to 5 and the ids from sViewsWithIds at
		// 6 to 12; the casts below depend on that order.
		final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);

		this.cardEdit = (android.support.v7.widget.AppCompatEditText) bindings[3];
		// Clears the tag that let mapBindings find this view.
		this.cardEdit.setTag(null);
		this.cardLayout = (android.widget.RelativeLayout) bindings[8];
		this.markLayout = (android.widget.RelativeLayout) bindings[6];
		this.nameEdit = (android.support.v7.widget.AppCompatEditText) bindings[1];
		this.nameEdit.setTag(null);
		this.nameLayout = (android.widget.RelativeLayout) bindings[7];
		this.nickEdit = (android.support.v7.widget.AppCompatEditText) bindings[4];
		this.nickEdit.setTag(null);
		this.nickLayout = (android.widget.RelativeLayout) bindings[10];
		this.phoneEdit = (android.support.v7.widget.AppCompatEditText) bindings[2];
		this.phoneEdit.setTag(null);
		this.phoneLayout = (android.widget.RelativeLayout) bindings[9];
		this.professionLayout = (android.widget.RelativeLayout) bindings[11];
		this.spinner = (android.widget.Spinner) bindings[12];
		this.sureButton = (android.widget.Button) bindings[5];
		this.sureButton.setTag(null);
		this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		// Stores this binding on the root view so that later lookups of the root return it.
		setRootTag(root);
		// Schedules the first full pass with bit 0x20, which also installs the four text watchers.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Overwrites rather than ORs. 0x20 alone already selects every update in executeBindings().
			dirtyFlags = 0x20L;
		}
		// requestRebind() posts the pass instead of running executeBindings() at once.
		requestRebind();
	}


	@Override
	public boolean hasPendingBindings() {
		// Reports whether any change is still waiting for executeBindings().
		synchronized (this) {
			return dirtyFlags != 0;
		}
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet;
		// Only variable id 1, the view model, belongs to this layout; any other id is ignored and
		// false is returned.
		if (1 == variableId) {
			setViewModel((com.welmebex.wepay.ui.viewModel.OpenWalletViewModel) variable);
			variableSet = true;
		} else {
			variableSet = false;
		}
		return variableSet;
	}


	public void setViewModel(@Nullable com.welmebex.wepay.ui.viewModel.OpenWalletViewModel viewModel) {
		// The reference is assigned before the lock and the bit is set inside it;
		// executeBindings() reads this field only after taking the bits.
		this.viewModel = viewModel;
		synchronized (this) {
			// 0x10 makes executeBindings() re-read and re-register every field of the new view model.
			dirtyFlags |= 0x10L;
		}
		// Id 1 is the same id that setVariable() accepts.
		notifyPropertyChanged(1);
		super.requestRebind();
	}

	@Nullable
	public com.welmebex.wepay.ui.viewModel.OpenWalletViewModel getViewModel() {
		return viewModel;
	}


	/**
	 * Dispatches a change of a registered observable field to its handler.
	 *
	 * @param index The registration index of the observable field
	 * @param observable The observable field that changed
	 */
	@Override
	protected boolean onFieldChange(int index, Object observable, int fieldId) {
		// invalidates affected bindings
		switch(index) {
			// Index 0 is the registration made by updateRegistration(0, nick) in
			// executeBindings(); indices 1 to 3 are likewise name, cardNo and phone.
			case 0 : {
				return onChangeNickField((android.databinding.ObservableField<java.lang.String>) observable, fieldId);
			}
			case 1 : {
				return onChangeNameField((android.databinding.ObservableField<java.lang.String>) observable, fieldId);
			}
			case 2 : {
				return onChangeCardField((android.databinding.ObservableField<java.lang.String>) observable, fieldId);
			}
			case 3 : {
				return onChangePhoneField((android.databinding.ObservableField<java.lang.String>) observable, fieldId);
			}
		}
		// Any other index is reported as not handled.
		return false;
	}


	/**
	 * Nick Variable Field Listener
	 *
	 * @param viewModelNickParam The ViewModels ObservableField for Nick
	 * @param fieldId The id of the changed property
	 *
	 * @return true if the whole field changed, else false.
	 */
	private boolean onChangeNickField(android.databinding.ObservableField<java.lang.String> viewModelNickParam, int fieldId) {
		// fieldId 0 means the whole value changed; a change reported under any other id sets no
		// bit and returns false.
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	/**
	 * Name Variable Field Listener
	 *
	 * @param viewModelNameParam The ViewModels ObservableField for Name
	 * @param fieldId The id of the changed property
	 *
	 * @return true if the whole field changed, else false.
	 */
	private boolean onChangeNameField(android.databinding.ObservableField<java.lang.String> viewModelNameParam, int fieldId) {
		// 0x2 falls in mask 0x32 for nameEdit and in 0x3a for the button, so a name change
		// re-checks both.
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	/**
	 * CardNo Variable Field Listener
	 *
	 * @param viewModelCardNoParam The ViewModels ObservableField for CardNo
	 * @param fieldId The id of the changed property
	 *
	 * @return true if the whole field changed, else false.
	 */
	private boolean onChangeCardField(android.databinding.ObservableField<java.lang.String> viewModelCardNoParam, int fieldId) {
		// 0x4 falls only in mask 0x34, so only cardEdit is rewritten.
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}

	/**
	 * Phone Variable Field Listener
	 *
	 * @param viewModelPhoneParam The ViewModels ObservableField for Phone
	 * @param fieldId The id of the changed property
	 *
	 * @return true if the whole field changed, else false.
	 */
	private boolean onChangePhoneField(android.databinding.ObservableField<java.lang.String> viewModelPhoneParam, int fieldId) {
		// 0x8 falls in 0x38 for phoneEdit and in 0x3a for the button.
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}

	/**
	 * processBindings
	 */
	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			// Taking and clearing the bits in one locked step means a change flagged during this
			// pass sets a fresh bit and triggers another pass instead of being lost.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		// Copied once so that the whole pass reads a single view model reference.
		com.welmebex.wepay.ui.viewModel.OpenWalletViewModel viewModel = this.viewModel;
		boolean buttonEnabled = true;
		String viewModelNickGet;
		ObservableField<String> viewModelName;
		String viewModelPhoneGet;
		String viewModelCardNoGet;
		OnSureClickListener sureListener;
		boolean phoneEmpty;
		String viewModelNameGet;
		// 0x3f covers every input bit; when none is set, all values below stay null or false.
		if ((dirtyFlags & 0x3fL) != 0L) {
			// 0x31 is nick, view model or full rebind; updateRegistration(0, ...) moves the change
			// listener to the current nick field, or drops it when that field is null.
			if ((dirtyFlags & 0x31L) != 0L) {
				ObservableField<String> viewModelNick;
				if (viewModel != null) {
					viewModelNick = viewModel.getNick();
				} else {
					viewModelNick = null;
				}
				updateRegistration(0, viewModelNick);
				if (viewModelNick != null) {
					viewModelNickGet = viewModelNick.get();
				} else {
					viewModelNickGet = null;
				}
			} else {
				viewModelNickGet = null;
			}
			// 0x32 selects a name change, a new view model or a full rebind.
			if ((dirtyFlags & 0x32L) != 0L) {
				if (viewModel != null) {
					viewModelName = viewModel.getName();
				} else {
					viewModelName = null;
				}
				updateRegistration(1, viewModelName);
				if (viewModelName != null) {
					viewModelNameGet = viewModelName.get();
				} else {
					viewModelNameGet = null;
				}
			} else {
				viewModelName = null;
				viewModelNameGet = null;
			}
			// 0x34 selects a card change, a new view model or a full rebind.
			if ((dirtyFlags & 0x34L) != 0L) {
				ObservableField<String> viewModelCardNo;
				if (viewModel != null) {
					viewModelCardNo = viewModel.getCardNo();
				} else {
					viewModelCardNo = null;
				}
				updateRegistration(2, viewModelCardNo);
				if (viewModelCardNo != null) {
					viewModelCardNoGet = viewModelCardNo.get();
				} else {
					viewModelCardNoGet = null;
				}
			} else {
				viewModelCardNoGet = null;
			}
			// Only a new view model or a full rebind changes the click target; with a null view
			// model sureListener stays null, so the button's click listener is cleared.
			if ((dirtyFlags & 0x30L) != 0L && viewModel != null) {
				OnSureClickListener listener;
				if (sureClickListener == null) {
					listener = new OnSureClickListener();
					sureClickListener = listener;
				} else {
					listener = sureClickListener;
				}
				// setValue() returns the listener itself because the view model is non-null here.
				sureListener = listener.setValue(viewModel);
			} else {
				sureListener = null;
			}
			// 0x3a is name, phone, view model or full rebind, every bit that can change the button
			// state, so the phone is re-read even when only the name changed.
			long phoneFlags = dirtyFlags & 0x3aL;
			if (phoneFlags != 0L) {
				ObservableField<String> viewModelPhone;
				if (viewModel != null) {
					viewModelPhone = viewModel.getPhone();
				} else {
					viewModelPhone = null;
				}
				updateRegistration(3, viewModelPhone);
				if (viewModelPhone != null) {
					viewModelPhoneGet = viewModelPhone.get();
				} else {
					viewModelPhoneGet = null;
				}
				// TextUtils.isEmpty treats null and "" alike. The pass is then marked 0x80 for an
				// empty phone or 0x40 otherwise, and these bits exist only in the local copy:
				// phone "" sets 0x80, phone "555" sets 0x40.
				phoneEmpty = TextUtils.isEmpty(viewModelPhoneGet);
				if (phoneFlags != 0L) {
					if (phoneEmpty) {
						dirtyFlags |= 0x80L;
					} else {
						dirtyFlags |= 0x40L;
					}
				}
			} else {
				viewModelPhoneGet = null;
				phoneEmpty = false;
			}
		} else {
			viewModelNickGet = null;
			viewModelName = null;
			viewModelPhoneGet = null;
			viewModelCardNoGet = null;
			sureListener = null;
			phoneEmpty = false;
			viewModelNameGet = null;
		}
		// the name is only checked when the phone is not empty
		boolean fieldEmpty;
		// 0x40 means the phone is non-empty. The name field is fetched again because the earlier
		// name branch may not have run, and a null field keeps whatever value was read before.
		if ((dirtyFlags & 0x40L) != 0L) {
			if (viewModel != null) {
				viewModelName = viewModel.getName();
			}
			updateRegistration(1, viewModelName);
			viewModelNameGet = viewModelName != null ? viewModelName.get() : viewModelNameGet;
			fieldEmpty = TextUtils.isEmpty(viewModelNameGet);
		} else {
			fieldEmpty = false;
		}
		// the button is enabled only when both phone and name are filled in
		long enabledFlags = dirtyFlags & 0x3aL;
		float buttonAlpha;
		// Worked cases: phone "555" and name "" give fieldEmpty true, so the button is disabled at
		// alpha 0.3. Phone "" and name "Ann" arrive with fieldEmpty false, but phoneEmpty forces
		// it true, with the same result. Both filled give enabled true and alpha 1.0.
		if (enabledFlags != 0L) {
			if (phoneEmpty) {
				fieldEmpty = true;
			}
			if (enabledFlags != 0L) {
				// 0x200 and 0x100 record the outcome only in the local copy of the flags.
				dirtyFlags = fieldEmpty ? dirtyFlags | 0x200L : dirtyFlags | 0x100L;
			}
			if (fieldEmpty) {
				buttonEnabled = false;
			}
			buttonAlpha = fieldEmpty ? 0.3F : 1.0F;
		} else {
			buttonEnabled = false;
			buttonAlpha = 0.0F;
		}
		if ((dirtyFlags & 0x3aL) != 0L) {
			// setAlpha is applied only when getBuildSdkInt() reports 11 or more, while enabled is always
			// applied.
			if (getBuildSdkInt() >= 11) {
				this.sureButton.setAlpha(buttonAlpha);
			}
			this.sureButton.setEnabled(buttonEnabled);
		}
		if ((dirtyFlags & 0x30L) != 0L) {
			// Passing null removes any earlier click listener when the view model is null.
			this.sureButton.setOnClickListener(sureListener);
		}
		if ((dirtyFlags & 0x32L) != 0L) {
			TextViewBindingAdapter.setText(this.nameEdit, viewModelNameGet);
		}
		// Watchers are installed only on a full rebind, which the constructor's invalidateAll()
		// guarantees for the first pass; they stay attached and look up the view model at each
		// change.
		if ((dirtyFlags & 0x20L) != 0L) {
			TextViewBindingAdapter.setTextWatcher(this.nameEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, nameTextListener);
			TextViewBindingAdapter.setTextWatcher(this.phoneEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, phoneTextListener);
			TextViewBindingAdapter.setTextWatcher(this.cardEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, cardTextListener);
			TextViewBindingAdapter.setTextWatcher(this.nickEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, nickTextListener);
		}
		// 0x38 covers phone, view model and full rebind; unlike the button mask it leaves out the
		// name bit, so a name change does not rewrite phoneEdit.
		if ((dirtyFlags & 0x38L) != 0L) {
			TextViewBindingAdapter.setText(this.phoneEdit, viewModelPhoneGet);
		}
		if ((dirtyFlags & 0x34L) != 0L) {
			TextViewBindingAdapter.setText(this.cardEdit, viewModelCardNoGet);
		}
		// nickEdit is rewritten with the value read under the same 0x31 mask earlier in the pass.
		if ((dirtyFlags & 0x31L) != 0L) {
			TextViewBindingAdapter.setText(this.nickEdit, viewModelNickGet);
		}
	}

	@NonNull
	public static ActivityOpenWalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		// Uses the default binding component; when attachToRoot is true the new views are added to
		// root.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ActivityOpenWalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
			@Nullable DataBindingComponent bindingComponent) {
		// DataBindingUtil inflates the layout and returns its binding, cast to this type.
		return (ActivityOpenWalletBinding) DataBindingUtil.inflate(inflater, R.layout.activity_open_wallet, root, attachToRoot, bindingComponent);
	}

	@NonNull
	public static ActivityOpenWalletBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ActivityOpenWalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
		// Inflates without a parent and without attaching, then goes through the tag check in
		// bind().
		return bind(inflater.inflate(R.layout.activity_open_wallet, null, false), bindingComponent);
	}

	@NonNull
	public static ActivityOpenWalletBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ActivityOpenWalletBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// The root of this layout carries the tag "layout/activity_open_wallet_0"; any other view,
		// including one with a null tag, is rejected with a RuntimeException.
		if (!"layout/activity_open_wallet_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new ActivityOpenWalletBinding(bindingComponent, view);
	}

	/**
	 * Holds the current view model and forwards each click to its sure(View).
	 */
	public static class OnSureClickListener implements View.OnClickListener {
		private com.welmebex.wepay.ui.viewModel.OpenWalletViewModel value;

		/**
		 * Returns null for a null value so that the caller installs no listener; the field is
		 * overwritten either way.
		 */
		public OnSureClickListener setValue(com.welmebex.wepay.ui.viewModel.OpenWalletViewModel value) {
			this.value = value;
			return value == null ? null : this;
		}

		@Override
		public void onClick(View view) {
			// executeBindings() calls setValue() only with a non-null view model, so value is set
			// whenever this listener is on the button.
			value.sure(view);
		}
	}

	/* flag mapping
        flag 0 (0x1L): viewModel.nick
        flag 1 (0x2L): viewModel.name
        flag 2 (0x4L): viewModel.cardNo
        flag 3 (0x8L): viewModel.phone
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
