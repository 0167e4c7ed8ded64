package app.monitor.net;

import android.databinding.InverseBindingListener;
import android.widget.TextView;

/** {@link BindingAdapters} under the name the open-wallet binding calls. */
public class TextViewBindingAdapter {

    public interface BeforeTextChanged {
    }

    public interface OnTextChanged {
    }

    public interface AfterTextChanged {
    }

    public static String getTextString(TextView view) {
        return BindingAdapters.getTextString(view);
    }

    public static void setText(TextView view, CharSequence text) {
        BindingAdapters.setText(view, text);
    }

    public static void setTextWatcher(TextView view, BeforeTextChanged before, OnTextChanged on, AfterTextChanged after,
                                      InverseBindingListener listener) {
        BindingAdapters.addTextListeners(view, null, null, null, listener);
    }
}
