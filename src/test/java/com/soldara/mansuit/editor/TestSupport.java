/*
 * Static helpers shared by the tests. They set up Retrofit and the local server, turn the main
 * looper until a result from another thread arrives, write solid-colour photos, and render an
 * activity to a PNG. waitFor links background network or filter work with Robolectric's paused
 * main looper.
 */
package com.soldara.mansuit.editor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import standin.server.AppServer;

/** What the host does for the app under Robolectric: the network answers on this machine, the main looper turns. */
public final class TestSupport {
    private TestSupport() {
    }

    /** On a device Retrofit hands its answers to the main thread; it decides so by the VM's name when first loaded. */
    public static void androidRetrofit() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        // The property is swapped only while Platform initialises. The finally block restores it,
        // so later code sees the real VM name even if loading throws.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Passing true for initialize forces the static initialiser to run now.
            Class.forName("retrofit2.Platform", true, TestSupport.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** The stand-in server with its data folder (stubs/server/data), on 127.0.0.1, where the hosts file points. */
    public static void startServer() throws Exception {
        AppServer.start(Paths.get("stubs/server/data"));
    }

    /** Turns the main looper, in real time, until the condition holds (network answers come from other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 tries with a 50 ms sleep each give the 10 s in the failure message. Each pass runs
        // whatever other threads have posted to the main looper.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition that becomes true on the last pass
        // still passes.
        assertTrue("condition not met in 10 s", condition.getAsBoolean());
    }

    public static File writePhoto(File file, int width, int height, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Draws the activity's window as it shows into a PNG under target/. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // At least 1x1, because createBitmap rejects a zero size for a window that has not been
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // for the stream to open.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
