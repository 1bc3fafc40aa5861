package cc.dorleno.jsfb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收 WowAlarmManager 设置的闹钟，到时把本地通知发出去
 */
public class WowBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // packageName holds the class of the activity that the notification opens
        WowNotification.doNotify(context,
                intent.getStringExtra("packageName"),
                intent.getStringExtra("ticker"),
                intent.getStringExtra("title"),
                intent.getStringExtra("text"),
                intent.getIntExtra("id", 0));
    }
}
