package org.cocos2dx.lib;

/*
 * Stand-in for the Cocos2d-x engine's Lua/Java bridge. No Lua state runs here, so there is no Lua
 * call stack to report.
 */

public class Cocos2dxLuaJavaBridge {

    public static String getLuaTraceback() {
        return "";
    }
}
