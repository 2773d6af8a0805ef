package com.garvolix.youkangfuwu;

import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric host: Android 15's ActivityThread asks the SDK sandbox about each embedded activity, which
 * Robolectric can't answer; LocalActivityManager (MainActivity's tabs) needs that flag off.
 */
public class Host {
	/**
	 * This must run before any activity that uses LocalActivityManager is built.
	 */
	public static void activityGroups() throws Exception {
		Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
		Class<?> fake = Class.forName("com.android.sdksandbox.flags.FakeFeatureFlagsImpl");
		Class<?> type = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
		// The fake wraps the current FEATURE_FLAGS, so every other flag keeps its value. Only the
		// sandbox-activity flag is forced off.
		Object f = fake.getConstructor(type).newInstance((Object) ReflectionHelpers.getStaticField(flags, "FEATURE_FLAGS"));
		fake.getMethod("setFlag", String.class, boolean.class).invoke(f,
				ReflectionHelpers.getStaticField(flags, "FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT"), false);
		ReflectionHelpers.setStaticField(flags, "FEATURE_FLAGS", f);
	}
}
