/*
 * One-method callback that receives a list position through deleteAnItem.
 */
package com.welmebex.sdk.integrations.ui.other;

public interface IntegrationRedInterface {

     void deleteAnItem(int position);

}
