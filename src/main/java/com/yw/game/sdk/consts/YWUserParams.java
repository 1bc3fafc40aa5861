/*
 * Login user-info keys; each key string equals its constant name, e.g. "USER_AGE".
 */
package com.yw.game.sdk.consts;

/**
 * 登录接口的参数定义
 */
public class YWUserParams {
    public static final String USER_AGE = "USER_AGE";//用户年龄
    public static final String USER_ISABROAD = "USER_ISABROAD";//用户是否港澳台
    public static final String USER_ISADULT = "USER_ISADULT";//用户是否成人
}
