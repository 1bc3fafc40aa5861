/*
 * Base delivery class for a channel integration: it holds account, session and device state and
 * reports each completed step to native code through QDeliveryHelper's native callbacks. The
 * default flow finishes each step at once. init runs init_finished, login and guestLogin run
 * login_finished, and logout runs logout_finished; each sets its flag and then notifies native
 * code. Setters store values that QDeliveryHelper's static getters read back. Permission checks go
 * to an optional PermissionUtils. Lifecycle, payment, event and UI hooks are empty, so a subclass
 * supplies the real behaviour.
 */
package cc.dorleno.jsfb.delivery;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import cc.dorleno.jsfb.PermissionUtils;

public class QDelivery {
    /**
     * Protected so a subclass can assign its own name; deliveryName() returns whatever is stored
     * here.
     */
    protected String _deliveryName = "ywmb";
    protected boolean _isForceRelogin = false;
    protected boolean _isInited = false;
    protected boolean _isLoggedIn = false;
    protected boolean _isLogoDisplayed = false;
    protected boolean _isFromLogout = false;
    protected boolean _hasLogoutBtn = false;
    /**
     * String state starts as the empty string rather than null, so each getter returns "" until
     * its setter runs, unless a setter is given null.
     */
    protected String _channelID = "";
    protected String _subChannelID = "";
    protected String _deviceUUID = "";
    protected String _nickName = "";
    protected String _sessionId = "";
    protected String _userId = "";
    protected String _credentialId = "";
    protected String _errorMessage = "";
    protected String _deviceIMEI = "";
    protected boolean _isFromGameCenter = false;
    protected boolean _isRealName = false;
    protected String _gameVersion = "";

    /**
     * Changed only through setAllPermissionComplete; the getter boxes it into a Boolean that is
     * never null.
     */
    protected boolean allPermissionComplete = false;
    /**
     * Stays null until setPermissionUtils is called; while null, checkPermission and
     * onRequestPermissionsResult do nothing.
     */
    private PermissionUtils permissionUtils = null;
    /**
     * Starts as the string "5" and changes only through its setter; nothing here reads its
     * meaning.
     */
    protected String _OPPOVIPState = "5";
    protected boolean _hasDeleteBtn = false;

    public String deliveryName() {
        return _deliveryName;
    }

    public String channelID() {
        return _channelID;
    }

    public String subChannelID() {
        return _subChannelID;
    }

    public String deviceUUID() {
        return _deviceUUID;
    }

    public String nickName() {
        return _nickName;
    }

    public String sessionId() {
        return _sessionId;
    }

    public String userId() {
        return _userId;
    }

    public boolean isForceRelogin() {
        return _isForceRelogin;
    }

    public boolean isInited() {
        return _isInited;
    }

    public boolean isLoggedIn() {
        return _isLoggedIn;
    }

    public boolean isLogoDisplayed() {
        return _isLogoDisplayed;
    }

    public boolean hasLogoutBtn() {
        return _hasLogoutBtn;
    }

    /**
     * All four capability queries return false in this class, and QDeliveryHelper forwards them
     * unchanged, so a subclass must override them to report a capability.
     */
    public boolean isHasGuestLogin() {
        return false;
    }

    public boolean isHasCustomerService() {
        return false;
    }

    public boolean isHasPlatformCenter() {
        return false;
    }

    public boolean isHasForum() {
        return false;
    }

    public boolean isRealName() {
        return _isRealName;
    }

    public String deviceIMEI() {
        return _deviceIMEI;
    }

    public String get_gameVersion() {
        return _gameVersion;
    }

    /**
     * A subclass that overrides init must call init_finished itself, or _isInited stays false and
     * native code is never told that init finished.
     */
    public void init() {
        init_finished();
    }

    /**
     * The flag is set before the native callback, so a deliveryIsInited query made during that
     * callback already returns true.
     */
    public void init_finished() {
        _isInited = true;
        QDeliveryHelper.nativeInitializeFinished();
    }

    /**
     * Finishes at once; the call goes straight to login_finished, as guestLogin below does.
     */
    public void login() {
        login_finished();
    }

    public void guestLogin() {
        login_finished();
    }

    /**
     * Passes loginData to native code unchanged and leaves _isLoggedIn as it is, unlike
     * login_finished.
     */
    public void onYwLoginFinish(String loginData) {
        QDeliveryHelper.nativeYwLoginFinished(loginData);
    }

    /**
     * Same order as init_finished: the flag first, then the native callback.
     */
    public void login_finished() {
        _isLoggedIn = true;
        QDeliveryHelper.nativeLoginFinished();
    }

    public void logout() {
        logout_finished();
    }

    /**
     * Clears only the logged-in flag; user id, session id, nick name and credential id keep their
     * values.
     */
    public void logout_finished() {
        _isLoggedIn = false;

        QDeliveryHelper.nativeLogoutFinished();
    }

    /**
     * Sends the code to native code without changing _isRealName; only setRealName changes that.
     */
    public void realname_finished(int code) {
        QDeliveryHelper.nativeRealName(code);
    }

    public void setErrorMessage(String message, int code) {
        _errorMessage = message;
    }

