/*
 * Static fields only, with no methods. The weak reference does not keep its context from being
 * garbage-collected.
 */
package common.toast;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * One shared toast, reused while it belongs to the same context.
 */
public final class ToastHolder {
    public static WeakReference<Context> contextRef;
    public static Toast toast;
}
