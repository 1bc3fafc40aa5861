/*
 * Bridges native game code and the active delivery. The native methods declared here are the
 * callbacks that QDelivery uses to report finished steps. Each static forwarding method looks up
 * WowApplication.instance().delivery() on every call, so it acts on whatever instance the
 * application holds at that moment. createDeliveryInstance decides which concrete QDelivery
 * subclass is built. A few entry points here return fixed strings or have empty bodies and never
 * reach the delivery.
 */
package cc.dorleno.jsfb.delivery;

import cc.dorleno.jsfb.Wow;
import cc.dorleno.jsfb.WowApplication;

public class QDeliveryHelper {

    /* native callback */
    public static native void nativeInitializeFinished();

    /**
     * Each native callback, including nativeInitializeFinished above, is implemented in native
     * code bound through JNI; calling one with no registered implementation throws
     * UnsatisfiedLinkError.
     */
    public static native void nativeLoginFinished();

    /**
     * Receives the raw login string that QDelivery.onYwLoginFinish passes through.
     */
    public static native void nativeYwLoginFinished(String data);

    public static native void nativeLogoutFinished();

    public static native void nativeRealName(int code);

    public static native void nativeOnShare(int code);

    public static native void nativeIsFromGameCenter(boolean fromGameCenter);

    public static native void nativeReceiveErrorCode(int code, int detail);

    /**
     * Stores the version on the current delivery, where get_gameVersion reads it back; a later
     * call replaces the earlier value.
     */
    public static void deliverysetGameVersion(String version){
        WowApplication.instance().delivery().setgameVersion(version);
    }

    /**
     * Goes to the application object itself, not to the delivery.
     */
    public static void deliverySetBuglyTag(int tag){
        WowApplication.instance().setBuglyTag(tag);
    }
    
    /**
     * 创建Delivery实例
     */
    public static QDelivery createDeliveryInstance() {
        // Builds a new QDeliveryIxleFen on each call, typed as the base class, so calls on it
        // reach that subclass's overrides.
        return new QDeliveryIxleFen();
    }

    /**
     * The device and channel getters return what the delivery's setters stored, or "" if no setter
     * has run.
     */
    public static String deviveryDeviceUUID(){
        return WowApplication.instance().delivery().deviceUUID();
    }

    public static String deviveryDeviceIMEI(){
        return WowApplication.instance().delivery().deviceIMEI();
    }

    public static String deviveryChannelID(){
        return WowApplication.instance().delivery().channelID();
    }

    public static String deviverySubChannelID(){
        return WowApplication.instance().delivery().subChannelID();
    }

    public static boolean deliveryIsFromGameCenter(){
        return WowApplication.instance().delivery().isFromGameCenter();
    }

    public static boolean deliveryIsRealname(){
        return WowApplication.instance().delivery().isRealName();
    }

    public static String getCredentialId(){
        return WowApplication.instance().delivery().credentialId();
    }

    public static void checkPermission(){
        WowApplication.instance().delivery().checkPermission();
    }

    public static void accountCancellation(){
        WowApplication.instance().delivery().accountCancellation();
    }

    /**
     * Uses the Wow singleton, not WowApplication, and so does not depend on the delivery.
     */
    public static void copyToClipboard(String text){
        Wow.instance().copyToClipboard(text);
    }
    public static void deliveryCloseFloatWindow(){
        WowApplication.instance().delivery().closeFloatWindow();
    }
    public static void deliveryOpenFloatWindow(int stX,int stY){
        WowApplication.instance().delivery().openFloatWindow(stX, stY);
    }
    public static void deliveryOpenPlatformCenter(){
        WowApplication.instance().delivery().openPlatformCenter();
    }
    public static void deliveryOpenCustomerService() {
        WowApplication.instance().delivery().openCustomerService();
    }
    public static void deliveryOpenForum() {
        WowApplication.instance().delivery().openForum();
    }
    public static void deliveryGotoRealName(){
        WowApplication.instance().delivery().gotoRealName();
    }
    /**
     * These four return fixed strings without looking up the delivery.
     */
    public static String  deliveryExtend() {
        return "no delivery extend";
    }
    public static String  deliveryExtend2() {
        return "no delivery extend2";
    }
    public static String  deliveryExtend3() {
        return "no delivery extend3";
    }
    public static String  deliveryExtend4() {
        return "no delivery extend4";
    }
    public static boolean deliveryIsHasPlatformCenter(){
        return WowApplication.instance().delivery().isHasPlatformCenter();
    }
    public static boolean deliveryIsHasCustomerService(){
        return WowApplication.instance().delivery().isHasCustomerService();
    }

    public static boolean deliveryIsHasForum(){
        return WowApplication.instance().delivery().isHasForum();
    }

