/*
 * Robolectric tests of SplashActivity. On first start it broadcasts a launcher shortcut, and a
 * later start sends none. It finishes itself after three seconds, and it posts a saved id,
 * password and uuid to the shop's login page, but posts nothing when only the id is saved. A
 * WebView shadow records postUrl, which Robolectric's own does not, and the tests advance the main
 * looper's clock to time the splash.
 */
package com.ixrevia.app.tonymolyapp;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SplashActivityTest.ShadowPostingWebView.class)
public class SplashActivityTest {

    /** Robolectric does not record postUrl; this records the splash's login post. */
    @Implements(WebView.class)
    public static class ShadowPostingWebView extends ShadowWebView {
        /**
         * Static because the shadow belongs to the WebView inside the activity, while the tests
         * read the values after the activity is built.
         */
        static String postedUrl;
        static byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    @Before
    public void clearPost() {
        // Only the URL is cleared, because nothingIsPostedWithoutSavedLogin checks just that. The
        // data is read only after a post has overwritten it.
        ShadowPostingWebView.postedUrl = null;
    }

    private long shortcutBroadcasts() {
        // Counts only shortcut installs among all broadcasts the application sent, so other
        // broadcasts cannot disturb the once-only check.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
    }

    @Test
    public void firstStartBroadcastsShortcutOnceAndSplashClosesAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("Shop", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertTrue(icon.resourceName.endsWith("drawable/ic_launcher"));

        // A second splash start in the same test must not add a second shortcut broadcast.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(1, shortcutBroadcasts());

        // Advancing 2900 ms and then another 100 ms pins the finish to the 3000 ms mark: the
        // splash is still open just before it and finishing exactly at it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedLoginIsPostedToTheShop() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
                .putString("id", "kim").putString("pass", "pw1").putString("uuid", "u-9").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("http://m.shop.example/html/gb_login_01_checkApp.asp", ShadowPostingWebView.postedUrl);
        assertEquals("id=kim&pass=pw1&uuid=u-9", new String(ShadowPostingWebView.postedData));

        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
                .putString("pass", "p&w+1%").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The password's &, + and % are percent-encoded as %26, %2B and %25, so they cannot split
        // or alter the form fields. The id and uuid are kept from the first edit.
        assertEquals("id=kim&pass=p%26w%2B1%25&uuid=u-9", new String(ShadowPostingWebView.postedData));
    }

    @Test
    public void nothingIsPostedWithoutSavedLogin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
                .putString("id", "kim").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(ShadowPostingWebView.postedUrl);
    }
}
