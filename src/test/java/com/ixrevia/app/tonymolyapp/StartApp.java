/*
 * Runs the app once rather than checking it. It starts ShopServer, launches MainActivity with the
 * package's launcher intent, prints the page the WebView loaded and the activity started over it,
 * then stops the server. It has no assertions, so it fails only if something throws.
 */
package com.ixrevia.app.tonymolyapp;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shop.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/** The start: `mvn -q test -Dtest=StartApp` launches the app from its launcher with the shop stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = new ShopServer();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println("Main screen: " + main.getClass().getSimpleName() + " shows "
                + shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl()
                + ", with " + shadowOf(main).getNextStartedActivity().getComponent().getShortClassName() + " over it");
        server.stop();
    }
}
