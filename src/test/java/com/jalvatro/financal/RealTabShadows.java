/*
 * Robolectric shadows that let the framework's own TabHost and activity-group code run. The
 * activity shadows only add a getParent fallback, the tab shadows are empty, and the sandbox
 * shadow answers false.
 */
package com.jalvatro.financal;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/** Host set-up: replaces Robolectric's fake tab shadows so the real TabHost + LocalActivityManager run. */
public final class RealTabShadows {
	private RealTabShadows() {
	}

	/** ShadowActivity.getParent() returns only what setParent() stored; fall back to the real mParent. */
	@Implements(Activity.class)
	public static class ActivityShadow extends ShadowActivity {
		@RealObject
		private Activity real;

		@Implementation
		@Override
		protected Activity getParent() {
			Activity p = super.getParent();
			// Activity.attach stores an embedded activity's parent in mParent without calling
			// setParent, so without this fallback the tab activities inside the TabActivity would
			// see no parent.
			return p != null ? p : ReflectionHelpers.<Activity>getField(real, "mParent");
		}
	}

	/**
	 * Declared for ActivityGroup and TabActivity too, so Robolectric uses these, with the
	 * fallback, instead of its own shadows for those classes.
	 */
	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ActivityShadow {
	}

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ActivityGroupShadow {
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	/** SDK 35 ActivityThread.performLaunchActivity NPEs on Robolectric's null mSystemContext here. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class SdkSandboxActivityAuthorityShadow {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
