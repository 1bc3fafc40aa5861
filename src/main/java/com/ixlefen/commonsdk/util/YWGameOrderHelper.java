/*
 * Stores orders in a local SQLite table and re-checks them with the server. getYWGameOrderInfo
 * builds an order from the pay JSON, and insertOrderInfoToDB saves it. queryOrderInfoFromDB lists
 * what is pending. orderCheck sends an order's stored JSON to YWCommonSDKTask.checkPay and removes
 * the row once the server confirms it. The table is made through YWGameDataBaseOpenHelper from
 * CREATE_TABLE_SQL, and each database method builds its own helper.
 */
package com.ixlefen.commonsdk.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlefen.commonsdk.callback.OnCommonSDKPayQueryCallback;
import com.ixlefen.commonsdk.database.YWGameDataBaseOpenHelper;
import com.ixlefen.commonsdk.entity.YWGameOrderInfo;
import com.ixlefen.commonsdk.tasks.YWCommonSDKTask;
import com.yw.game.sdk.utils.L;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps paid orders in a local SQLite table until the server confirms them. Each call opens the
 * database and closes it again, and the calls run one at a time.
 */
public class YWGameOrderHelper {

    private static final String TAG = YWGameOrderHelper.class.getSimpleName();

    private static final String DB_NAME = "yw_game_order.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME = "yw_game_order";
    private static final String COLUMN_ORDER_ID = "yw_order_id";
    private static final String COLUMN_PRODUCT_NAME = "product_name";
    private static final String COLUMN_AMOUNT = "amount";
    private static final String COLUMN_CREATE_TIME = "create_time";
    private static final String COLUMN_PAY_JSON = "pay_json";
    /**
     * IF NOT EXISTS lets the statement run against a database that already has the table. The
     * autoincrement _id gives the insertion order the query sorts on. yw_order_id has no UNIQUE
     * constraint, so the same order can be stored more than once.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_ORDER_ID + " TEXT, "
            + COLUMN_PRODUCT_NAME + " TEXT, "
            + COLUMN_AMOUNT + " REAL, "
            + COLUMN_CREATE_TIME + " TEXT, "
            + COLUMN_PAY_JSON + " TEXT)";

    private YWGameOrderHelper() {

    }

    /**
     * Builds the order from the pay JSON after the pay params were fetched: ywOrderId,
     * productName and amount (in fen) are read from it, and the creation time is now.
     */
    public static YWGameOrderInfo getYWGameOrderInfo(JSONObject payJson) {
        YWGameOrderInfo orderInfo = new YWGameOrderInfo();
        orderInfo.setYwOrderId(payJson.optString("ywOrderId"));
        orderInfo.setProductName(payJson.optString("productName"));
        // A missing or non-numeric amount becomes 0.
        orderInfo.setAmount(payJson.optDouble("amount", 0));
        // Formatted in the device's default time zone; the text is stored as is and not parsed
        // back in this class.
        orderInfo.setOrderCreateDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // The whole pay JSON is kept as text so orderCheck can parse it and send the same fields
        // again.
        orderInfo.setPayJson(payJson.toString());
        return orderInfo;
    }

    private static YWGameDataBaseOpenHelper openDB(Context context) {
        // Uses the application context, so the helper holds no activity; each caller closes its
        // helper in finally.
        return new YWGameDataBaseOpenHelper(context.getApplicationContext(), DB_NAME, DB_VERSION, CREATE_TABLE_SQL);
    }

