/*
 * Both lookups call getIdentifier with a fixed resource type, so a name that is missing, or that
 * exists only under the other type, gives 0 instead of an exception.
 */
package com.jalvatro.unitycontrol;

import android.content.Context;

/**
 * Finds resource ids by name in the app's own package.
 */
public class MResource {

    public static int getLayoutId(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    public static int getId(Context context, String name) {
        return getIdByName(context, "id", name);
    }

    private static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
