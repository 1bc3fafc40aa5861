/*
 * Schedules, logs and cancels the game's local-notification alarms. alarmNotify parses the JSON
 * that Wow.addNotify builds and registers a broadcast to WowBroadcastReceiver, using the numeric
 * id as the PendingIntent request code. The cancel methods rebuild a matching PendingIntent from
 * the same id and receiver class. Scheduling and single-id cancels append a timestamped line to a
 * log file on external storage.
 */
package cc.dorleno.jsfb;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个是游戏提供的闹钟管理器类，用来控制游戏的闹钟推送，重要
 */
public class WowAlarmManager {

	public static void alarmNotify(Context context, String rpcData) {

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		long now = System.currentTimeMillis();

		try {
			JSONObject obj = new JSONObject(rpcData);
			String packageName = obj.optString("packageName", context.getPackageName());

			String ticker = obj.optString("ticker", "null");
			String title = obj.optString("title", "null");
			String text = obj.optString("text", "null");

			String tag = obj.optString("tag", "noonce");

			// triggerOffset is in seconds and intervalAtMillis is in minutes despite its name:
			// values of 10 and 30 give a first trigger 10,000 ms from now and repeats every
			// 1,800,000 ms.
			long seconds = obj.optLong("triggerOffset", 0);// parse seconds
			long millis = obj.optLong("intervalAtMillis", 0);// 单位：分钟

			long countOuts = seconds * 1000;

			long intervalMillis = millis * 60000;

			String gid = obj.optString("id", "0");
			int id = 0;

			try {
				// A non-numeric id leaves 0; the parsed id serves as the request code and as both
				// the flag and id extras.
				id = Integer.parseInt(gid);
			} catch (java.lang.NumberFormatException e) {
			}

			long time = now;
			// A zero or negative offset schedules the alarm at the current time.
			if (countOuts > 0) {
				time = time + countOuts;
			}
			Intent intent = new Intent(context, WowBroadcastReceiver.class);
			Bundle mBundle = new Bundle();
			mBundle.putInt("flag", id);
			mBundle.putString("packageName", packageName); // 包名，也可以做成其它字段

			mBundle.putString("ticker", ticker);
			mBundle.putString("title", title);
			mBundle.putString("text", text);
			mBundle.putInt("id", id);

			intent.putExtras(mBundle);
			// FLAG_UPDATE_CURRENT with the same request code and receiver reuses the existing
			// PendingIntent and refreshes its extras, so scheduling the same id again replaces its
			// earlier alarm.
			PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			// Any tag other than "once", including the default "noonce" when the key is absent,
			// makes a repeating alarm.
			if (tag.equals("once")) {
				appendLog(String.format("Alarm %s is created. Trigger at %s. Once.", gid, convertMilliToString(time)));

				am.set(AlarmManager.RTC_WAKEUP, time, pi);
			} else {
				appendLog(String.format("Alarm %s is created. Trigger at %s. Repeat %d.", gid, convertMilliToString(time), intervalMillis));

				am.setRepeating(AlarmManager.RTC_WAKEUP, time, intervalMillis, pi);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void appendLog(String text) {
		// Appends to wow_log.txt at the external storage root, starting each line with a
		// yyyy-MM-dd HH:mm:ss timestamp of the write time.
		File logFile = new File(Environment.getExternalStorageDirectory(), "wow_log.txt");
		if (!logFile.exists()) {
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String str = formatter.format(curDate);
			//BufferedWriter for performance, true to set append to file flag
			BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
			buf.append(str + " " + text);
			buf.newLine();
			buf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void cancelNotify(Context cxt, int notifyID) {
		NotificationManager nMgr = (NotificationManager) cxt.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears the shown notification numbered notifyID + 100 and the alarm whose request code
		// is notifyID; the bare Intent still matches because PendingIntent matching ignores
		// extras.
		nMgr.cancel(notifyID + 100);
		AlarmManager am = (AlarmManager) cxt.getSystemService(Context.ALARM_SERVICE);
		Intent it = new Intent(cxt, WowBroadcastReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(cxt, notifyID, it, PendingIntent.FLAG_CANCEL_CURRENT);
		if (pi == null) {
			return;
		}
		am.cancel(pi);
		appendLog(String.format("Alarm %s is deleted.", notifyID));
	}

	public static void cancelNotify(Context cxt, String rpcData) {
		AlarmManager am = (AlarmManager) cxt.getSystemService(Context.ALARM_SERVICE);

		try {
			JSONObject obj = new JSONObject(rpcData);

			// Expects an object with a "piids" array of ids; a missing or empty array does
			// nothing.
			JSONArray params = obj.optJSONArray("piids");

			if (params == null || params.length() <= 0) {
				return;
			}

			Intent it = new Intent(cxt, WowBroadcastReceiver.class);

			for (int i = 0; i < params.length(); i++) {
				// FLAG_NO_CREATE returns null instead of creating a PendingIntent, so ids with
				// nothing scheduled are skipped.
				PendingIntent pi = PendingIntent.getBroadcast(cxt, params.getInt(i), it, PendingIntent.FLAG_NO_CREATE);

				if (pi != null) {
					am.cancel(pi);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static String convertMilliToString(long time) {
		// Formats the epoch milliseconds in the device's default time zone, matching the log
		// timestamps.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(time);
		return formatter.format(curDate);
	}
}
