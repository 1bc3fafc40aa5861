/*
 * Contract for sharing: a setup method, plus a share call that reports through OnShareCallback. It
 * also declares account cancellation, with signatures identical to those in IYWSDKProvider.
 */
package com.yw.game.sdk;

import android.app.Activity;

import com.yw.game.sdk.callback.OnShareCallback;
import com.yw.game.sdk.share.YWShareData;

/**
 * 分享接口
 */
public interface IYWShare {


    void initShare(Activity activity);

    void share(Activity activity, YWShareData shareData, OnShareCallback callback);

    //账号注销
    void accountCancellation(Activity activity);
}
