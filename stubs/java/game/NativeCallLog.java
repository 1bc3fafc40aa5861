package game;

/*
 * Part of the stand-in for the native game library "game" (stubs/native/game.c): every native
 * method of the stand-in records its call here, with its arguments, e.g. nativeRealName(1).
 */

import java.util.ArrayList;
import java.util.List;

public class NativeCallLog {

    private static final List<String> sCalls = new ArrayList<String>();

    public static synchronized void record(String call) {
        sCalls.add(call);
        System.err.println("[native] " + call);
    }

    public static synchronized List<String> calls() {
        return new ArrayList<String>(sCalls);
    }

    public static synchronized void clear() {
        sCalls.clear();
    }
}
