// Stand-in for QuickSDK (its ExitNotifier): only the members this project calls.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String exception);
}
