package com.valnonor.sdk.util;

import android.content.Context;

/**
 * Resource ids by name in the package of the given context; 0 when the name is missing.
 */
public class MResource {

	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getViewId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
