package com.valnonor.sdk.util;

import com.valnonor.sdk.window.BaseSlideWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Keeps the open BaseSlideWindows, the last opened on top. All calls come from the UI thread.
 */
public class UConstants {

	private static final Stack<BaseSlideWindow> windows = new Stack<BaseSlideWindow>();

	public static void addWindow(BaseSlideWindow window) {
		windows.push(window);
	}

	/**
	 * Called by a window once its exit slide has ended and it has left the window manager.
	 */
	public static void removeWindow() {
		windows.pop();
	}

	/**
	 * Starts the exit slide of every open window; each one leaves the stack through removeWindow
	 * when its slide ends.
	 */
	public static void removeAllWindows() {
		List<BaseSlideWindow> open = new ArrayList<BaseSlideWindow>(windows);
		for (BaseSlideWindow window : open) {
			window.dismiss();
		}
	}
}
