package android.support.v8.renderscript;

import android.content.Context;

/**
 * Stand-in for the support library's android.support.v8.renderscript.RenderScript context, which is
 * not served. There is no RenderScript runtime here: the blur is done in plain Java by
 * ScriptIntrinsicBlur, so this context only carries the members the callers use.
 */
public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /**
     * Empty: create starts no runtime to release.
     */
    public void destroy() {
    }
}
