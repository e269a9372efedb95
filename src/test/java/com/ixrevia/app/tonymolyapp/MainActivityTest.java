/*
 * Robolectric tests of MainActivity: what the launcher intent shows, how shop links routed through
 * SchemeActivity become query parameters on the shop address, and that the menu image opens
 * MenuActivity. They read the WebView's last loaded URL through its shadow and the started
 * activities through the activity's shadow queue.
 */
package com.ixrevia.app.tonymolyapp;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reads the address from the WebView shadow's record of the last loadUrl, since Robolectric
     * loads no real page.
     */
    private static String shopAddress(MainActivity main) {
        return shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** Runs a link as Android would: the manifest picks SchemeActivity, which hands it to MainActivity. */
    private static String openLink(Intent link) {
        // Checks the manifest's intent filter first, so a link that no longer resolves to
        // SchemeActivity fails here instead of bypassing the routing under test.
        assertEquals(SchemeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
        // The intent SchemeActivity started is replayed into a fresh MainActivity, so its extras
        // become the shop query.
        Intent toMain = shadowOf(scheme).getNextStartedActivity();
        return shopAddress(Robolectric.buildActivity(MainActivity.class, toMain).setup().get());
    }

    @Test
    public void launcherShowsTheShopAndStartsSplash() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals("http://m.shop.example/", shopAddress(main));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goodsAndOrderLinksReachTheShopAddress() {
        Intent goods = new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://goods"))
                .putExtra("guid", "G100").putExtra("cate", "C7");
        assertEquals("http://m.shop.example/?guid=G100&cate=C7", openLink(goods));

        // goods still carries cate C7, and an empty guid is left out of the query rather than sent
        // as guid=.
        assertEquals("http://m.shop.example/?cate=C7", openLink(goods.putExtra("guid", "")));

        // The same parameters, given in the link's own query instead of as extras, must reach the
        // same address.
        Intent browserGoods = new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://goods?guid=G100&cate=C7"));
        assertEquals("http://m.shop.example/?guid=G100&cate=C7", openLink(browserGoods));

        Intent order = new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://order?orderUid=5501"));
        assertEquals("http://m.shop.example/?orderUid=5501", openLink(order));
    }

    @Test
    public void menuImageOpensThePushInbox() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Discards the SplashActivity start queued by onCreate, so the next started activity is
        // the one the menu click queues.
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.img_menu).performClick();
        assertEquals(MenuActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
