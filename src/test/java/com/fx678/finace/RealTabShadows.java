package com.fx678.finace;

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

/**
 * Robolectric's default ShadowTabActivity / ShadowActivityGroup / ShadowTabHost / ShadowTabSpec replace the
 * real tab machinery with recorders (getTabHost() returns a new detached TabHost, addTab only records the
 * spec, no child activity is ever started). Registering these shadows in their place lets the real
 * android-all code run: TabActivity finds @android:id/tabhost, LocalActivityManager starts the children.
 * Registered for every run in robolectric.properties.
 */
public final class RealTabShadows {
    private RealTabShadows() {}

    /**
     * ShadowActivity.getParent() returns a shadow-only field (set by shadowOf(a).setParent(p)), so an
     * embedded child sees null even though the real Activity.mParent is set (isChild() is true).
     * Fall back to the real field.
     */
    @Implements(Activity.class)
    public static class ParentAwareActivity extends ShadowActivity {
        @RealObject private Activity real;

        @Implementation
        @Override
        protected Activity getParent() {
            Activity p = super.getParent();
            return p != null ? p : ReflectionHelpers.<Activity>getField(real, "mParent");
        }
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ParentAwareActivity {}

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {}

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}

    /**
     * SDK 35's ActivityThread.performLaunchActivity (reached through LocalActivityManager.startActivity)
     * asks SdkSandboxActivityAuthority with ActivityThread.mSystemContext, which is null under Robolectric
     * (NPE); with a system context, Robolectric's IPackageManager proxy throws UnsupportedOperationException
     * for getSdkSandboxPackageName(). An app's tab child is never an SDK-sandbox activity: answer false.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false, minSdk = 34)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
