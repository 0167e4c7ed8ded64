/*
 * The record fragment maps these adapter callbacks to delete confirmation and details.
 */
package com.welmebex.sdk.integrations.ui.other;

public interface IntegrationTransInterface {

    void deleteAnItem(int position);
    void goToDetails(int position);
}
