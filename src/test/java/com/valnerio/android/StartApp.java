package com.valnerio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;
import standin.provider.PhoneProviders;

/**
 * The start command (mvn -q -B test -Dtest=StartApp): does the host's part only. It starts the
 * stand-in server and the phone providers, launches Flash, follows the activities and starts the
 * service the app asks for until it settles, then prints the screen reached and draws it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        StandInServer.shared();
        PhoneProviders.register();
        giveSystemContext();
        Activity screen = Robolectric.buildActivity(Flash.class).setup().get();
        // The loop ends only after 30 rounds in a row with no new activity and a screen that isn't
        // finishing, so about 3 s of quiet at 100 ms a round. A finishing screen resets the count,
        // so the run waits for the screen that replaces it.
        for (int quiet = 0; quiet < 30; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                // Every started service intent is built as AlicallService, whatever component it
                // names, and at most one is taken per round.
                Robolectric.buildService(AlicallService.class, service).create().startCommand(0, 1);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                quiet = screen.isFinishing() ? 0 : quiet + 1;
                continue;
            }
            // The named class must be on the test classpath, or Class.forName throws and the run
            // fails.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            screen = Robolectric.buildActivity(type, next).setup().get();
            quiet = 0;
        }
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts:" + texts);
        // A view that was never laid out has width or height 0, and createBitmap rejects 0, so
        // each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Picture: " + out.getAbsolutePath());
    }

    /** The desktop hosts its tab pages through LocalActivityManager, which needs the system context a phone has. */
    static void giveSystemContext() throws Exception {
        Object thread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
        java.lang.reflect.Field field = thread.getClass().getDeclaredField("mSystemContext");
        field.setAccessible(true);
        // A system context that is already set is kept.
        if (field.get(thread) == null) {
            field.set(thread, RuntimeEnvironment.getApplication().getBaseContext());
        }
        // No SDK sandbox here: its activity check asks the package manager what Robolectric can't answer.
        Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
        Class<?> featureFlags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
        java.lang.reflect.Field current = flags.getDeclaredField("FEATURE_FLAGS");
        current.setAccessible(true);
        // Every boolean flag reads false and any other flag reads null, so no sandbox feature is
        // switched on.
        current.set(null, java.lang.reflect.Proxy.newProxyInstance(featureFlags.getClassLoader(), new Class<?>[] { featureFlags },
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null));
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Hidden views and views with no visible area are skipped with their whole subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
