/*
 * One-method callback; the record fragment starts a delete from confirmAlert.
 */
package com.welmebex.sdk.integrations.ui.other;

public interface IntegrationAlertInterface {

    public void confirmAlert();

}
