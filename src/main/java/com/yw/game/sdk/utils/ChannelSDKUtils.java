/*
 * Static helpers that read the SDK's channel configuration from manifest metadata, the raw
 * resource channel_params and asset JSON files, map channel names to numeric ids, and hold the
 * process-wide logout and exit callbacks. getSubChannelId is the main resolver: it checks stored
 * preferences, then the ywunioninfo asset, then the channel-name map, so a later source matters
 * only when the earlier ones give nothing usable. The remaining helpers build result JSON, random
 * digit nonces, salted MD5 request signatures and a confirm-exit dialog.
 */
package com.yw.game.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.yw.game.sdk.callback.OnChannelExitCallback;
import com.yw.game.sdk.callback.OnChannelLogoutCallback;
import com.yw.game.sdk.consts.BuglyChannelMap;
import com.yw.game.sdk.consts.ChannelMap;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

public class ChannelSDKUtils {
	private static final String TAG = ChannelSDKUtils.class.getSimpleName();
	
	/**
	 * Shared by every caller through the static setter and getter. The last value set wins, and
	 * the field stays null until set; the exit callback field works the same way.
	 */
	private static OnChannelLogoutCallback mOnChannelLogoutCallback;
	
	private static OnChannelExitCallback mOnChannelExitCallback;
	
	private ChannelSDKUtils() {
		throw new UnsupportedOperationException("Cannot initialize this class.");
	}
	
	/**
	 * Returns an empty JSONObject, never null, when the raw resource is empty or is not valid
	 * JSON.
	 */
	public static JSONObject getChannelGameInfo(Context context) {
		String gameInfo = Utils.getRawString(context, "channel_params");
		JSONObject jsonObject = new JSONObject();
		if (!TextUtils.isEmpty(gameInfo)) {
			try {
				jsonObject = new JSONObject(gameInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject;
	}
	
	public static OnChannelLogoutCallback getOnChannelLogoutCallback() {
		return mOnChannelLogoutCallback;
	}

	public static void setOnChannelLogoutCallback(OnChannelLogoutCallback onChannelLogoutCallback) {
		ChannelSDKUtils.mOnChannelLogoutCallback = onChannelLogoutCallback;
	}

	public static OnChannelExitCallback getOnChannelExitCallback() {
		return mOnChannelExitCallback;
	}

	public static void setOnChannelExitCallback(OnChannelExitCallback onChannelExitCallback) {
		ChannelSDKUtils.mOnChannelExitCallback = onChannelExitCallback;
	}
	
	public static String generateResultMsg(int resultCode, String resultMsg) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("resultCode", resultCode);
			// Code 6003 always gets a fixed network-error description, and resultMsg is ignored
			// for that code.
			if(resultCode == 6003){
				jsonObject.put("resultDesc", "网络异常，请稍后重试...");
			}else{
				jsonObject.put("resultDesc", resultMsg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public static boolean getIsScreenLandscape(Activity activity) {
		return Utils.getMetaBoolean(activity, "login_orientation_landscape");
	}
	
	public static String getChannel(Context context) {
		return Utils.getMetaString(context, "CHANEL_NAME");
	}

	public static String getWeChatAppId(Context context) {
		return Utils.getMetaString(context, "wechat_appid");
	}

	public static String getWeChatAppSecret(Context context) {
		return Utils.getMetaString(context, "wechat_appsecret");
	}
	
	public static String getChannel(Activity activity) {
		return Utils.getMetaString(activity, "CHANEL_NAME");
	}
	
	/**
	 * The name under the CHANEL_NAME metadata key is mapped to an id through a new ChannelMap on
	 * each call.
	 */
	public static int getChannelId(Context context) {
		ChannelMap channelMap = new ChannelMap();
		return channelMap.get(getChannel(context));
	}
	
	public static int getBuglyChannelTagId(Context context) {
		BuglyChannelMap buglyChannelMap = new BuglyChannelMap();
		return buglyChannelMap.get(getChannel(context));
	}

	public static int getChannelId(Activity activity) {
		ChannelMap channelMap = new ChannelMap();
		return channelMap.get(getChannel(activity));
	}
	
	/**
	 * Example: a stored config_channel_id of "12" returns 12. A missing value makes parseInt("")
	 * throw, which is caught and leaves 0, so the method falls back to subChannelId in the
	 * ywunioninfo asset and then, if that key or asset is absent, to the channel-map id. A stored
	 * value of 0 or below is also treated as unset.
	 */
	public static int getSubChannelId(Context context) {
		int subChannelId = 0;
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences("yw_union_sdk_uuid", Context.MODE_PRIVATE);
			String configChannelId = sharedPreferences.getString("config_channel_id", "");
			subChannelId = Integer.parseInt(configChannelId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (subChannelId > 0) {
			return subChannelId;
		}
		JSONObject jsonObject = ChannelSDKUtils.getYWAppInfoJson(context);
		if (jsonObject != null) {
			return jsonObject.optInt("subChannelId", getChannelId(context));
		} else {
			return getChannelId(context);
		}
	}
	
	/**
	 * A null activity yields -1 without any lookup. Otherwise the application context is used, so
	 * the result matches the Context overload.
	 */
	public static int getSubChannelId(Activity activity) {
		if (activity == null) {
			return -1;
		}
		int subChannelId = getSubChannelId(activity.getApplicationContext());
		Log.d(TAG, "getSubChannelId is " + subChannelId);
		return subChannelId;
	}
	
	/**
	 * Produces eight independent decimal digits, for example "04917238"; leading zeros are kept
	 * because the result is a string.
	 */
	public static String getRamdomNonce() {
		String nonce = "";
		SecureRandom random = new SecureRandom();
		for (int i = 0; i < 8; i++) {
			nonce += String.valueOf(random.nextInt(10));
		}
		return nonce;
	}

	/**
	 * Hashes params, then xui in decimal, then a fixed suffix, and returns the lowercase hex. For
	 * example, params "a=1" with xui 42 hashes "a=142" followed by the suffix.
	 */
	public static String getParamSign(String params, long xui) {
		return EncryptUtils.encryptMD5ToString(params + xui  + "SIGN_SALT_PLACEHOLDER").toLowerCase();
	}

	public static JSONObject getYWAppInfoJson(Context context) {
		return Utils.getAssetsJson(context, "ywunioninfo");
	}
	
	public static JSONObject getChannelClassJson(Context context) {
		return Utils.getAssetsJson(context, "ywgamechannels");
	}
	
	public static JSONObject getChannelBuglyJson(Context context) {
		return Utils.getAssetsJson(context, "ywbuglychannels");
	}
	
	/**
	 * Can be called from any thread because the dialog is built on the UI thread. Only the exit
	 * button calls callback.onComplete, which runs before the dialog is dismissed; cancelling or
	 * pressing back never calls it.
	 */
	public static void showExitDialog(final Activity activity, final OnExitCallback callback) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("退出游戏确认");
				builder.setCancelable(true);
				builder.setMessage("即将退出游戏，请确认！");
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onComplete();
						dialog.dismiss();
					}
				});
				builder.show();
			}
		});
	}

	public static interface OnExitCallback {
		void onComplete();
	}
	
	public static String getUnionSDKVersion() {
		return "RC2.0";
	}
}
