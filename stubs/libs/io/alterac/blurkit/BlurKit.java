// Stand-in for BlurKit (io.alterac.blurkit), which is not served. The app only calls init, from
// SplashActivity, and asks for no blur; init keeps the application context that blurs would use.
package io.alterac.blurkit;

import android.content.Context;

public class BlurKit {

    private static Context appContext;

    public static void init(Context context) {
        if (appContext != null) {
            return;
        }
        // BlurKit's init also creates a RenderScript context; this stub only keeps the context.
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }
}
