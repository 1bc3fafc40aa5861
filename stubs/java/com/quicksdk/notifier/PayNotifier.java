// Stand-in for QuickSDK (its PayNotifier): only the members this project calls.
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String productName, String ordersn, String cpOrderSn);

    void onCancel(String cpOrderSn);

    void onFailed(String productName, String ordersn, String cpOrderSn);
}
