// Stand-in for QuickSDK (its InitNotifier): only the members this project calls.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String exception);
}