    public static synchronized boolean insertOrderInfoToDB(Context context, YWGameOrderInfo orderInfo) {
        YWGameDataBaseOpenHelper helper = openDB(context);
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ORDER_ID, orderInfo.getYwOrderId());
            values.put(COLUMN_PRODUCT_NAME, orderInfo.getProductName());
            values.put(COLUMN_AMOUNT, orderInfo.getAmount());
            values.put(COLUMN_CREATE_TIME, orderInfo.getOrderCreateDateTime());
            values.put(COLUMN_PAY_JSON, orderInfo.getPayJson());
            // insert returns -1 on failure, which becomes false.
            return helper.getSqLiteWriteDatabase().insert(TABLE_NAME, null, values) != -1;
        } finally {
            helper.close();
        }
    }

    /**
     * Deletes every stored row of the order's ywOrderId; false when none was there.
     */
    public static synchronized boolean deleteOrderInfoFromDB(Context context, YWGameOrderInfo orderInfo) {
        YWGameDataBaseOpenHelper helper = openDB(context);
        try {
            // delete returns the number of rows removed, so false means no row had that order id.
            return helper.getSqLiteWriteDatabase().delete(TABLE_NAME, COLUMN_ORDER_ID + " = ?",
                    new String[]{orderInfo.getYwOrderId()}) > 0;
        } finally {
            helper.close();
        }
    }

    /**
     * The stored orders still to be re-checked, oldest first.
     */
    public static synchronized List<YWGameOrderInfo> queryOrderInfoFromDB(Context context) {
        List<YWGameOrderInfo> list = new ArrayList<YWGameOrderInfo>();
        YWGameDataBaseOpenHelper helper = openDB(context);
        try {
            SQLiteDatabase db = helper.getSqLiteReadDatabase();
            Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_ORDER_ID, COLUMN_PRODUCT_NAME,
                    COLUMN_AMOUNT, COLUMN_CREATE_TIME, COLUMN_PAY_JSON}, null, null, null, null, "_id");
            try {
                while (cursor.moveToNext()) {
                    YWGameOrderInfo orderInfo = new YWGameOrderInfo();
                    // The column indexes follow the order of the projection above.
                    orderInfo.setYwOrderId(cursor.getString(0));
                    orderInfo.setProductName(cursor.getString(1));
                    orderInfo.setAmount(cursor.getDouble(2));
                    orderInfo.setOrderCreateDateTime(cursor.getString(3));
                    orderInfo.setPayJson(cursor.getString(4));
                    list.add(orderInfo);
                }
            } finally {
                cursor.close();
            }
        } finally {
            helper.close();
        }
        return list;
    }

    /**
     * Asks the server again with the order's pay JSON. A confirmed order is deleted from the
     * database before onSuccess; any failure, including a stored JSON that no longer parses, gives
     * onError and keeps the order. Both run on the UI thread, where the order list uses them.
     */
    public static void orderCheck(final Activity activity, final YWGameOrderInfo orderInfo, final OnCheckPayComplete onCheckPayComplete) {
        JSONObject payJson;
        try {
            payJson = new JSONObject(orderInfo.getPayJson());
        } catch (JSONException e) {
            e.printStackTrace();
            // When the stored JSON does not parse, no request is sent, the error is reported at
            // once on the calling thread, and the row stays.
            onCheckPayComplete.onError();
            return;
        }
        YWCommonSDKTask.getInstance().checkPay(activity, payJson, new OnCommonSDKPayQueryCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                L.d(TAG, "orderCheck() success, ywOrderId:" + orderInfo.getYwOrderId());
                // The row is removed before the callback, so a list refreshed in onSuccess no
                // longer shows the order. A failed delete leaves the row for another check, but
                // success is still reported.
                boolean success = deleteOrderInfoFromDB(activity, orderInfo);
                if (!success) {
                    L.e(TAG, "数据库-订单 删除失败，但反查成功，可以忽略");
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCheckPayComplete.onSuccess();
                    }
                });
            }

            @Override
            public void onError(int code, String errorMsg) {
                L.e(TAG, "orderCheck() onError, code:" + code + ", errorMsg:" + errorMsg);
                // The row is kept, so the order can be checked again later.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCheckPayComplete.onError();
                    }
                });
            }
        });
    }

    public interface OnCheckPayComplete {
        void onSuccess();

        void onError();
    }
}
