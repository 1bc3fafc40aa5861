/*
 * Runs the game's main Cocos2d-x activity. It loads the native "game" library and forwards its
 * lifecycle, permission, intent and activity-result callbacks to WowApplication's delivery object.
 * It also tells native code when the app moves between background and foreground. Static helpers
 * reach this activity through the s_instance set in onCreate. They let game code open, size, show
 * and close an in-game WebView layered over the GL surface, copy text to the clipboard, schedule
 * local notifications through WowAlarmManager, and read device facts. Every WebView and clipboard
 * helper posts its work to the UI thread, so onCreate must have run before any of them is called.
 */
package cc.dorleno.jsfb;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixlefen.commonsdk.YWCommonSDK;
import com.valnonor.sdk.util.DimenUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【这个类是游戏的入口类】
 */
public class Wow extends Cocos2dxActivity {


    private static final String TAG = "DldlWowActivity";
    /**
     * Set in onCreate and never cleared here; the static helpers below dereference it, so they
     * need onCreate to have run first.
     */
    private static Wow s_instance;
    /**
     * Reset to false by each openIngameURL and closeIngameURL, and set to true only by the
     * WebViewClient's onPageFinished; it gates the close button and is exposed through
     * isWebViewDidFinishLoad.
     */
    private static boolean s_webViewFinishLoad = false;


    private WowTools m_tools = null;
    /**
     * 使用 Android 原生代码来创建一个 WebView
     */
    public WowWebView m_webView = null;
    /**
     * 用于承载 m_webView
     */
    public FrameLayout m_webLayout = null;

    private Handler handler;

    /**
     * 保持屏幕常亮（可变暗）的 WakeLock，在 onResume 中获取，在 onPause 中释放。
     */
    private PowerManager.WakeLock mWakeLock;


    // 游戏是否运行在后台
    private boolean mIsInBackground;


    private PermissionUtils permissionUtils; // 检测权限结果

    /**
     * Cache for getDeviceMemorySizeInMB: -2 means not read yet, -1 means reading /proc/meminfo
     * failed, and any other value is total memory in MB.
     */
    private static int s_deviceMemorySizeInMB = -2;

    static { // 静态代码段
        // Runs once when the class loads, before any native method below can be called; on Android
        // the name "game" maps to libgame.so.
        System.loadLibrary("game");
    }

    /**
     * Called from onResume only after onStop has marked the app as in the background, so
     * foreground and background notices to native code alternate.
     */
    public native static void nativeApplicationEnterForeground();

    public native static void nativeApplicationEnterBackground();

    public native static void nativeResumeMusic();


    @Override
    public void onRestart() {
        super.onRestart();
        WowApplication.instance().delivery().onActivityReStart();
    }


    @Override // 权限申请结果，转交给游戏委托和 YW SDK
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        // 游戏委托
        WowApplication.instance().delivery().onRequestPermissionsResult("继续游戏", requestCode, permissions, grantResults); // 游戏委托

