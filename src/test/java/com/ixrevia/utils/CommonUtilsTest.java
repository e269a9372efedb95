/*
 * Tests CommonUtils' helpers: reading a file and a UTF-8 stream into a string, and keeping string
 * preferences per key. A removed or absent key reads back as an empty string, not null.
 * removeAllPref clears the given key while uuid keeps its value.
 */
package com.ixrevia.utils;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void readsFileAndStreamAsString() throws Exception {
        File file = File.createTempFile("common", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "{\"code\":\"1\"}".getBytes(UTF_8));
        assertEquals("{\"code\":\"1\"}", CommonUtils.readFileAsString(file.getPath()));
        // The Korean text checks that multi-byte UTF-8 characters survive the stream read intact.
        assertEquals("알림 내역", CommonUtils.readStreamAsString(new ByteArrayInputStream("알림 내역".getBytes(UTF_8))));
    }

    @Test
    public void keepsOneStringPreferencePerKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.putPrefString(activity, "memUid", "42");
        CommonUtils.putPrefString(activity, "uuid", "u-9");
        assertEquals("42", CommonUtils.getPref(activity, "memUid"));

        CommonUtils.removePref(activity, "memUid");
        assertEquals("", CommonUtils.getPref(activity, "memUid"));

        CommonUtils.putPrefString(activity, "memUid", "43");
        CommonUtils.removeAllPref(activity, "memUid");
        assertEquals("", CommonUtils.getPref(activity, "memUid"));
        assertEquals("u-9", CommonUtils.getPref(activity, "uuid"));
    }
}
