// Stand-in for QuickSDK (its User class): sign-in, sign-out and the role report. The account is
// this device's own: a generated id kept in the app's SharedPreferences, so it lasts across
// launches; each sign-in gets a fresh token. Answers come through the notifiers set on QuickSDK.
package com.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class User {
    private static final String TAG = "QuickSDK";
    private static final String SP_NAME = "quicksdk_account";
    private static final String SP_UID = "uid";
    private static final User instance = new User();

    private final SecureRandom random = new SecureRandom();
    private UserInfo currentUser;
    private GameRoleInfo gameRoleInfo;

    private User() {
    }

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        if (!Sdk.getInstance().isInited()) {
            answerLoginFailed("login failed", "sdk is not inited");
            return;
        }
        final UserInfo user = signIn(activity, false);
        Sdk.getInstance().getMainHandler().post(() -> {
            LoginNotifier notifier = QuickSDK.getInstance().getLoginNotifier();
            if (notifier != null) {
                notifier.onSuccess(user);
            }
        });
    }

    public void logout(Activity activity) {
        final boolean signedIn = currentUser != null;
        currentUser = null;
        Sdk.getInstance().getMainHandler().post(() -> {
            LogoutNotifier notifier = QuickSDK.getInstance().getLogoutNotifier();
            if (notifier == null) {
                return;
            }
            if (signedIn) {
                notifier.onSuccess();
            } else {
                notifier.onFailed("logout failed", "no user signed in");
            }
        });
    }

    /**
     * What the SDK's own account screen does when the signed-in player picks another account: a
     * new account is made for this device and signed in. The game code never calls this; the start
     * and the tests call it to play the player's part.
     */
    public void switchAccount(Activity activity) {
        final UserInfo user = currentUser != null ? signIn(activity, true) : null;
        Sdk.getInstance().getMainHandler().post(() -> {
            SwitchAccountNotifier notifier = QuickSDK.getInstance().getSwitchAccountNotifier();
            if (notifier == null) {
                return;
            }
            if (user != null) {
                notifier.onSuccess(user);
            } else {
                notifier.onFailed("switch account failed", "no user signed in");
            }
        });
    }

    /**
     * Keeps the role the game reports; isCreateRole is true for a newly created role.
     */
    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        this.gameRoleInfo = roleInfo;
        Log.d(TAG, "setGameRoleInfo(), isCreateRole:" + isCreateRole + ", role:" + roleInfo);
    }

    /**
     * The role last reported through setGameRoleInfo, or null.
     */
    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    /**
     * A new SDK session: nobody is signed in and no role has been reported.
     */
    void clearSession() {
        currentUser = null;
        gameRoleInfo = null;
    }

    boolean isSignedIn() {
        return currentUser != null;
    }

    private void answerLoginFailed(final String message, final String exception) {
        Sdk.getInstance().getMainHandler().post(() -> {
            LoginNotifier notifier = QuickSDK.getInstance().getLoginNotifier();
            if (notifier != null) {
                notifier.onFailed(message, exception);
            }
        });
    }

    /**
     * Signs in with this device's account, making a new one first when there is none yet or when
     * newAccount is set.
     */
    private UserInfo signIn(Context context, boolean newAccount) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String uid = sp.getString(SP_UID, "");
        if (newAccount || uid.isEmpty()) {
            uid = String.valueOf(100000000L + (random.nextLong() & Long.MAX_VALUE) % 900000000L);
            sp.edit().putString(SP_UID, uid).commit();
        }
        String token = md5(Sdk.getInstance().getProductCode() + ":" + uid + ":" + System.currentTimeMillis() + ":" + random.nextLong());
        currentUser = new UserInfo(uid, "qk" + uid, token);
        Log.d(TAG, "signed in, uid:" + uid);
        return currentUser;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
