// Stand-in for QuickSDK (its LogoutNotifier): only the members this project calls.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String exception);
}