    public static void deliveryOpenGameCenter(){
        WowApplication.instance().delivery().openGameCenter();
    }

    public static boolean deliveryIsHasGuestLogin(){
        return WowApplication.instance().delivery().isHasGuestLogin();
    }
    public static void deliveryGuestLogin(){
        WowApplication.instance().delivery().guestLogin();
    }

    public static boolean deliveryHasLogoutBtn(){
        return WowApplication.instance().delivery().hasLogoutBtn();
    }

    public static boolean deliveryIsForceRelogin(){
        return WowApplication.instance().delivery().isForceRelogin();
    }

    public static void deliveryDisplayLogo(){
        WowApplication.instance().delivery().displayLogo();
    }

    /**
     * Empty; the logo flag set by deliveryDisplayLogo stays true, and only
     * setIsLogoDisplayed(false) on the delivery clears it.
     */
    public static void deliveryCloseLogo(){

    }

    public static boolean deliveryIsLogoDisplayed(){
        return WowApplication.instance().delivery().isLogoDisplayed();
    }

    public static boolean deliveryIsInited() {
        return WowApplication.instance().delivery().isInited();
    }

    public static boolean deliveryIsLoggedIn() {
        return WowApplication.instance().delivery().isLoggedIn();
    }

    /**
     * Unboxes the delivery's Boolean into a plain boolean.
     */
    public static boolean deliveryIsAllPermissionComplete() {
        return WowApplication.instance().delivery().getAllPermissionComplete();
    }

    public static String deliveryName() {
        return WowApplication.instance().delivery().deliveryName();
    }

    public static String deliveryNickName() {
        return WowApplication.instance().delivery().nickName();
    }

    public static String deliverySessionId() {
        return WowApplication.instance().delivery().sessionId();
    }

    public static String deliveryUserId() {
        return WowApplication.instance().delivery().userId();
    }


    /**
     * With the base behaviour, init runs init_finished, which sets _isInited and calls
     * nativeInitializeFinished, so deliveryIsInited returns true right after this call.
     */
    public static void deliveryInit() {
        WowApplication.instance().delivery().init();
    }

    public static void deliveryLogin() {
        WowApplication.instance().delivery().login();
    }

    /**
     * This entry point and ywLoginOut, ywEventData and ywPay below have empty bodies and do not
     * reach the delivery.
     */
    public static void ywLogin() {

    }

    public static void ywLoginOut() {

    }

    public static void deliveryPay(String productId) {
        WowApplication.instance().delivery().onPay(productId);
    }

    /**
     * With the base behaviour this clears the logged-in flag and then calls nativeLogoutFinished;
     * user and session values stay as they were.
     */
    public static void deliveryLogout() {
    	WowApplication.instance().delivery().logout();
    }

    
    public static void deliveryTerminate() {
        WowApplication.instance().delivery().terminate();
    }
    public static void deliveryOnEvent(int eventid) {
        WowApplication.instance().delivery().onEvent(eventid);
    }
    public static void deliveryOnEventWithGameDataForJson(String eventID, String splitString) {
        WowApplication.instance().delivery().onEventWithGameDataForJson(eventID, splitString);
    }
    public static void deliveryOnEventWithGameData (int eventID, String skillName, String createRoleTime, String receiveQuestTime,String finishQuestTime,String characterLevel, String allNum) {
        WowApplication.instance().delivery().onEventWithGameData(eventID, skillName, createRoleTime, receiveQuestTime,finishQuestTime,characterLevel, allNum);
    }
    public static void deliveryShareImage(int shareType,String imgPath){
        WowApplication.instance().delivery().shareImage(shareType, imgPath);
    }
    /**
     * The arguments map by position onto QDelivery.onEventWithGameData2, with needNum passed
     * through as an int.
     */
    public static void deliveryOnEventWithGameData2 (int eventID, String skillName, String occupationId, String occupationLevel,String transferCount,String characterLevel, String allNum, int needNum) {
        WowApplication.instance().delivery().onEventWithGameData2(eventID, skillName, occupationId, occupationLevel,transferCount,characterLevel, allNum, needNum);
    }
    public static void ywEventData(String json, String paras) {

    }
    public static void ywPay(String json,String orderId, String goodId, String callBackUrl) {
    	
    }

    public static void deliveryOpenOppoHuanTaiVip() {

        // Forwards to the delivery, which does nothing here unless a subclass overrides it.
        WowApplication.instance().delivery().openOppoHuanTaiVip();
    }

    public static boolean hasDeleteBtn(){
        return WowApplication.instance().delivery().hasDeleteBtn();
    }

    /**
     * Returns "5" unless the delivery's setter has stored another value.
     */
    public static String getOPPOVIPState() {
        return WowApplication.instance().delivery().getOPPOVIPState();
    }
}
