package com.ixrevia.app.tonymolyapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UrlSchemeActivityTest {

    @Test
    public void loginLinkStoresIdAndPass() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://login?id=kim&pass=pw1"));
        // Resolving the link through the package manager tests the manifest's routing of the
        // scheme, not just the activity when it is started directly.
        assertEquals(UrlSchemeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        // setup() runs the activity through create, start and resume, so the link has been handled
        // before the preferences are read.
        Robolectric.buildActivity(UrlSchemeActivity.class, link).setup();

        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);
        assertEquals("kim", pref.getString("id", null));
        assertEquals("pw1", pref.getString("pass", null));
    }
}
