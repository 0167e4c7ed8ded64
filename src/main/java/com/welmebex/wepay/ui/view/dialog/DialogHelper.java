/*
 * Manages a single AlertDialog per helper, created by the first show call and reused by all the
 * others. Each show method displays the dialog if it is hidden, then installs a fresh layout and
 * binds its views, so a later call replaces what an earlier one displayed. Status variants show an
 * icon and a text line, with the text red only for the not-pass icon. The message variant wires
 * its two buttons to the optional callbacks.
 */
package com.welmebex.wepay.ui.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sk.weichat.R;

public class DialogHelper {
    /**
     * Built with the activity passed to the first show call and kept afterwards, even when later
     * calls pass a different activity.
     */
    private AlertDialog dialog;
    private ConfirmCallback confirmCallback;
    private CancelCallback cancelCallback;

    public void setConfirmCallback(ConfirmCallback confirmCallback){
        this.confirmCallback= confirmCallback;
    }

    public void setCancelCallback(CancelCallback callback){
        this.cancelCallback=callback;
    }

    public void showStatus(final Activity activity, int resId,String text) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity).create();
        }
        // A ColorDrawable built without a color is transparent, which removes the default dialog
        // window background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        if(!dialog.isShowing()){
            // AlertDialog installs its own layout while it is first shown, so the custom content
            // is set only after show or it would be replaced.
            dialog.show();
        }
        dialog.setContentView(R.layout.webox_dialog_status);
        TextView textView=(TextView)dialog.findViewById(R.id.tv_title);
        ImageView iv=(ImageView)dialog.findViewById(R.id.iv);
        iv.setImageResource(resId);
        // Red text marks the not-pass icon; any other icon gets black text.
        if(resId== R.mipmap.ic_not_pass){
            textView.setTextColor(Color.parseColor("#E13F40"));
        }else{
            textView.setTextColor(Color.parseColor("#000000"));
        }
        dialog.setCanceledOnTouchOutside(true);
        // Clears a listener left by the overload that takes one, so dismissing this status runs no
        // callback.
        dialog.setOnDismissListener(null);
        textView.setText(text);
    }

    public void showStatus(final Activity activity, int resId, String text,final DialogInterface.OnDismissListener dismissListener) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity).create();
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        if(!dialog.isShowing()){
            dialog.show();
        }
        dialog.setContentView(R.layout.webox_dialog_status);
        TextView textView=(TextView)dialog.findViewById(R.id.tv_title);
        ImageView iv=(ImageView)dialog.findViewById(R.id.iv);
        iv.setImageResource(resId);
        if(resId== R.mipmap.ic_not_pass){
            textView.setTextColor(Color.parseColor("#E13F40"));
        }else{
            textView.setTextColor(Color.parseColor("#000000"));
        }
        dialog.setCanceledOnTouchOutside(true);
        // The listener stays on the shared dialog until the next status shown replaces it.
        dialog.setOnDismissListener(dismissListener);
        textView.setText(text);
    }

    public void showStatusAutoDismiss(final Activity activity, int resId, String text, boolean isAutoDismiss, final boolean isFinish) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity).create();
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        if(!dialog.isShowing()){
            dialog.show();
        }
        dialog.setContentView(R.layout.webox_dialog_status);
        TextView textView=(TextView)dialog.findViewById(R.id.tv_title);
        final ImageView iv=(ImageView)dialog.findViewById(R.id.iv);
        iv.setImageResource(resId);
        if(resId== R.mipmap.ic_not_pass){
            textView.setTextColor(Color.parseColor("#E13F40"));
        }else{
            textView.setTextColor(Color.parseColor("#000000"));
        }

        if(isAutoDismiss){
            // The task runs 1500 ms later on the image view and dismisses whatever the shared
            // dialog shows at that time, even if another show call has replaced the content since.
            iv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    // When isFinish is set, the activity finishes right after the dialog closes.
                    if(isFinish){
                        activity.finish();
                    }
                }
            }, 1500);
        }

        // Outside taps do not close this status, which leaves the timer or a back press.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(null);
        textView.setText(text);
    }

    /**
     * Leaves the dismiss listener unchanged, so one set by an earlier status call still fires when
     * this dialog closes.
     */
    public void showSubDialog(Activity activity, String title,String subtitle) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity).create();
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        if(!dialog.isShowing()){
            dialog.show();
        }
        dialog.setContentView(R.layout.webox_dialog_sub);
        TextView textView=(TextView)dialog.findViewById(R.id.tv_title);
        dialog.setCanceledOnTouchOutside(true);
        textView.setText(title);
    }

    public void showMessageDialog(Activity activity,String title,String cancelText,String confirmText) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity).create();
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        if(!dialog.isShowing()){ dialog.show();
        }
        dialog.setContentView(R.layout.webox_dialog_message);
        TextView titleView = (TextView) dialog.findViewById(R.id.tv_title);
        TextView positiveButton = (TextView) dialog.findViewById(com.yitaogouim.wy.R.id.confirm);
        TextView negativeButton = (TextView) dialog.findViewById(R.id.cancel);

        dialog.setCanceledOnTouchOutside(false);
        // An empty cancel text hides the cancel button entirely, leaving only the confirm button.
        if(!TextUtils.isEmpty(cancelText)){
            negativeButton.setText(cancelText);
        }else{
            negativeButton.setVisibility(View.GONE);
        }

        // An empty confirm text keeps the label defined in the layout.
        if(!TextUtils.isEmpty(confirmText)){
            positiveButton.setText(confirmText);
        }
        dialog.setCanceledOnTouchOutside(false);

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs, and the callback is read at click
                // time, so a callback set after showing still takes effect.
                dialog.dismiss();
                if(cancelCallback!=null){
                    cancelCallback.onResult("");
                }
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(confirmCallback!=null){
                    confirmCallback.onResult("");
                }
            }
        });

        titleView.setText(title);
    }

    /**
     * Does nothing if no show method has run. The dialog object is kept for reuse by later calls.
     */
    public void dismiss(){
        if(dialog!=null){
            dialog.dismiss();
        }
    }


    /**
     * Invoked by the confirm button of the message dialog, always with an empty string.
     */
    public interface ConfirmCallback {
        void onResult(String result);
    }

    /**
     * Invoked by the cancel button of the message dialog, always with an empty string.
     */
    public interface CancelCallback {
        void onResult(String result);
    }

}
