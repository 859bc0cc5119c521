package com.galvelin.sdk.sdk_inter.tools;

import android.content.Context;

public class MResourceUtl {

    /** The id of the resource of the given type ("layout", "id", ...) and name; 0 when none. */
    public static int getIdByName(Context context, String className, String name) {
        // The lookup is by name at run time in the host package, so the resource must be in the
        // app's merged resources.
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }
}
