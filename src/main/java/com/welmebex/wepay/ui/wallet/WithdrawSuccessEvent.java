/*
 * Fieldless event posted on the default EventBus after a successful withdrawal.
 */
package com.welmebex.wepay.ui.wallet;

public class WithdrawSuccessEvent {}
