/*
 * Lazily created singleton that loads one fixed provider class by reflection and forwards init,
 * lifecycle and event data to it. initAdChannel builds the provider and then initialises it with
 * the JSON string. Before a provider exists, each forwarding method returns without acting.
 */
package com.ixlefen.union.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.yw.game.sdk.ad.IRYADProvider;

import org.json.JSONObject;

public class YWRYAdControl {
    private final static String TAG = YWRYAdControl.class.getSimpleName();
    private IRYADProvider iRYadProvider;

    /**
     * The nested holder defers construction until get() first runs, and JVM class initialisation
     * makes that creation thread-safe.
     */
    private static class Holder {
        private static YWRYAdControl holder = new YWRYAdControl();
    }

    private YWRYAdControl(){}

    public static YWRYAdControl get(){
        return Holder.holder;
    }

    //判断provider是否为空
    private boolean checkApi() {
        if (null == iRYadProvider) {
            return true;
        }
        return false;
    }

    public void initAdChannel(Activity activity,String jsonStr){
        // Each call builds a fresh provider instance, replacing any earlier one before init runs
        // on it.
        initProvider(activity);
        if(checkApi()) return;
        iRYadProvider.init(activity,jsonStr);
    }

    public void initProvider(Context context){
        try {
            String adType = AdChannelUtil.getAdChannel(context);


            //广告类型是瑞云,不需要根据adname来获取provider
            String className = "com.ixlefen.union.sdk.ad.reyun.ReyunADProvider";
            if (!TextUtils.isEmpty(className)) {
                Class clz = null;
                try {
                    clz = Class.forName(className);
                    // If the class is absent or cannot be constructed, the stack trace is printed
                    // and the field keeps its previous value. When no earlier provider exists,
                    // later forwarding calls are then ignored.
                    iRYadProvider = (IRYADProvider) clz.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "cannot find adName:" + adType + " in AD ClassMap, Please Check!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume(Activity activity){
        if(checkApi()) return;
        iRYadProvider.onResume(activity);
    }

    public void onPause(Activity activity){
        if(checkApi()) return;
        iRYadProvider.onPause(activity);
    }

    public void setPurchaseData(JSONObject jsonObject){
        if(checkApi()) return;
        iRYadProvider.setPurchaseData(jsonObject);
    }

    public void setLoginData(JSONObject jsonObject){
        if(checkApi()) return;
        iRYadProvider.setLoginData(jsonObject);
    }

    public void setCustomEvent(JSONObject jsonObject){
        if(checkApi()) return;
        iRYadProvider.setCustomEvent(jsonObject);
    }

}
