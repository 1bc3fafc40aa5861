// Stand-in for QuickSDK (its SwitchAccountNotifier): only the members this project calls.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onCancel();

    void onSuccess(UserInfo userInfo);

    void onFailed(String message, String exception);
}
