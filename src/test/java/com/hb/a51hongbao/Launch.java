/*
 * Starts every launcher activity declared for the app under Robolectric with native graphics. For
 * each one it prints the visible view tree of its window and of any dialog still showing, then
 * saves a PNG of the window. The activities are found the way a launcher finds them: an
 * ACTION_MAIN intent with the launcher category, limited to this package, resolved by the package
 * manager. Nothing is asserted; the output and pictures are for inspection.
 */
package com.hb.a51hongbao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android would: each launcher entry of the manifest, found through the package
 * manager, is started; what its screen shows is printed and drawn to target/NAME.png.
 * Run with: mvn test -Dtest=Launch (it is not picked up as a test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0)) {
            // The resolved class name is loaded and checked to be an Activity; asSubclass throws
            // ClassCastException otherwise.
            Class<? extends Activity> screen = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
            // setup runs create, start, post-create, resume and visible, and the intent names the
            // resolved component as a real launch would.
            Activity activity = Robolectric.buildActivity(screen, new Intent(launcher).setClassName(
                    entry.activityInfo.packageName, entry.activityInfo.name)).setup().get();
            // Runs main-looper work posted during startup, so the printed tree and the picture
            // include it.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + screen.getSimpleName() + " (" + activity.getTitle() + ")");
            View root = activity.getWindow().getDecorView();
            print(root, "  ");
            // The most recently created dialog is printed only while it is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog:");
                print(dialog.getWindow().getDecorView(), "    ");
            }
            // The bitmap takes the decor view's laid-out size; createBitmap throws
            // IllegalArgumentException if either is zero.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // Written relative to the working directory, under target, named after the activity
            // class.
            File png = new File("target", screen.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 does not change the output.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  picture: " + png.getAbsolutePath());
        }
    }

    /**
     * Prints a view and its visible descendants, indenting two more spaces per level. A TextView
     * with text prints its class and text, and any other view prints its class plus its resource
     * entry name if it has an id. A layout with neither is skipped, but its children are still
     * printed, and a hidden or gone view cuts off its whole subtree.
     */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (!(view instanceof ViewGroup) || view.getId() != View.NO_ID) {
            // getResourceEntryName throws Resources.NotFoundException for an id that is not a
            // resource, such as one generated at run time.
            String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
            System.out.println(indent + view.getClass().getSimpleName() + id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
