/*
 * Builds and shows a confirmation dialog from a custom layout whose title text is the given
 * message. The delete button calls confirmAlert on the supplied callback and then closes the
 * dialog. The cancel button only closes it.
 */
package com.welmebex.sdk.integrations.ui.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welmebex.sdk.integrations.R;
import com.welmebex.sdk.integrations.ui.other.IntegrationAlertInterface;

/**
 * 删除确认弹窗
 */
public class IntegrationDeleteAlert {
    /**
     * Holds only the most recently shown dialog; a second call to show replaces it, while each
     * dialog's buttons close that dialog.
     */
    public static AlertDialog dialog;

    public static void show(Context context, String message, final IntegrationAlertInterface IntegrationAlertInterface) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Back presses do not close the dialog, so the user must choose one of the two buttons.
        builder.setCancelable(false);
        View view = View.inflate(context, R.layout.alert_integration_layout, null);
        // 初始化控件，并设置值
        TextView title = view.findViewById(R.id.integration_alert_title);
        Button delete = view.findViewById(R.id.integration_alert_delete);
        Button cancel = view.findViewById(R.id.integration_alert_cancel);
        title.setText(message);
        builder.setView(view);
        final AlertDialog shown = builder.create();
        // 删除
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before the dialog closes, so it still sees this dialog
                // showing.
                IntegrationAlertInterface.confirmAlert();
                shown.dismiss();
            }
        });
        // 取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shown.dismiss();
            }
        });
        // The static field is replaced just before showing, so it refers to this dialog from here
        // on.
        dialog = shown;
        dialog.show();
    }
}