    /**
     * Only records the flag through setIsLogoDisplayed; nothing is drawn here.
     */
    public void displayLogo() {
        setIsLogoDisplayed(true);
    }

    public void setIsLogoDisplayed(boolean displayed) {
        _isLogoDisplayed = displayed;
    }

    /**
     * Empty by default; QDeliveryHelper.deliveryPay forwards here, so payment does nothing unless
     * a subclass overrides it.
     */
    public void onPay(String productId) {

    }

    public void terminate() {

    }

    public String credentialId(){
        return _credentialId;
    }

    public void setCredentialId(String cid){
        _credentialId = cid;
    }

    public void setChannelID(String channelID) {
        this._channelID = channelID;
    }

    public void setUserID(String userID) {
        this._userId = userID;
    }

    public void setgameVersion(String gameVersion){
        this._gameVersion = gameVersion;
    }

    public void setNickName(String nickName) {
        this._nickName = nickName;
    }

    public void setDeviceIMEI(String imei){
        this._deviceIMEI = imei;
    }

    public void setDeviceUUID(String uuid){
        this._deviceUUID = uuid;
    }

    public void setSubChannelID(String subChannelID){
        this._subChannelID = subChannelID;
    }

    public void setIsFromGameCenter(boolean isFromGameCenter){
        this._isFromGameCenter = isFromGameCenter;
    }

    public void setRealName(boolean isRealName){
        this._isRealName = isRealName;
    }

    public void setSessionID(String sessionID){
        this._sessionId = sessionID;
    }

    public void setHasLogoutBtn(boolean logoutBtn) {
        this._hasLogoutBtn = logoutBtn;
    }

    public boolean isFromGameCenter() {
        return _isFromGameCenter;
    }

    public void onEvent(int eventid){

    }

    public void onEventWithGameData(int eventId, String characterId, String itemId, String balance,String characterLevel, String allNum, String needNum) {

    }

    public void onEventWithGameData2(int eventId, String skillName, String occupationId, String occupationLevel, String transferCount,String characterLevel, String allNum, int needNum) {

    }
    public void onEventWithGameDataForJson(String eventID, String splitString) {

    }
    public void shareImage(int shareType, String imgPath){

    }

    /**
     * Sends the share result code to native code; shareImage above never calls it, so a subclass
     * has to.
     */
    public void share_finished(int code) {
        QDeliveryHelper.nativeOnShare(code);
    }

    public void openPlatformCenter(){

    }
    public void openCustomerService(){

    }
    public void openForum(){

    }
    public void gotoRealName(){

    }
    public void openGameCenter(){

    }
    public void setAllPermissionComplete(boolean isAll){
        this.allPermissionComplete = isAll;
    }

    public Boolean getAllPermissionComplete(){
        return allPermissionComplete;
    }

    /**
     * Returns false whatever the activity, and does not read _isFromGameCenter, which only
     * setIsFromGameCenter changes.
     */
    public Boolean getIsFromGameCenter(Activity activity) {
        return false;
    }

    public void setPermissionUtils(PermissionUtils utils){
        permissionUtils = utils;
    }

    public PermissionUtils getPermissionUtils(){
        return permissionUtils;
    }
    /**
     * Passes all arguments on unchanged; with no PermissionUtils installed, the result is dropped.
     */
    public void onRequestPermissionsResult(String text, int requestCode, String[] permissions,
                                           int[] grantResults) {
        if(permissionUtils != null){
            permissionUtils.onRequestPermissionsResult(text, requestCode, permissions, grantResults);
        }
    }

    /**
     * Has the same null guard; the debug log is written only when the check is actually handed to
     * PermissionUtils.
     */
    public void checkPermission(){
        if(permissionUtils != null){
            Log.d("cocos","permissionUtils permissionUtils  checkPermission");
            permissionUtils.checkPermission();
        }
    }

    // Activity 生命周期回调
    public void onActivityCreate(Activity activity) {
    }
    /**
     * These hooks are all empty, so a subclass overrides only the ones its integration needs.
     */
    public void onActivityStart() {
    }
    public void onActivityResume(){
    }
    public void onActivityPause(){
    }
    public void onActivityStop(){
    }
    public void onActivityDestroy(){
    }

    public void onActivityConfigurationChanged(Activity activity, Configuration newConfig) {

    }
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
    public void onActivityNewIntent(Intent intent) {

    }
    public void onActivityReStart() {

    }
    /**
     * Boxes _hasDeleteBtn, which no method in this class sets; it stays false unless a subclass
     * assigns it.
     */
    public Boolean hasDeleteBtn() {
        return _hasDeleteBtn;
    }
    public void accountCancellation() {

    }
    public void closeFloatWindow(){

    }
    public void openFloatWindow(int stX, int stY) {

    }
    public void setToolBarVisible(boolean show) {

    }

    /**
     * Stores the given string as is, with no check.
     */
    public void setOPPOVIPState(String OPPOVIPState) {
        _OPPOVIPState = OPPOVIPState;
    }

    public String getOPPOVIPState() {
        return _OPPOVIPState;
    }

    public void openOppoHuanTaiVip() {

    }
}
