package com.parse;

import android.content.Context;

/**
 * Plain stand-in for the Parse SDK's PushService (the served SDK no longer has it): only records
 * the activity a push notification would open.
 */
public class PushService {
	static Class<?> defaultPushCallback;

	public static void setDefaultPushCallback(Context context, Class<?> cls) {
		defaultPushCallback = cls;
	}
}
