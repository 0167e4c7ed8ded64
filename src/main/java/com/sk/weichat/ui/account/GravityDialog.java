/*
 * Dialog built from a Builder that records the layout, gravity, size and a created listener. The
 * dialog reads the builder only in onCreate, when it inflates the layout, places and sizes its
 * window, then hands the dialog and its root view to the listener.
 */
package com.sk.weichat.ui.account;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

/** A dialog of one layout, placed by gravity and sized; the created listener binds its views. */
public class GravityDialog extends Dialog {

    /**
     * Default gravity of every builder.
     */
    public static final int CENTER = Gravity.CENTER;

    private final Builder builder;

    /**
     * Reached only through Builder.build, so every dialog has a builder.
     */
    private GravityDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getContext(), builder.layoutRes, null);
        setContentView(view);
        getWindow().setGravity(builder.gravity);
        // Width and height default to 0, so callers must set both, in pixels or as
        // MATCH_PARENT/WRAP_CONTENT. Otherwise the window gets no size.
        getWindow().setLayout(builder.width, builder.height);
        // Runs after setContentView, so the listener can find views inside the layout and set
        // their handlers.
        if (builder.createdListener != null) {
            builder.createdListener.onCreated(this, view);
        }
    }

    public interface CreatedListener {
        void onCreated(GravityDialog dialog, View view);
    }

    public static class Builder {
        private final Context context;
        private int layoutRes;
        /**
         * Gravity stays CENTER unless setGravity is called.
         */
        private int gravity = CENTER;
        private int width;
        private int height;
        private CreatedListener createdListener;

        /**
         * Package-private; callers get a builder through newBuilder.
         */
        Builder(Context context) {
            this.context = context;
        }

        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setCreatedListener(CreatedListener createdListener) {
            this.createdListener = createdListener;
            return this;
        }

        /**
         * The dialog keeps this builder rather than a copy, so builder changes made before the
         * dialog is first shown still apply.
         */
        public GravityDialog build() {
            return new GravityDialog(this);
        }
    }
}
