/*
 * Robolectric tests of the push inbox (MenuActivity) and its detail screen against a local
 * ShopServer, which keeps messages, read marks and the push switch between activity instances.
 * Each check opens fresh activities to see what the server now reports. Read messages turn grey, a
 * tap opens PushDetailActivity and marks the row read, the switch state survives reopening, and an
 * empty inbox shows a placeholder row.
 */
package com.ixrevia.app.tonymolyapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    /**
     * Text colour the inbox gives read rows and the empty-list placeholder.
     */
    private static final int GREY = Color.rgb(153, 152, 152);
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        // AsyncTask work runs at once, so the screen is ready once the main looper is idle
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A new server per test starts with no messages, read marks or switch settings. It binds
        // port 80, so stopServer must run before the next test binds it again.
        server = new ShopServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static MenuActivity openInbox() {
        // Each call builds a new activity, so it fetches the server's current state afresh.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    private static TextView row(MenuActivity menu, int position, int id) {
        ListView list = menu.findViewById(R.id.pushList);
        // Asks the adapter for the row view directly, so a row's text and colour can be read
        // without depending on which children the ListView has drawn.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    private static PushDetailActivity tapRow(MenuActivity menu, int position) {
        ListView list = menu.findViewById(R.id.pushList);
        // The tap is expected to finish the inbox and queue the detail intent, which the next
        // lines replay into a real PushDetailActivity.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertTrue(menu.isFinishing());
        Intent detail = shadowOf(menu).getNextStartedActivity();
        PushDetailActivity activity = Robolectric.buildActivity(PushDetailActivity.class, detail).setup().get();
        // Idled again so work the detail screen posts to the main looper has run before its views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void inboxListsMessagesWithReadOnesGreyAndShowsTheServersSwitch() throws Exception {
        server.addMessage("Winter sale", "Up to 50%", "", "2026.12.01", 1764547200L);
        server.addMessage("New arrivals", "Spring line", "", "2026.12.02", 1764633600L);
        // Tapping the first message in an earlier inbox marks it read on the server, which is why
        // only row 0 is grey in the reopened inbox.
        tapRow(openInbox(), 0);

        MenuActivity menu = openInbox();
        assertEquals(2, ((ListView) menu.findViewById(R.id.pushList)).getCount());
        assertEquals("Winter sale", row(menu, 0, R.id.pushTitle).getText().toString());
        assertEquals("2026.12.01", row(menu, 0, R.id.pushDate).getText().toString());
        assertEquals(GREY, row(menu, 0, R.id.pushTitle).getCurrentTextColor());
        assertEquals("New arrivals", row(menu, 1, R.id.pushTitle).getText().toString());
        assertEquals("2026.12.02", row(menu, 1, R.id.pushDate).getText().toString());
        assertEquals(Color.BLACK, row(menu, 1, R.id.pushTitle).getCurrentTextColor());
        // The switch is on because ShopServer answers getOnoff with "1" for a user it has no
        // setting for.
        assertTrue(((Switch) menu.findViewById(R.id.switch1)).isChecked());

        menu.findViewById(R.id.img_close).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void emptyInboxShowsOneGreyRowThatOpensNothing() {
        MenuActivity menu = openInbox();
        ListView list = menu.findViewById(R.id.pushList);
        assertEquals(1, list.getCount());
        assertEquals("알림 내역이 없습니다.", row(menu, 0, R.id.pushTitle).getText().toString());
        assertEquals(GREY, row(menu, 0, R.id.pushTitle).getCurrentTextColor());
        // performItemClick returns false when no item click listener is called, so the placeholder
        // row opens nothing and no activity is queued.
        assertFalse(list.performItemClick(row(menu, 0, R.id.pushTitle), 0, 0));
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void switchingPushOffIsKeptByTheServer() {
        Switch pushSwitch = openInbox().findViewById(R.id.switch1);
        // Each click flips the switch. Reopening the inbox shows the state read back from the
        // server, not a value held by the old activity.
        pushSwitch.performClick();
        assertFalse(((Switch) openInbox().findViewById(R.id.switch1)).isChecked());
        pushSwitch.performClick();
        assertTrue(((Switch) openInbox().findViewById(R.id.switch1)).isChecked());
    }

    @Test
    public void tappedMessageOpensItsDetailAndBackReturnsToTheInbox() throws Exception {
        // The picture URL points at ShopServer's /img/ path, which serves files from the stubs
        // folder, so the detail's ImageView gets a drawable.
        server.addMessage("Winter sale", "Up to 50%", "http://m.shop.example/img/picture.png", "2026.12.01", 1764547200L);
        PushDetailActivity detail = tapRow(openInbox(), 0);

        assertEquals("2026.12.01", ((TextView) detail.findViewById(R.id.txtDtlDate)).getText().toString());
        assertEquals("Winter sale", ((TextView) detail.findViewById(R.id.txtDtlTitle)).getText().toString());
        assertEquals("Up to 50%", ((TextView) detail.findViewById(R.id.txtDtlMsg)).getText().toString());
        ImageView picture = detail.findViewById(R.id.imgDtl);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertNotNull(picture.getDrawable());
        // Opening the detail also marked the message read, so a reopened inbox shows it grey.
        assertEquals(GREY, row(openInbox(), 0, R.id.pushTitle).getCurrentTextColor());

        detail.findViewById(R.id.img_back).performClick();
        assertTrue(detail.isFinishing());
        // The back image does not only finish the detail. It also starts a new MenuActivity, since
        // the tap had already finished the inbox.
        assertEquals(MenuActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageWithoutDateShowsTodaysDate() throws Exception {
        // An empty sendDate makes the detail show today's date in the same yyyy.MM.dd form the
        // server's dates use.
        server.addMessage("Flash sale", "Today only", "", "", 1764547200L);
        PushDetailActivity detail = tapRow(openInbox(), 0);
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date()),
                ((TextView) detail.findViewById(R.id.txtDtlDate)).getText().toString());
    }
}
