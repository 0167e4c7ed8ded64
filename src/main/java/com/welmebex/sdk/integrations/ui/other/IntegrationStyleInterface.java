/*
 * Receives the style position chosen in the style dialog, after its delay.
 */
package com.welmebex.sdk.integrations.ui.other;

public interface IntegrationStyleInterface {

    void onSelectedStyleItem(int position);
}
