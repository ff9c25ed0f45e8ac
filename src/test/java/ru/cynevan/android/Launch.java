/*
 * Runs the app's start as a user would see it and prints what it shows, without checking anything.
 * With the launch.signedIn property it signs in first, then launches the splash through Steps and
 * follows it to the screen it routes to. It lets that screen's first backend replies arrive,
 * prints every visible text and saves a PNG of the window under target. BackendRule supplies the
 * live local backend. NATIVE graphics mode makes the drawing produce real pixels.
 */
package ru.cynevan.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ru.cynevan.android.ui.base.Steps;

/**
 * The start command (not a test: plain `mvn test` skips it); README's "Start" tells what it does.
 * Run: mvn -q test -Dtest=Launch [-Dlaunch.signedIn=true].
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void start() throws Exception {
        // Boolean.getBoolean reads the system property, so only a value of true, in any letter
        // case, turns sign-in on.
        if (Boolean.getBoolean("launch.signedIn")) {
            backend.signIn();
        }

        Activity splash = Steps.launch();

        Activity screen = Steps.follow(splash);
        // Lets the screen's own first requests to the backend come back.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            BackendRule.settle(100);
            Thread.sleep(20);
        }

        System.out.println("Started " + splash.getClass().getName() + ", which routed to " + screen.getClass().getName());
        View decor = screen.getWindow().getDecorView();
        printTexts(decor);

        // createBitmap rejects a zero width or height, so this needs the decor view already laid
        // out.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        File file = new File("target", "launch-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen picture: " + file.getAbsolutePath());
    }

    /** Prints the text (or, in an empty field, the hint) of every shown text view, in layout order. */
    static void printTexts(View view) {
        // isShown is false when this view or any ancestor is hidden, so returning here skips the
        // whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text is printed plain and a hint in brackets; a field with neither prints nothing.
            if (text.length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
