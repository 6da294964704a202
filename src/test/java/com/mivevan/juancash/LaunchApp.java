/*
 * Starts one activity under Robolectric against the shared ServerStandIn, prints every visible
 * non-empty text in its window and saves a screenshot of it. launch takes the activity from the
 * launch.activity property, or else the first launcher activity the package manager resolves for
 * the app's package. It then makes the activity visible and idles the main looper before it reads
 * the decor view. print walks that view tree depth-first. The last step reports any activity the
 * screen started during start-up.
 */
package com.mivevan.juancash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import com.android.framework.base.BaseApp;
import com.mivevan.juancash.server.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the manifest's launcher activity, or the activity named by
 * -Dlaunch.activity=com.mivevan.juancash.ui.module.X, prints the texts it shows and saves a PNG of
 * its window under target/screenshots/. The app talks to the server stand-in (stubs/server) on 127.0.0.1.
 * Not matched by surefire's default includes, so a plain
 * `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        BaseApp.baseUrl = ServerStandIn.shared().baseUrl();
        String name = System.getProperty("launch.activity");
        if (name == null || name.isEmpty()) {
            // The intent is limited to the app's own package, so only its launcher entry matches;
            // get(0) below throws if the manifest declares none.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0);
            name = found.get(0).activityInfo.name;
        }
        // asSubclass throws ClassCastException at once if the property names a class that is not
        // an Activity; visible() attaches the window, so the decor view can be measured and drawn.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class))
                .setup().visible().get();
        // Runs the tasks posted during start-up, so the printed texts and the picture show the
        // screen after they have run.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        AppDriver.window(root);
        System.out.println("== launched " + name + " title=\"" + activity.getTitle() + "\"");
        print(root, "  ");
        // The PNG is named after the activity's simple class name, so each screen launched gets
        // its own file.
        File out = AppDriver.screenshot(root, activity.getClass().getSimpleName());
        System.out.println("== screenshot " + out + " (" + out.length() + " bytes)");
        // Null when the screen started nothing, so this line appears only when the launched screen
        // moves on at once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) System.out.println("== next activity " + next.getComponent());
    }

    /**
     * Returns before the children of any view that is not VISIBLE, so a hidden or gone container
     * hides its whole subtree. Buttons and EditTexts print too because they are TextViews. Each
     * level adds two spaces: launch passes "  ", a child of the decor view gets four, a grandchild
     * six.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
