/*
 * Runs a one-time runtime permission check and remembers in the "privacyShow" preferences that it
 * ran, so later calls go straight to the listener. checkPermission gathers ungranted entries from
 * permissions and either reports completion or requests them. The Activity must forward its
 * permission result to onRequestPermissionsResult. That method sets the flag and, if
 * write-external-storage is still denied, shows one of two non-cancelable dialogs whose buttons
 * lead to the listener or to a fresh check. The listener should be set before checkPermission,
 * since each completion point reads it then.
 */
package cc.dorleno.jsfb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Sent with the request and compared in the result callback, so results for other request
     * codes are ignored.
     */
    private static final int MY_PERMISSIONS_REQUEST = 3;
    private String[] permissions = {};
    private List<String> mPermissionList = new ArrayList<>();

    private SharedPreferences sharedPreferences;

    private Activity context;
    private PermissionListener permissionListener;


    public PermissionUtils(Activity context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("privacyShow", Context.MODE_PRIVATE);
    }

    public void checkPermission(){
        Log.d("cocos","checkPermission checkPermission");
        // Cleared on every call so that a retry after denial does not add the same permission
        // twice.
        mPermissionList.clear();
        // sp里面判断，是否已经请求过权限
        // 如果是，就直接跳过请求
        boolean permissionChecked =  sharedPreferences.getBoolean("permissionChecked",false);
        // This early return calls the listener without setting the all-permissions-complete flag
        // that the empty-list branch sets.
        if(permissionChecked){
            if(permissionListener != null){
                permissionListener.onPermissionComplete();
            }
            return;
        }

        // Below Android 6.0 nothing is collected, so the empty-list branch treats every permission
        // as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Android 6.0开始的动态权限，这里进行版本判断
            for (int i = 0; i < permissions.length; i++) {
                if (context.checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {//判断是否已经授予权限
                    Log.d("cocos","permissions not  " + permissions[i]);
                    mPermissionList.add(permissions[i]);//添加还未授予的权限到mPermissionList中
                }
            }
        }
        //申请权限
        if (mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
            //说明权限已授予
            Log.d("cocos","mPermissionList.isEmpty()");
            WowApplication.instance().delivery().setAllPermissionComplete(true);
            if(permissionListener != null){
                permissionListener.onPermissionComplete();
            }
        } else {

            //请求权限方法
            Log.d("cocos","mPermissionList.notEmpty()");
            String[] permissionArr = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
            // The answer arrives later through the Activity's permission callback, which has to
            // pass it on with this request code.
            context.requestPermissions(permissionArr, MY_PERMISSIONS_REQUEST);
        }

    }


    /**
     * text labels the button that continues without the permission. The permissions and
     * grantResults arguments are not read; only the current state of write-external-storage
     * decides which path runs.
     */
    public void onRequestPermissionsResult(String text, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST) {//可以判断是不是我们提交的请求

            // Stored before any dialog, so a denial also marks the check as done. The retry
            // button clears it again, so that its checkPermission call asks once more.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("permissionChecked",true);
            editor.commit();

            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog dialog;
                //提示用户打开权限设置

                if (!context.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    System.out.println("有权限被拒绝了");
                    dialog = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle("提示")
                            .setMessage("存储权限未授权，游戏可能无法正常运行。请在应用权限设置中打开存储权限。")
                            .setPositiveButton(text, new DialogInterface.OnClickListener() {//添加确认按钮
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if(permissionListener != null){
                                        permissionListener.onPermissionComplete();
                                    }
                                }
                            }).create();
                    // Not cancelable, so the listener is reached only through the button.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                }else{
                    dialog = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle("提示")
                            .setMessage("请打开游戏存储权限以保存文件")
                            .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // commit writes synchronously, so the checkPermission call
                                    // that follows already reads the cleared flag and requests
                                    // again.
                                    sharedPreferences.edit().remove("permissionChecked").commit();
                                    checkPermission();
                                }
                            })
                            .setNegativeButton(text, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if(permissionListener != null){
                                        permissionListener.onPermissionComplete();
                                    }
                                }
                            }).create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                }

                dialog.show();
            }else{
                // Granted: the listener is called directly.
                if(permissionListener != null){
                    permissionListener.onPermissionComplete();
                }
            }
        }
    }

    /**
     * Called once the check has finished, whether the permissions were granted or denied.
     */
    public interface PermissionListener{
        public void onPermissionComplete();
    }

    /**
     * Holds a single listener and replaces any earlier one. Every call site checks it for null
     * first.
     */
    public void setPermissionListener(PermissionListener l){
        permissionListener = l;
    }
}
