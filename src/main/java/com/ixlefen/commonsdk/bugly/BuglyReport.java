/*
 * Wraps Bugly crash reporting in a lazily made singleton: init starts reporting from the
 * activity's application context, and setUserID tags later reports with a user id.
 */
package com.ixlefen.commonsdk.bugly;

import android.app.Activity;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Bugly 崩溃上报
 */
public class BuglyReport {
    private static BuglyReport instance;

    private BuglyReport() {
    }

    /**
     * synchronized so two threads making the first call still get one instance.
     */
    public static synchronized BuglyReport getInstance() {
        if (instance == null) {
            instance = new BuglyReport();
        }
        return instance;
    }

    /**
     * 使用 manifest 中配置的 Bugly app id 初始化
     */
    public void init(Activity activity) {
        CrashReport.initCrashReport(activity.getApplicationContext());
    }

    public void setUserID(String userId) {
        CrashReport.setUserId(userId);
    }
}
