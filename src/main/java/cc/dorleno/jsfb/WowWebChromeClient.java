/*
 * Connects WebView file inputs to the host activity's result handling. The chooser callbacks save
 * the WebView's callback in a static field and start a picker. onActivityResult, which the host
 * must forward, hands back the picked Uri(s) and clears the field, so each callback is answered
 * once. Because the fields are static, every instance uses the most recently given activity.
 */
package cc.dorleno.jsfb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WowWebChromeClient extends WebChromeClient {
    public static final int REQUEST_SELECT_FILE_CODE = 100;
    private static Activity m_activity;
    private static ValueCallback<Uri> mUploadMsg;
    private static ValueCallback<Uri[]> mUploadMsgs;
    private static final int REQUEST_FILE_CHOOSER_CODE = 101;

    public WowWebChromeClient(Activity activity) {
        super();

        m_activity = activity;
    }

    //Android 5.0+ 使用的接口
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A still-pending callback is answered with null first, so the earlier request is closed
        // before the new one replaces it.
        if (mUploadMsgs != null) {
            mUploadMsgs.onReceiveValue(null);
        }
        mUploadMsgs = filePathCallback;

        openFileChooseActivity(1, fileChooserParams);
        // Returning true tells the WebView that this client will call filePathCallback itself.
        return true;
    }

    // 旧版 WebView 的文件选择回调
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        openFileChooser(valueCallback, "");
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        mUploadMsg = valueCallback;
        openFileChooseActivity(0, null);
    }

    public void openFileChooser(
            ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        openFileChooser(valueCallback, acceptType);
    }


    private void openFileChooseActivity(int uploadFileType, FileChooserParams fp) {
        // Type 0 is the legacy path, a generic chooser over any openable content; type 1 uses the
        // intent built from the WebView's own chooser parameters.
        if (uploadFileType == 0) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            m_activity.startActivityForResult(Intent.createChooser(i, "File Browser"), REQUEST_FILE_CHOOSER_CODE);
        } else {
            try {
                Intent intent = fp.createIntent();
                m_activity.startActivityForResult(intent, REQUEST_SELECT_FILE_CODE);
            } catch (ActivityNotFoundException e) {
                // When no app can handle the picker, the request is answered with null at once so
                // the WebView is not left waiting.
                mUploadMsgs.onReceiveValue(null);
                mUploadMsgs = null;
            }
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_SELECT_FILE_CODE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadMsgs == null) {
                        return;
                    }
                    // parseResult gives null for a cancelled or failed pick, which the WebView
                    // treats as no file chosen.
                    Uri[] result = FileChooserParams.parseResult(resultCode, intent);
                    mUploadMsgs.onReceiveValue(result);
                    mUploadMsgs = null;
                }
                break;
            case REQUEST_FILE_CHOOSER_CODE:
                if (mUploadMsg == null) {
                    return;
                }
                Uri uri = null;
                // A cancelled pick or missing data sends null.
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    uri = intent.getData();
                }
                mUploadMsg.onReceiveValue(uri);
                mUploadMsg = null;
                break;
        }
    }
}
