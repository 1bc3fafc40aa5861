package com.ixlefen.commonsdk.ui.purchase;

/**
 * Told by OrderCheckListDialog when it closes, so the payment that was waiting goes on.
 */
public interface OnOrderCheckComplete {
    void continueChannelPay();
}