        // The same result goes first to the game delivery, then to the YW SDK, and last to the
        // superclass.
        YWCommonSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults); // YW
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static Wow instance() {
        return s_instance;
    }

    public static boolean isWebViewDidFinishLoad() {
        return s_webViewFinishLoad;
    }

    /**
     * Converts pixels to density-independent pixels, rounding to nearest by adding 0.5 before
     * truncation; for example, 301 px at density 2.0 gives 150.5 + 0.5 = 151.
     */
    public static int px2dip(Context context, float pxValue) {
        return (int) ((pxValue / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    // 获取 Android 的唯一标识
    public static String getDeviceUDID() {
        return Settings.Secure.getString(
                getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    //local notify
    public static void addNotify(String sTitle, String sTicker, int secondsLater, String sNotifyID, int intervalAtMillis) {

        // Packs the arguments into the JSON shape that WowAlarmManager.alarmNotify parses; the
        // text field repeats the ticker.
        JSONObject rpcObj = new JSONObject();
        try {
            rpcObj.put("ticker", sTicker);
            rpcObj.put("title", sTitle);
            rpcObj.put("text", sTicker);

            /**
             * 通知间隔，<=0:只显示1次，>0:循环显示。单位:Min
             */
            if (intervalAtMillis <= 0) {
                // A non-positive interval gives a one-shot alarm; otherwise the value is stored
                // under intervalAtMillis, which alarmNotify multiplies by 60000, so it is in
                // minutes: 30 becomes 1,800,000 ms between repeats.
                rpcObj.put("tag", "once");
            } else {
                rpcObj.put("intervalAtMillis", intervalAtMillis);
            }
            // The offset is in seconds; alarmNotify multiplies it by 1000 and adds it to the
            // current time.
            rpcObj.put("triggerOffset", secondsLater);
            // The id string must parse as an int to become the alarm's PendingIntent request code;
            // otherwise alarmNotify uses 0.
            rpcObj.put("id", sNotifyID);
            rpcObj.put("packageName", "cc.dorleno.jsfb.Wow");
            WowAlarmManager.alarmNotify(getContext(), rpcObj.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    public static void removeNotify(String notifyID) {
        // An id that is not a decimal int leaves 0, so the cancel targets request code 0 and
        // notification 100.
        int notifyIDInt = 0;
        try {
            notifyIDInt = Integer.parseInt(notifyID);
        } catch (java.lang.NumberFormatException e) {}
        WowAlarmManager.cancelNotify(getContext(), notifyIDInt);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        //this line is need on some device if we specify an alpha bits
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 0, 16, 8);

        return glSurfaceView;
    }

    public static String getApkVersion() throws PackageManager.NameNotFoundException { // 获取当前app的版本号

        Context context = getContext();
        String packageName = context.getPackageName();
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        // Returns the user-visible versionName of the app's own package, not the numeric
        // versionCode.
        return packageInfo.versionName;
    }

    public static String getDeviceModel() { // 获取终端型号的字符串
        return android.os.Build.MODEL;
    }

    public static String getAndroidVersion(){ // 获取安卓的版本数值
        return Build.VERSION.RELEASE;
    }

    /**
     * copy 字符串到剪切板
     *
     * @param str 被拷贝的字符串
     */
    public static void copyIngameURL(final String str) {
        // Posts to the UI thread; the copy happens only while the in-game WebView exists and uses
        // the clipboard manager obtained in onCreate.
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (s_instance.m_webView != null) {
                    ClipData myClip = ClipData.newPlainText("text", str);
                    myClipboard.setPrimaryClip(myClip);
                    Log.i("wow.java copyIngameURL", str);
                }
            }
        });
    }

    /**
     * 关闭内置 web view ，同时重新播放背景音乐
     */
    public static void closeIngameURL() {
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared before teardown so isWebViewDidFinishLoad reports false once the page is
                // gone.
                s_webViewFinishLoad = false;
                if (s_instance.m_webView != null) {
                    // removeAllViews also drops any close button added by addWebViewCloseBtn,
                    // since both live in m_webLayout. The view is detached, destroyed and the
                    // field nulled, so the next openIngameURL builds a fresh one.
                    s_instance.m_webLayout.removeAllViews();

                    s_instance.m_webLayout.destroyDrawingCache();
                    s_instance.m_webView.destroy();
                    s_instance.m_webView = null;
                }

                // 将点击焦点放到 glSurfaceView 上
                s_instance.getSurfaceView().requestFocus();
                // 重新播放背景音乐
                Cocos2dxHelper.rewindBackgroundMusic();
            }
        });
    }

    /**
     * 设置 m_webView 的位置和大小
     */
    public static void setWebViewFrameRect(final int left, final int top, final int width, final int height) {
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (s_instance.m_webView != null) {
                    // Does nothing when no WebView is open, so it has to be queued after
                    // openIngameURL; the rect handling itself lives in WowWebView.
                    s_instance.m_webView.setWebViewRect(left, top, width, height);
                }
            }
        });
    }

    /**
     * 设置 m_webView 是否可见
     */
    public static void setWebViewVisible(final boolean isTrue) {
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (s_instance.m_webView != null) {
                    if (isTrue) {
                        // GONE also removes the view from layout; openIngameURL leaves the view
                        // GONE, so this call is what shows a loaded page.
                        s_instance.m_webView.setVisibility(View.VISIBLE);
                    } else if (!isTrue) {
                        s_instance.m_webView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 添加 WebView 关闭按钮
     */
    public static void addWebViewCloseBtn()
    {
        s_instance.runOnUiThread(new Runnable(){
            public void run(){

                // Top-left corner, 50 dp in from the left edge, converted to pixels by DimenUtil.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity= Gravity.LEFT | Gravity.TOP;
                params.leftMargin = DimenUtil.dip2px(s_instance, 50);
                ImageView imageView = new ImageView(s_instance);
                // Looks up the drawable by name at run time rather than through a compiled R
                // constant.
                int imgId = s_instance.getResources().getIdentifier("btn_webview_close", "drawable", s_instance.getPackageName());

                imageView.setImageResource(imgId);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clicks before onPageFinished are ignored, so a half-loaded page cannot
                        // be closed from here.
                        if(s_webViewFinishLoad)
                        {
                            Log.e(TAG, "点击关闭");
                            closeIngameURL();
                        }
                    }
                });

                // FrameLayout draws later children on top, so the button covers the WebView only
                // if it is added after openIngameURL has added the view.
                s_instance.m_webLayout.addView(imageView,params);
            }
        });
    }

    /**
     * 打开内置 WebView 并加载指定 URL
     */
    public static void openIngameURL(
            final String _url,
            final int _leftMargin,
            final int _topMargin,
            final int _width,
            final int _height)
    {

        // 在内置 WebView 中加载 _url 指定的 URL
        // _leftMargin 左边距
        // _topMargin 上边距
        // _width 宽度
        // _height 高度
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // Reset on every open, including reuse of an existing view, so the flag tracks the
                // newly requested URL.
                s_webViewFinishLoad = false;
                // The WebView and its settings are built only once. Later calls reuse it and just
                // load the new URL, so the position and size arguments apply only on first
                // creation.
                if (s_instance.m_webView == null) {

                    //初始化控件
                    s_instance.m_webView = new WowWebView(s_instance);

                    // Added to m_webLayout, the overlay that onCreate placed above the GL surface.
                    s_instance.m_webLayout.addView(s_instance.m_webView);

                    /**
                     * 设置 WebView 位置跟大小
                     */
                    s_instance.m_webView.setWebViewRect(_leftMargin, _topMargin, _width, _height);

                    //这句代码是为了使控件可获取焦点
                    s_instance.m_webView.setFocusable(true);
                    //这句代码是为了使控件在触摸模式下可获取焦点
                    s_instance.m_webView.setFocusableInTouchMode(true);

                    ////设置背景为透明(webview的背景是白色)
                    s_instance.m_webView.setBackgroundColor(0);
                    //禁用缩放
                    s_instance.m_webView.getSettings().setSupportZoom(false);
                    // 允许加载Javascript
                    s_instance.m_webView.getSettings().setJavaScriptEnabled(true);


                    // APP的缓存关闭
                    s_instance.m_webView.getSettings().setAppCacheEnabled(false);
                    /**
                     * js调用安卓
                     */
                    s_instance.m_webView.addJavascriptInterface(new QJavascriptInterface(s_instance), "JSToJava");

                    // onPageFinished 页面加载完成后调用，标记加载完成
                    s_instance.m_webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // Runs on the UI thread when the page finishes loading; this is the
                            // only place the flag becomes true.
                            s_webViewFinishLoad = true;
                        }
                    });
                    s_instance.m_webView.setWebChromeClient(s_instance);
                }

                // 先关闭
                s_instance.m_webView.setVisibility(View.GONE);
                // 在加载 url
                s_instance.m_webView.loadUrl(_url);

            }
        });
    }







    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);




        // 游戏委托
        WowApplication.instance().delivery().onActivityCreate(this);

        // The delivery's onActivityCreate above runs before s_instance is assigned below, so at
        // that point Wow.instance() still returns null or an earlier activity.
        PSNetwork.init(Cocos2dxActivity.getContext());
        PSNative.init(this);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created once per activity; the string is only a tag identifying the lock.
        mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "dorleno.mszx");

        mIsInBackground = false;

        // Assigned before the overlay, the tools and delivery().init(), so helpers called during
        // init can find this activity.
        s_instance = this;


        // 承载 m_webView
        s_instance.m_webLayout = new FrameLayout(this);
        // addContentView layers this full-screen FrameLayout over the Cocos2d-x content, so
        // anything added to m_webLayout draws above the game.
        addContentView(s_instance.m_webLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        m_tools = new WowTools(this);

        // 游戏委托
        WowApplication.instance().delivery().init();

        // 初始化 剪贴板
        myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        permissionUtils = new PermissionUtils(this);
        // 系统权限申请
        permissionUtils.setPermissionListener(new PermissionUtils.PermissionListener() {
            @Override
            public void onPermissionComplete() {
            }
        });
        // The same PermissionUtils object is handed to the delivery, so both sides share one
        // instance.
        WowApplication.instance().delivery().setPermissionUtils(permissionUtils);
    }

    /**
     * Static so the static copy helpers can reach it; it stays null until the first onCreate
     * assigns it.
     */
    private static ClipboardManager myClipboard;


    @Override
    public void onDestroy() {
        super.onDestroy();

        if(null != handler)
            handler.removeCallbacks((Runnable) this);

        // 游戏委托
        WowApplication.instance().delivery().onActivityDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Each acquire here is matched by the release in onPause; a reference-counted WakeLock
        // needs that balance.
        mWakeLock.acquire();

        Log.d(TAG, "laytest *** 430001 onResume ");

        // 游戏委托
        WowApplication.instance().delivery().onActivityResume();


        // Only a prior background notice from onStop triggers the foreground call, so native code
        // never receives two foreground notices in a row.
        if (mIsInBackground) {
            System.out.println("laytest *** 430001 onResume mIsInBackground = true");
            mIsInBackground = false;
            nativeApplicationEnterForeground();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mWakeLock.release();

        Log.d(TAG, "laytest *** 430002 onOause ");

        // 游戏委托
        WowApplication.instance().delivery().onActivityPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // 游戏委托
        WowApplication.instance().delivery().onActivityStop();

        // 切到后台
        if (!mIsInBackground && !isAppOnForeground()) {
            System.out.println("laytest *** 430003 onStop mIsInBackground = false");
            // onStop alone does not mean background. The flag flips only when this package's
            // process is no longer at foreground importance, so being covered by another activity
            // of the same app does not count.
            mIsInBackground = true;
            nativeApplicationEnterBackground();
        }
    }

    public static int getDeviceMemorySizeInMB()
    {
        // Reads /proc/meminfo only once. Its first line has the form "MemTotal: <n> kB", so
        // units[1] is the kB count and dividing by 1024 gives MB; for example, 3906252 kB becomes
        // 3814 MB.
        if (s_deviceMemorySizeInMB == -2)
        {
            try
            {
                FileReader fr = new FileReader("/proc/meminfo");
                BufferedReader br = new BufferedReader(fr, 8192);
                String memoryLine = br.readLine();

                String units[] = memoryLine.split("\\s+");
                Integer totalMemory = Integer.valueOf(units[1]);

                br.close();
                fr.close();

                s_deviceMemorySizeInMB = totalMemory / 1024;
            }
            catch (IOException e)
            {
                // Set to -1 rather than left at -2, so a failed read is not retried on later
                // calls.
                s_deviceMemorySizeInMB = -1;
            }
        }

        return s_deviceMemorySizeInMB;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 游戏委托
        WowApplication.instance().delivery().onActivitySaveInstanceState(this, outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.d(TAG, "laytest *** 430000 onStart ");


        // 游戏委托
        WowApplication.instance().delivery().onActivityStart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 游戏委托
        WowApplication.instance().delivery().onActivityConfigurationChanged(this, newConfig);
    }

    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // When the process list is unavailable, the app counts as not in the foreground, so onStop
        // reports background.
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // True only for the process named after this package, and only at
                // IMPORTANCE_FOREGROUND; any lower importance counts as background.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNewIntent(Intent it) {
        super.onNewIntent(it);
        Log.d(TAG, "laytest *** 430003 onNewIntent ");

        // 游戏委托
        WowApplication.instance().delivery().onActivityNewIntent(it);
    }

    public boolean isAssetsFileExists(String assetsFileName)
    {
        AssetManager assetManager = this.getAssets();
        try
        {
            // Lists only the top level of the assets folder, so names inside subfolders never
            // match; the argument is trimmed, so " scripts.zip " matches scripts.zip.
            String assetList[] = assetManager.list("");
            for (int i = 0; i < assetList.length; i++)
            {
                if (assetList[i].equals(assetsFileName.trim()))
                {
                    return true;
                }
            }
            return false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public void unCompressScripts()
    {
        // The isUnCompress flag in this preferences file and the copied zip in the writable path
        // together mark the extraction as done.
        SharedPreferences pres = getSharedPreferences("OMINIDREAM_DLDL",MODE_PRIVATE);

        boolean isUnCompressScripts = pres.getBoolean("isUnCompress" , false);
        SharedPreferences.Editor edit = pres.edit();

        String writablePath = Cocos2dxHelper.getCocos2dxWritablePath();
        File zfile = new File( writablePath + File.separator + "scripts.zip");

        // Runs when the flag is unset or the zip copy is missing, so deleting scripts.zip from the
        // writable path forces a fresh copy and extraction.
        if(!isUnCompressScripts || !zfile.exists())
        {
            long start = System.currentTimeMillis();

            try (InputStream is = getAssets().open("scripts.zip");
                 FileOutputStream fos = new FileOutputStream(zfile)) {
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0,len);
                }
                // The explicit close flushes the copy to disk before ZipHandler reads the file;
                // the later try-with-resources close only repeats it.
                fos.close();

                // 将压缩包里面的内容解压到可写路径下
                ZipHandler handler = new ZipHandler();
                handler.decompress(zfile, writablePath);
            }catch (Exception e)
            {
                // Any failure aborts with a RuntimeException before the flag is written, so the
                // next call tries again.
                throw new RuntimeException(e);
            }

            edit.putBoolean("isUnCompress" , true);
            // commit writes synchronously, so the flag is stored before the method returns.
            edit.commit();

            long end = System.currentTimeMillis();
            Log.d("cocos", "total time:" + (end - start));
        }
    }











    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyDown -----");

        return super.onKeyDown(keyCode, event);
    }

    public boolean dispatchKeyEvent(KeyEvent key) {
        Log.i(TAG, "dispatchKeyEvent -----");

        // A back key on any action other than ACTION_UP (the press and its repeats) goes to the
        // delivery's terminate and is consumed, so it never reaches onKeyDown or the WebView.
        if (key.getKeyCode() == KeyEvent.KEYCODE_BACK && key.getAction() != KeyEvent.ACTION_UP) {
            Log.i(TAG, "onKeyDown ---KEYCODE_BACK--");
            WowApplication.instance().delivery().terminate();

            return true;
        }
        return super.dispatchKeyEvent(key);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "laytest *** 430004 onActivityResult ");

        // 游戏委托
        WowApplication.instance().delivery().onActivityResult(requestCode, resultCode, data);


        // 在 H5 打开的时候
        if (s_instance.m_webView != null) {
            // The result reaches the WebView only while the in-game page is open, and only after
            // the delivery has seen it.
            s_instance.m_webView.onActivityResult(requestCode, resultCode, data);
        }



    }

    public Handler getHandler() {
        return handler;
    }


    private HashMap<String, Object> ywEventParams=new HashMap<String, Object>();//YW

    public int ywChannelId = 0; //YW yuewen渠道id
    public int ywSubChannelId = 0; //YW yue子渠道id


    public void YwInit() {

    }

    public void YwLogin() {

    }

    public void YwPay(String gorderid, String goodsname, String price, String userid) {

    }


    public void YWExitGame() {

    }

    public void YwLoginOut() {

    }


    /**
     * Unlike copyIngameURL, this copies whether or not a WebView is open, running on the UI thread
     * through the static instance().
     */
    public void copyToClipboard(final String copyText) {
        Runnable copyTask = new Runnable() {
            @Override
            public void run() {
                ClipData clip = ClipData.newPlainText("Copied Text", copyText);
                myClipboard.setPrimaryClip(clip);
            }
        };

        instance().runOnUiThread(copyTask);
    }

}
