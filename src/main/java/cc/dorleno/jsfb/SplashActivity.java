/*
 * Runs the launch sequence that follows the SDK splash screen. When onSplashEnd sees that the
 * installed version code is higher than the one stored under "dlen", it deletes four cache folders
 * on a worker thread. It then saves the new code and sends message 1 to MyHandler, which calls
 * checkPermission back on the main thread; otherwise checkPermission runs at once. checkPermission
 * hands a PermissionUtils to the application's delivery object and then either shows the privacy
 * dialog or goes straight to the permission check. When permissions complete, toWow starts Bugly
 * with a channel-specific app id, launches Wow and finishes. The handler, isTopActivity and run()
 * together retry the delivery permission check while the activity is in the background.
 */
package cc.dorleno.jsfb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cc.dorleno.jsfb.delivery.QDeliveryChannel;

import com.tencent.bugly.crashreport.CrashReport;
import com.ixlefen.commonsdk.YWCommonSDK;
import com.ixlefen.commonsdk.YWSplashActivity;
import com.yw.game.sdk.utils.ChannelUtil;
import com.yw.game.sdk.utils.DeviceUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends YWSplashActivity implements Runnable {
    private static final String TAG = "cocos SplashActivity";
    /**
     * Set to true in onResume and to false in onPause and onDestroy; run() reads it to decide
     * whether to check permissions now or retry later.
     */
    private boolean isTopActivity = true;
    /**
     * Created in checkPermission and passed to the privacy dialog; run() reposts itself on it, and
     * onDestroy clears those posts.
     */
    private Handler handler;
    private PermissionUtils permissionUtils;
    private AlertDialog alertDialog;
    private String channelName;

    /**
     * Created when the activity object is constructed, so its messages are handled on the thread
     * that built the activity, which lets the worker thread in onSplashEnd hand work back to the
     * UI.
     */
    private MyHandler myHandler = new MyHandler(this);


    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a
     * finished splash activity in memory.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivityReference;

        MyHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashActivity theActivity = (SplashActivity) mActivityReference.get();
            // The only message sent is what == 1, posted by onSplashEnd once the cache cleanup and
            // version save are done.
            switch (msg.what) {
                case 1:
                    theActivity.checkPermission();
                    break;
            }
        }
    }


    /**
     * Registers the listener whose completion calls toWow, so this method is where the path to the
     * game begins. It records whether the launch came from the game center, reads the channel
     * meta-data and then picks the privacy or permission path.
     */
    private void checkPermission() {

        permissionUtils = new PermissionUtils(this);
        permissionUtils.setPermissionListener(new PermissionUtils.PermissionListener() {
            @Override
            public void onPermissionComplete() {
                toWow();
            }
        });
        WowApplication.instance()
                .delivery()
                .setPermissionUtils(permissionUtils);

        handler = new Handler();

        //判断是否是游戏中心跳转
        boolean isFromGameCenter = isOpenFromGameCenter(this);
        WowApplication.instance().delivery().setIsFromGameCenter(isFromGameCenter);

        ApplicationInfo info = null;
        try {
            info = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            // Reads the manifest meta-data key "CHANEL_NAME"; the field keeps null if the package
            // lookup failed.
            channelName = info.metaData.getString("CHANEL_NAME");
        }

        String recConfigContext = WowApplication.instance().getRecConfigContext();
        // Defaults to true, so the privacy dialog is shown when the config is not valid JSON or
        // lacks the key, because getBoolean throws JSONException for a missing key. Example:
        // {"showPrivacyDialog":false} skips the dialog and goes straight to
        // delivery().checkPermission().
        boolean isShowPrivacy = true;
        try {
            JSONObject object = new JSONObject(recConfigContext);
            isShowPrivacy = object.getBoolean("showPrivacyDialog");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isShowPrivacy) {
            WowApplication.instance().showPrivacyDialog(this, channelName, handler, true);
        } else {
            WowApplication.instance().delivery().checkPermission();
        }

    }


    //隐藏虚拟按键，并且全屏
    private void hideBottomUIMenu() {
        Window window = getWindow();
        // Devices above HONEYCOMB and below KITKAT only get setSystemUiVisibility on the decor
        // view. KITKAT and newer build a full flag mask written through the window's layout
        // params.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams params = window.getAttributes();
            int uiOption = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                uiOption |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                uiOption |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            // From LOLLIPOP on, the window draws the system bar background itself, with
            // translucency off and a black status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                window.setStatusBarColor(getResources().getColor(android.R.color.black));
            }
            params.systemUiVisibility = uiOption;
            window.setAttributes(params);
        }
    }

    /**
     * Only when isDebug is true does the crash callback attach the current Lua traceback under
     * "Lua stack" to each report. Device id, model, log upload and native crash monitoring are set
     * in every case.
     */
    private void initBugly(String appId, boolean isDebug) {
        Context context = getApplicationContext();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        if(isDebug){
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                    //附加 Lua 调用栈
                    LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                    map.put("Lua stack", Cocos2dxLuaJavaBridge.getLuaTraceback());
                    return map;
                }
            });
        }
        String deviceId = DeviceUtil.getDeviceId(this);
        String model = android.os.Build.MODEL;
        strategy.setBuglyLogUpload(true);
        strategy.setDeviceID(deviceId);
        strategy.setDeviceModel(model);

        AssetManager assetManager = getApplicationContext().getAssets();
        try {
            assetManager.open("ghplugin/gh_config").close();
        } catch (Exception e) {
        }

        strategy.setEnableNativeCrashMonitor(true);
        // The third argument is Bugly's own debug flag, which is passed as false even when isDebug
        // is true.
        CrashReport.initCrashReport(context, appId, false, strategy);
    }

    /**
     * Picks a Bugly app id, and the first matching check wins. The official plugin channel comes
     * first, then the SDK channels in the order written, then envName from the config, which falls
     * back to "" on JSON failure. Example: envName "ixlefen_hunfu" with channel "huawei" selects
     * the HUNFU_HUAWEI id. "ixlefen_yingyongbao" is the only case that calls initBugly with the
     * Lua-stack callback, and it returns early. Any other envName returns with no Bugly at all.
     */
    private void initBuglyWithChannel() {

        String recConfigContext = WowApplication.instance().getRecConfigContext();
        String envName = "";
        try {
            JSONObject object = new JSONObject(recConfigContext);
            envName = object.getString("envName");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        ApplicationInfo info = null;
        try {
            info = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String channelName = "";
        if (info != null) {
            channelName = info.metaData.getString("CHANEL_NAME");
        }

        // Nothing is initialised when the common SDK reports that Bugly should not start.
        if (YWCommonSDK.getInstance().isInitBugly(this)) {
            String appId = "YOUR_BUGLY_APP_ID_YINGYONGBAO";
            if (ChannelUtil.isOfficialPluginChannel(this)) {
                appId = "YOUR_BUGLY_APP_ID_OFFICIAL";
            } else {
                if (QDeliveryChannel.isVivoSDK(this)) {
                    appId = "YOUR_BUGLY_APP_ID_VIVO";
                } else if (QDeliveryChannel.isOppoSDK(this)) {
                    appId = "YOUR_BUGLY_APP_ID_OPPO";
                } else if (QDeliveryChannel.isYiYuanRHSDK(this)) {
                    appId = "YOUR_BUGLY_APP_ID_YIYUAN";
                } else if (QDeliveryChannel.isGuoPanZheKouSDK(this)) {
                    appId = "YOUR_BUGLY_APP_ID_GUOPAN_ZHEKOU";
                } else if (QDeliveryChannel.isGuoPanSDK(this)) {
                    appId = "YOUR_BUGLY_APP_ID_GUOPAN";
                } else if(QDeliveryChannel.isXiaoQiZheKouSDK(this)){
                    appId = "YOUR_BUGLY_APP_ID_XIAOQI_ZHEKOU";
                } else if (QDeliveryChannel.isXiaoMiSDK(this)) {
                    appId = "YOUR_BUGLY_APP_ID_XIAOMI";
                } else {
                    if("ixlefen_hunfu".equals(envName)){
                        appId = "YOUR_BUGLY_APP_ID_HUNFU";
                        if("huawei".equals(channelName)){
                            appId = "YOUR_BUGLY_APP_ID_HUNFU_HUAWEI";
                        }
                    } else if ("ixlefen_huanji".equals(envName)) {
                        appId = "YOUR_BUGLY_APP_ID_HUANJI";
                    }else if ("ixlefen_yingyongbao".equals(envName)) {
                        appId = "YOUR_BUGLY_APP_ID_YINGYONGBAO";
                        initBugly(appId, true);
                        return;
                    } else if ("ixlefen_changwei".equals(envName)) {
                        appId = "YOUR_BUGLY_APP_ID_CHANGWEI";
                    } else if ("ixlefen_xiaoy".equals(envName)) {
                        appId = "YOUR_BUGLY_APP_ID_XIAOY";
                    } else if ("ixlefen_zijie".equals(envName)) {
                        appId = "YOUR_BUGLY_APP_ID_ZIJIE";
                    } else {
                        return;
                    }
                }
            }
            initBugly(appId, false);
        }
    }
    private void toWow() {
        // Crash reporting is set up before Wow is started, and finish() then removes the splash
        // from the back stack.
        initBuglyWithChannel();

        Log.d("cocos", "toWow toWow  ");
        Intent intent = new Intent();
        intent.setClass(this, Wow.class);
        startActivity(intent);
        initYSDK();
        finish();
    }

    //递归删除文件夹
    public boolean deleteDirectory(String filePath) {
        boolean flag = true;
        File file = new File(filePath);
        if (!file.exists() || !file.isDirectory()) {
            return false;
        }
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
            //删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag)
            return false;
        if (file.delete()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Sends a plain file to deleteFile and a directory to deleteDirectory; a missing path returns
     * false.
     */
    public boolean deleteFolder(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (file.isFile()) {
            return deleteFile(path);
        }
        return deleteDirectory(path);
    }


    /**
     * Builds a non-cancelable loading dialog with a transparent background. Its layout is looked
     * up by the name "loading_alert" when the dialog is created.
     */
    public void showLoadingDialog() {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        alertDialog.setCancelable(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallows the Search and Back keys so the dialog cannot be dismissed.
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Shown first: show() installs the alert's own layout, which the loading layout then replaces.
        alertDialog.show();
        alertDialog.setContentView(getResources().getIdentifier("loading_alert", "layout", getPackageName()));
        alertDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void dismissLoadingDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }

    /**
     * 返回当前程序版本号
     */
    public int getCurrentVersionCode() {
        String pkName = this.getApplicationContext().getApplicationInfo().packageName;
        // Stays 0 when the package lookup fails, which makes isVersionCodeUp return false unless
        // the stored value is negative.
        int versionCode = 0;
        try {
            versionCode = this.getApplicationContext().getPackageManager()
                    .getPackageInfo(pkName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public boolean isVersionCodeUp() {
        SharedPreferences preferences = getSharedPreferences("dlen", MODE_PRIVATE);
        // The stored code defaults to 0, so the first launch of any build with a positive version
        // code counts as an upgrade. Example: stored 0 and current 105 gives true; after the
        // cleanup saves 105, the next launch gives false.
        int versionCode = preferences.getInt("versionCode", 0);
        int currentVersionCode = getCurrentVersionCode();
        if (currentVersionCode > versionCode) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSplashEnd() {
        Log.d("cocos", "onSplashEnd onSplashEnd  onSplashEnd");
        // This value is only logged here; checkPermission computes it again and stores it in
        // delivery.
        boolean isFromGameCenter = isOpenFromGameCenter(this);
        Log.d("cocos", "onSplashEnd onSplashEnd  isFromGameCenter " + isFromGameCenter);


        if(isVersionCodeUp()){
            // File deletion runs off the main thread, and control comes back through myHandler
            // because checkPermission starts UI work.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onSplashEnd: deleteFolder start");
                    deleteFolder(getFilesDir().getAbsolutePath() + File.separatorChar + "temp");
                    deleteFolder(getFilesDir().getAbsolutePath() + File.separatorChar + "index");
                    deleteFolder(getFilesDir().getAbsolutePath() + File.separatorChar + "indexInPackage");
                    deleteFolder(getFilesDir().getAbsolutePath() + File.separatorChar + "version");

                    // The version is saved only after all four deletions, so a process killed
                    // mid-cleanup repeats the cleanup on the next launch.
                    int currentVersionCode = getCurrentVersionCode();
                    SharedPreferences preferences = getSharedPreferences("dlen", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("versionCode", currentVersionCode);
                    editor.commit();
                    Log.d(TAG, "onSplashEnd: deleteFolder end");

                    Message msg = Message.obtain();
                    msg.what = 1;
                    myHandler.sendMessage(msg);

                }
            }).start();
        }else {
            checkPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isTopActivity = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isTopActivity = false;
        if (handler != null) {
            // Removes any pending run() retries so none fire after the activity is destroyed.
            handler.removeCallbacks(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isTopActivity = false;
    }



    @Override
    public void run() {
        // While the activity is not in the foreground, the check is retried every 2000 ms until
        // onResume sets isTopActivity again.
        if (isTopActivity) {
            WowApplication.instance().delivery().checkPermission();
        }else {
            handler.postDelayed(this ,2000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        // The delivery object sees the result first, with a fixed label string, before the base
        // class handles it.
        WowApplication.instance().delivery().onRequestPermissionsResult("进入游戏", requestCode, permissions, results);
        super.onRequestPermissionsResult(requestCode, permissions, results);
    }

    /**
     * Forwards an integer scene tag to Bugly for later crash reports.
     */
    public void setBuglyTag(int i){
        Context context = getApplicationContext();
        CrashReport.setUserSceneTag(context, i);
    }


    /**
     * Returns false for a null activity or intent and true when the "fromPackage" extra equals
     * "com.vivo.game". Every other case is decided by the delivery object.
     */
    public boolean isOpenFromGameCenter(Activity a) {
        if (a == null) {
            return false;
        }
        Intent intent = a.getIntent();
        if (intent == null) {
            return false;
        }
        String fp = intent.getStringExtra("fromPackage");
        if (!TextUtils.isEmpty(fp) && fp.equals("com.vivo.game")) {
            return true;
        }
        return WowApplication.instance().delivery().getIsFromGameCenter(a);
    }


}
