/*
 * One-method callback the style dialog gives its adapter for tapped positions.
 */
package com.welmebex.sdk.integrations.ui.other;

public interface IntegrationDialogInterface {

    void onItemCLicked(int position);
}
