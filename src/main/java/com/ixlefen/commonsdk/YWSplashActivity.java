/*
 * Gives a game a full-screen splash screen to subclass. onCreate may start Huawei analytics by
 * reflection, switches the window to full screen, shows the "yw_splash" drawable and calls the
 * subclass's onSplashEnd two seconds later. If that drawable is missing, onSplashEnd is called at
 * once instead. onDestroy cancels a pending timer and frees the bitmap copy, and new intents are
 * passed to YWCommonSDK.
 */
package com.ixlefen.commonsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.yw.game.sdk.utils.ChannelUtil;
import com.yw.game.sdk.utils.L;
import com.yw.game.sdk.utils.YWResourceUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Yw Union SDK SplashActivity.
 */
public abstract class YWSplashActivity extends Activity {

    private static final String TAG = YWSplashActivity.class.getSimpleName();

    private static final String ACTION_YW_MAIN_CLASS = "com.yw.union.sdk.main";//跳转的游戏主界面
    //SDK联运 欢迎页跳转类包名
    private static final String ACTION_YW_LENOVO_SPLASH_CLASS = "com.yw.union.sdk.splash.lenovo";

    private Bitmap bm;
    private ImageView splashIv;
    private Runnable splashEnd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(TAG, "onCreate()");

        //初始化华为 analytics
        initHuaweiAnalytics();
        //全面屏设置
        openFullScreenModel(this);
        // Comes after openFullScreenModel because requestWindowFeature there throws once content
        // has been added.
        setContentView(YWResourceUtils.getLayoutResId(this, "yw_splash_layout"));
        // The image view is found by resource name at run time, so the layout must define an id
        // named yw_splash_iv.
        splashIv = findViewById(getResources().getIdentifier("yw_splash_iv", "id", getPackageName()));
        Drawable drawable = YWResourceUtils.getDrawableRes(this, "yw_splash");
        if (drawable == null) {
            // With no splash image there is no delay and no timer, so splashEnd stays null.
            onSplashEnd();
            L.e(TAG, "splash not found. If spalsh pic is necessary, please check!");
        } else {
            L.d(TAG, "splash found.");
            adapteToScreen(drawable);
            // Posting on the view runs onSplashEnd on the UI thread after 2000 ms, unless onDestroy
            // removes it first.
            splashIv.postDelayed(splashEnd = new Runnable() {
                @Override
                public void run() {
                    onSplashEnd();
                }
            }, 2000);
        }

    }

    /**
     * Runs only for the Huawei channel and reaches HiAnalytics.getInstance(Activity) by
     * reflection, so the code does not refer to the Huawei library directly. If the class or
     * method is missing, or the call fails, the error is printed and the splash goes on.
     */
    private void initHuaweiAnalytics() {
        if (ChannelUtil.isHuaweiSDK(this)) {
            try {
                Class hiAnalyticsClass;
                hiAnalyticsClass = Class.forName("com.huawei.hms.analytics.HiAnalytics");  //动态引入类
                //带有参数的方法调用
                Method method = hiAnalyticsClass.getMethod("getInstance", Activity.class);
                method.invoke(null, this);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On Splash End.
     */
    public abstract void onSplashEnd();

    public void initYSDK() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes new intents to the SDK, so the channel code also sees them while the splash is on
        // top.
        YWCommonSDK.getInstance().onNewIntent(this, intent);
    }

    /**
     * Opens the activity that answers the main action in a new task and finishes the splash, so
     * Back does not return to it.
     */
    private void startGameActivity() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_YW_MAIN_CLASS);
        this.startActivity(intent);
        this.finish();
    }

    private void adapteToScreen(Drawable drawable) {
        L.d(TAG, "adapteToScreen()");

        // The "yw_splash" resource must be a bitmap; any other drawable type throws
        // ClassCastException here. The copy is this activity's own, so recycling it at destroy
        // leaves the resources' cached bitmap whole for a recreated splash.
        bm = ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        if (bm != null && !bm.isRecycled()) {
            splashIv.setImageBitmap(bm);
            splashIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scales the bitmap uniformly by the smaller of the width and height ratios, so the whole
     * image fits on the screen. For a 1080x1920 screen and a 540x1280 bitmap the ratios are 2.0
     * and 1.5. The smaller ratio, 1.5, is used and the result is 810x1920.
     */
    public Bitmap getAdaptedBitmap(Bitmap bitmap) {
        WindowManager wm = (WindowManager) getBaseContext().getSystemService(WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        L.e(TAG, "screen width:" + screenWidth + ", height:" + screenHeight);
        L.e(TAG, "bitmap width:" + (float) bitmap.getWidth() + ", height:" + (float) bitmap.getHeight());

        float widthScale = (float) screenWidth / bitmap.getWidth();
        float heightScale = (float) screenHeight / bitmap.getHeight();
        L.e(TAG, "scale width:" + widthScale + ", height:" + heightScale);
        //等比缩放
        float bitmapScale = 0.0f;
        if (widthScale > heightScale) {
            bitmapScale = heightScale;
        } else {
            bitmapScale = widthScale;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(bitmapScale, bitmapScale);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        L.e(TAG, "bitmap width:" + (float) newBitmap.getWidth() + ", height:" + (float) newBitmap.getHeight());
        return newBitmap;
    }

    @Override
    protected void onDestroy() {
        L.d(TAG, "onDestroy()");
        super.onDestroy();
        // Cancels the pending timer so onSplashEnd does not run after the activity is gone.
        splashIv.removeCallbacks(splashEnd);
        // Recycles only this activity's copy. The check prevents a second recycle and skips the
        // case where there was no splash image.
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
        }
        bm = null;
    }

    /**
     * 以全屏模式隐藏标题栏、状态栏和导航栏
     */
    public void openFullScreenModel(Activity activity) {
        L.d(TAG, "requestWindowFeature requestWindowFeature  ");
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Display cutout mode exists from API 28. Its field and the short-edges constant are read
        // by reflection, so the code does not refer to them directly. Short-edges mode lets the
        // window draw into the cutout area, and the constant is read as an Object and turned into
        // an int through its string form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Field layoutInDisplayCutoutMode = WindowManager.LayoutParams.class.getField("layoutInDisplayCutoutMode");
                Object shortEdges = WindowManager.LayoutParams.class.getField("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES").get(WindowManager.LayoutParams.class);
                if (shortEdges != null) {
                    layoutInDisplayCutoutMode.set(lp, Integer.parseInt(String.valueOf(shortEdges)));
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Writing the attributes back is what applies the cutout change made to lp.
        activity.getWindow().setAttributes(lp);

        // ORing onto the current flags keeps any that are already set while adding hide-navigation
        // and full-screen.
        int newUiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
        newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;//隐藏导航栏
        newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

}
