/*
 * Returns the app's package name as the content provider authority, read from the application
 * context; the static field is filled when the class first loads, so the SGAbstractApplication
 * instance must already exist by then.
 */
package com.telbero.android.controller.provider;

import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.provider.SGContentProvider;

public class SGClientContentProvider extends SGContentProvider {

    private static final String packageName = SGAbstractApplication.getContext().getPackageName();

    public static String getPackageName() {
        return SGAbstractApplication.getContext().getPackageName();
    }

    @Override
    public final String getAuthority() {
        new StringBuilder("SGClientContentProvider/getAuthority: ").append(packageName);
        return packageName;
    }

}
