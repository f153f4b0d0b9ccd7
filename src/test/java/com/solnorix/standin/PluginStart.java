package com.solnorix.standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: does the host's part and no more. Robolectric creates NewCarApplication from the manifest
 * (the stand-in host is installed before it), the workbench (or the screen that -Dscreen names, with
 * -Dextras=k=v,... as String extras) is launched, the main looper runs until the answers are in, and the
 * screen's texts are printed and its picture saved under target/. -Dseed=<file> picks the seed.
 * Run: mvn -q test -Dtest=PluginStart [-Dscreen=...] [-Dextras=...] [-Dseed=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp")
public class PluginStart {

    @Test
    public void start() throws Exception {
        Screens.reset();
        String screen = System.getProperty("screen", "com.solnorix.plugin.newcar.activity.HomeActivity");
        Intent intent = new Intent(Screens.app(), Class.forName(screen));
        String extras = System.getProperty("extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Activity activity = Screens.start(intent);
        System.out.println("== " + screen + (activity.isFinishing() ? " (closed)" : ""));
        System.out.print(Screens.texts());
        if (Screens.toast() != null) {
            System.out.println("toast: " + Screens.toast());
        }
        View decor = activity.getWindow().getDecorView();
        int w = decor.getResources().getDisplayMetrics().widthPixels;
        int h = decor.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target", activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
