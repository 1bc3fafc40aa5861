/*
 * Acts as the process-wide application object: onCreate publishes the instance through a static
 * accessor and builds the delivery object that callers reach through instance().delivery(). Its
 * main flow is the privacy consent dialog. The dialog checks a stored agreement flag and shows a
 * message whose two bracketed titles open policy pages named in the bundled resConfig asset. After
 * agreement, or when no dialog is needed, start-up continues either by posting the activity as a
 * delayed Runnable or by asking the delivery object to check permissions; declining ends the
 * process.
 */
package cc.dorleno.jsfb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import cc.dorleno.jsfb.delivery.QDelivery;
import cc.dorleno.jsfb.delivery.QDeliveryHelper;

import com.tencent.bugly.crashreport.CrashReport;
import com.ixlefen.YWCommonApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class WowApplication extends YWCommonApplication {
    /**
     * Set only in onCreate, so instance() returns null before the application has been created.
     */
    private static WowApplication s_instance;

    public static WowApplication instance()
    {
        return s_instance;
    }

    private QDelivery _delivery;
    public QDelivery delivery(){
        return _delivery;
    }

    /**
     * Reads the whole resConfig asset into a buffer sized by available() and decodes it as UTF-8;
     * each link handler calls this and parses the result as JSON on every tap.
     */
    public String getRecConfigContext() {
        byte[] buf = null;
        try (InputStream in = getAssets().open("resConfig")) {
            int length = in.available();
            buf = new byte[length];
            in.read(buf);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String result = null;
        try {
            result = new String(buf, "utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The dialog callbacks reach the delivery through this static rather than through the
        // outer instance.
        s_instance = this;

        _delivery = QDeliveryHelper.createDeliveryInstance();
    }

    /**
     * Passes the scene number to the crash reporter as the user scene tag, so later reports carry
     * it.
     */
    public void setBuglyTag(int scene) {
        CrashReport.setUserSceneTag(getApplicationContext(), scene);
    }

    public void showPrivacyDialog(Activity activity, String packageName, Handler handler,boolean isShow) {
        SharedPreferences sp = getSharedPreferences("privacyShow", Context.MODE_PRIVATE);
        // The flag defaults to true, so a fresh install sees the dialog. isShow false forces the
        // dialog regardless of the flag; isShow true shows it only while needShow is still true,
        // so after one agreement it goes straight to the else branch.
        boolean needShow = sp.getBoolean("needShow", true);


        //isShow 是不是需要检查同意状态


        if ((!isShow || needShow) && !activity.isFinishing()) {
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setTitle("隐私政策及服务条款概要");
            builder.setButtonConfirm("同意", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commit() writes the flag synchronously before start-up continues, so a later
                    // check with isShow true skips the dialog.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("needShow", false);
                    editor.commit();
                    if ("oppo".equals(packageName)) {
                        // activity is cast to Runnable here, so on this path it must implement it;
                        // its run() is posted after 3000 ms in place of the permission check.
                        handler.postDelayed((Runnable) activity, 3000);
                    } else {
                        WowApplication.instance().delivery().checkPermission();
                    }
                }
            });
            builder.setTvCancel("不同意", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining ends the process at once; nothing is stored, so the dialog appears
                    // again on the next launch.
                    System.exit(0);
                }
            });
            String privacyText = "    我们将通过《游戏许可及服务协议》和《游戏隐私政策》帮助你了解我们收集、使用、存储和共享个人信息的情况，特别是我们所采集的个人信息类型及其用途。同时，你还可以了解到你所享有的相关权利和实现途径以及我们为了保护好你的个人信息安全所采用的相关策略。如你同意，可以点击“同意”开始接受我们的服务。";
            SpannableString spannablePrivacyText = new SpannableString(privacyText);
            // Characters 9 to 19 are clickable: four leading spaces plus five characters put the
            // eleven-character bracketed agreement title at that range.
            spannablePrivacyText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    Intent intent = new Intent();
                    String recConfigContext = getRecConfigContext();
                    // If the LicenseAndServiceUrl key is missing or empty, or the JSON fails to
                    // parse, a fixed terms page is opened instead.
                    String licenseAndServiceUrl = "";
                    try {
                        JSONObject rootJSON = new JSONObject(recConfigContext);
                        if (rootJSON.has("LicenseAndServiceUrl")) {
                            licenseAndServiceUrl = rootJSON.optString("LicenseAndServiceUrl", "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (licenseAndServiceUrl == null || licenseAndServiceUrl.isEmpty()) {
                        licenseAndServiceUrl = "https://docs.example/game/terms.html";
                    }
                    Uri uri = Uri.parse(licenseAndServiceUrl);
                    intent.setData(uri);
                    intent.setAction(Intent.ACTION_VIEW);
                    activity.startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the default link colour but removes the underline.
                    ds.setUnderlineText(false);
                }
            }, 9, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Covers characters 21 to 28, the eight-character bracketed privacy title that follows
            // the single joining character after the first span.
            spannablePrivacyText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    Intent intent = new Intent();
                    String recConfigContext = getRecConfigContext();
                    String privacyPolicyUrl = null;
                    try {

                        JSONObject rootJSON = new JSONObject(recConfigContext);
                        if (rootJSON.has("PrivacyPolicyUrl")) {
                            // Same lookup as the first span, under PrivacyPolicyUrl and with its
                            // own fixed fallback page.
                            privacyPolicyUrl = rootJSON.optString("PrivacyPolicyUrl", "");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (privacyPolicyUrl == null || privacyPolicyUrl.isEmpty()) {
                        privacyPolicyUrl = "https://docs.example/game/privacy.html";
                    }
                    Uri uri = Uri.parse(privacyPolicyUrl);
                    intent.setData(uri);
                    intent.setAction(Intent.ACTION_VIEW);
                    activity.startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, 21, 29,  Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setMessage(spannablePrivacyText);
            builder.create().show();
        } else {
            // When no dialog is shown, including when the activity is finishing, start-up
            // continues as after agreeing, but the stored flag is left unchanged.
            if ("oppo".equals(packageName)) {
                handler.postDelayed((Runnable) activity, 3000);
            } else {
                Log.d("cocos", "checkPermission checkPermission  checkPermission" );
                WowApplication.instance().delivery().checkPermission();
            }
        }
    }
}
