/*
 * Finds the launcher intent and opens that activity, then gives the app eight simulated seconds,
 * one at a time. After each second the top activity is checked for a newly started explicit
 * activity, which is opened and pushed. If instead the top has finished and is not the root, it is
 * popped and its result is handed back. Two deques run in parallel: activities opened and the
 * for-result requests that opened them, so each pop pairs with the request that made it. The
 * screen left on top has its visible texts printed and is rendered to a PNG.
 */
package com.lanbedex.electrodrumpad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The README's start command: launches the manifest's launcher activity in its application class
 * under Robolectric, as Android would, follows the screens it opens (handing results back) for a
 * few seconds, then prints the screen it reached and saves it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Each activity pushed after the first has its request pushed on forResult at the same
        // time, so forResult always holds one entry fewer than stack.
        Deque<Activity> stack = new ArrayDeque<>();
        Deque<ShadowActivity.IntentForResult> forResult = new ArrayDeque<>();
        stack.push(open(launch));
        // Eight passes of one second each give eight seconds of simulated time; anything started
        // later is not followed.
        for (int second = 0; second < 8; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Activity top = stack.peek();
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            // An intent without a component, such as an implicit one, is not opened; the loop goes
            // on with the same top.
            if (next != null && next.intent.getComponent() != null) {
                forResult.push(next);
                stack.push(open(next.intent));
            } else if (top.isFinishing() && stack.size() > 1) {
                stack.pop();
                // If the finishing activity also started an intent, that request is passed back;
                // otherwise the request that opened it is.
                ShadowActivity.IntentForResult request = next != null ? next : forResult.pop();
                shadowOf(stack.peek()).receiveResult(request.intent, shadowOf(top).getResultCode(),
                        shadowOf(top).getResultIntent());
            }
        }
        Activity shown = stack.peek();
        System.out.println("Screen: " + shown.getClass().getName());
        printTexts(shown.getWindow().getDecorView());
        View root = shown.getWindow().getDecorView();
        // The NATIVE graphics mode on the class lets draw fill the ARGB_8888 bitmap with real
        // pixels; the bitmap takes the decor view's laid-out width and height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path is resolved against the working directory, and a missing target folder
        // makes the stream constructor throw.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class must be loadable in the test; asSubclass throws ClassCastException if the
        // component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, post-create, resume and becoming visible
        // before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Walks the tree depth first and prints every shown TextView with non-empty text; buttons are
     * TextViews, so their labels are printed too.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
