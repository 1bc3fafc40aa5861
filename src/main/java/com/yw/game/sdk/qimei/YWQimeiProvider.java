package com.yw.game.sdk.qimei;

import android.content.Context;
import android.text.TextUtils;

import com.yw.game.sdk.utils.AESSecurityHelper;
import com.yw.game.sdk.utils.ChannelSDKUtils;
import com.yw.game.sdk.utils.L;

public class YWQimeiProvider {
    private static final String TAG = YWQimeiProvider.class.getSimpleName();
    private static YWQimeiProvider instance;
    private IYWQimeiProvider iywadProvider;

    public static YWQimeiProvider getInstance() {
        if (instance == null) {
            synchronized (YWQimeiProvider.class) {
                if (instance == null) {
                    instance = new YWQimeiProvider();
                }
            }
        }
        return instance;
    }

    private boolean checkApi() {
        if (iywadProvider == null) {
            return true;
        }
        return false;
    }

    /**
     * 初始化方法
     */
    public void init(Context context) {
        String adName = "com.ixlefen.qimei.sdk.QimeiProvider";
        try {
            if (TextUtils.isEmpty(adName)) {
                L.e(TAG, "cannot find adName:" + adName + " in AD ClassMap, Please Check!");
                return;
            }
            try {
                iywadProvider = (IYWQimeiProvider) Class.forName(adName)
                        .newInstance();
                iywadProvider.initQImei(context, String.valueOf(ChannelSDKUtils.getSubChannelId(context)));
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getQimei() {
        if (!checkApi()) {
            String qimei = iywadProvider.getQ16();
            qimei = AESSecurityHelper.encryptAES(qimei);
            if (!TextUtils.isEmpty(qimei)) {
                return qimei;
            }
        }
        return "-1";
    }

    /**
     * 获取qimei异步方法
     */
    public void getQimeiDispatch(IYWQimeiCallBack callBack) {
        if (!checkApi()) {
            iywadProvider.getQImeiDispatch(callBack);
        }
    }

    /**
     * 获取qimei36位
     */
    public String getQimei36() {
        if (!checkApi()) {
            String qimei36 = iywadProvider.getQ36();
            qimei36 = AESSecurityHelper.encryptAES(qimei36);
            if (!TextUtils.isEmpty(qimei36)) {
                return qimei36;
            }
        }
        return "-1";
    }


}
