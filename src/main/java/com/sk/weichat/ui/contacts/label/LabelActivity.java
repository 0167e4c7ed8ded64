package com.sk.weichat.ui.contacts.label;

import android.content.Context;
import android.content.Intent;

import com.sk.weichat.ui.base.ExtrasActivity;

/** A plain screen: its title and its extras. */
public class LabelActivity extends ExtrasActivity {

    /**
     * Starts with no extras, so the screen shows only its title.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LabelActivity.class));
    }
}
