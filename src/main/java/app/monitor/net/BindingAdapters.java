package app.monitor.net;

import android.databinding.InverseBindingListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

/** The text adapters of the binding classes: read and write a view's text, and tell two-way bindings of edits. */
public class BindingAdapters {

    public interface BeforeTextChangedListener {
    }

    public interface AfterTextListener {
    }

    public interface AfterTextChangedListener {
    }

    public interface FocusChangeListener {
    }

    public static String getTextString(TextView view) {
        return view.getText().toString();
    }

    public static String getText(TextView view) {
        return getTextString(view);
    }

    /** Sets the text unless it is already shown (which would loop a two-way binding). */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (TextUtils.equals(text, old) || (text == null && old.length() == 0)) {
            return;
        }
        view.setText(text);
    }

    public static void setTextValue(TextView view, CharSequence text) {
        setText(view, text);
    }

    public static void setTextWatcher(TextView view, BeforeTextChangedListener before, Object on, Object after,
                                      InverseBindingListener listener) {
        view.addTextChangedListener(new Watcher(listener::onChange));
    }

    public static void setTextWatchers(TextView view, BeforeTextChangedListener before, AfterTextListener on,
                                       AfterTextChangedListener after, InverseBindingListener listener) {
        setTextWatcher(view, before, on, after, listener);
    }

    public static void addTextListeners(TextView view, BeforeTextChangedListener before, AfterTextListener on,
                                        AfterTextChangedListener after, InverseBindingListener listener) {
        view.addTextChangedListener(new Watcher(listener::onChange));
    }

    private static class Watcher implements TextWatcher {
        private final Runnable onChange;

        Watcher(Runnable onChange) {
            this.onChange = onChange;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onChange.run();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
