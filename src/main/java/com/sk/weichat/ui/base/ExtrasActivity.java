package com.sk.weichat.ui.base;

import android.os.Bundle;
import android.widget.TextView;

import com.sk.weichat.R;

/**
 * A plain screen for the chat app's screens whose content is not part of this program: it shows its title (the
 * manifest's label) and what its intent's extras carry.
 */
public class ExtrasActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extras);
        ((TextView) findViewById(R.id.tv_title_center)).setText(getTitle());
        StringBuilder text = new StringBuilder();
        // getExtras() is null when the intent carries none; the text then stays empty.
        if (getIntent().getExtras() != null) {
            describe(getIntent().getExtras(), text);
        }
        ((TextView) findViewById(R.id.extras_tv)).setText(text);
    }

    /**
     * Nested bundles are flattened: their keys are listed without the outer key, and a null value
     * shows as "null".
     */
    private static void describe(Bundle extras, StringBuilder text) {
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof Bundle) {
                describe((Bundle) value, text);
            } else {
                text.append(key).append(": ").append(value).append('\n');
            }
        }
    }
}
