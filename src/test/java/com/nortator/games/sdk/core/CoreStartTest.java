/*
 * Robolectric tests of SDK start-up. The first test checks that values read from config on app
 * create are in place, that coreInit stores a device id in encoded form, and that named reply
 * fields are decoded even inside arrays. The second checks that the first launch of the game posts
 * one activation event and a later launch posts none; it finds the request by scanning ShadowLog
 * messages. The third checks that the image-URI helper reuses a media store entry by name and
 * closes every cursor it opens, using the in-memory Media provider. Each test begins with
 * TestSupport.reset for a fresh Application, and the tests that use the network call
 * SdkServer.start before it.
 */
package com.nortator.games.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.nortator.TestSupport;
import com.nortator.buyuhd.AppActivity;
import com.nortator.games.sdk.commonutils.fit.PlatformStorageUtil;
import com.nortator.games.sdk.core.base.GameActivity;
import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.utils.AESUtils;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class CoreStartTest {

    @Test
    public void appCreateReadsConfigAndCoreInitSetsDeviceId() throws Exception {
        Application app = TestSupport.reset();
        ConfigImpl config = (ConfigImpl) DLCore.config();
        assertEquals("1001", config.gameId());
        assertEquals("xiaomi", config.channel());
        assertEquals("捕鱼", config.appName());
        // Config also answers typed lookups by key, so this integer is read through
        // getConfigIntValue.
        assertEquals(12, DLCore.config().getConfigIntValue("dl_sdk_suitable_age"));

        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        DLCore.sharedInstance().coreInit(activity, null);
        String deviceId = DLCore.config().deviceId();
        // Once coreInit has run, the id must differ from the __UNKNOWN__ marker.
        assertNotEquals("__UNKNOWN__", deviceId);
        // kept AES-encoded on the device
        String stored = PlatformSharedUtils.getDeviceId(app);
        // The stored copy must differ from the plain id but decode back to it, so the device never
        // holds the id in clear text.
        assertNotEquals(deviceId, stored);
        assertEquals(deviceId, AESUtils.decode(stored));

        // the fields a reply names are decrypted inside arrays as well
        String reply = "{\"code\":0,\"list\":[{\"id\":\"" + AESUtils.encode("110101") + "\"}]}";
        // The id field sits in list[0], not at the top level: the encoded value in
        // {"list":[{"id":…}]} must come back as 110101.
        JSONObject decrypted = new JSONObject(DLCore.config().getDecryptResponseInfo("id", reply));
        assertEquals("110101", decrypted.getJSONArray("list").getJSONObject(0).getString("id"));
    }

    @Test
    public void firstStartOfAnInstallReportsItsActivationOnce() throws Exception {
        SdkServer.start();
        Application app = TestSupport.reset();
        // Debug is switched on before the game starts, because the checks below read the request
        // and its success message from the log.
        ConfigImpl.getInstance().setDebug(true);
        Robolectric.buildActivity(AppActivity.class).setup();
        // The activation post is sent asynchronously, so the test waits for exactly one post
        // together with the upload-success log line.
        TestSupport.await(() -> activationPosts().size() == 1 && !logs("激活日志上传成功").isEmpty());
        String post = activationPosts().get(0);
        // The body must carry the event type, the game id and channel from config, and the install
        // id stored for this install.
        for (String field : new String[]{"\"event_type\":\"app_activate\"", "\"game_id\":\"1001\"",
                "\"channel\":\"xiaomi\"", "\"install_id\":\"" + PlatformSharedUtils.getInstallId(app) + "\""}) {
            assertTrue(post, post.contains(field));
        }

        // The log and the guards are cleared so the second launch is judged alone; otherwise
        // activationPosts would still find the first post.
        ShadowLog.clear();
        TestSupport.resetGuards();
        Robolectric.buildActivity(AppActivity.class).setup();
        TestSupport.idle();
        // A second start of the same install must not report activation again.
        assertTrue(activationPosts().isEmpty());
    }

    /** The media store: keeps the display names inserted and the cursors handed out. */
    public static class Media extends ContentProvider {
        /**
         * Display names in insert order; an entry's id is its 1-based position in this list.
         */
        final List<String> names = new ArrayList<>();
        /**
         * Every cursor that query returns, so the test can check afterwards that each one was
         * closed.
         */
        final List<Cursor> cursors = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // args[0] is taken as the display name. A known name gives one row holding its id, for
            // example {1} for the first name inserted. An unknown name gives an empty cursor,
            // which tells the caller to insert.
            if (names.contains(args[0])) cursor.addRow(new Object[]{names.indexOf(args[0]) + 1});
            cursors.add(cursor);
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            names.add(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            // The id returned here equals the one query later reports for the same name: the first
            // insert yields id 1 and the second yields id 2.
            return ContentUris.withAppendedId(uri, names.size());
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void mediaUriByNameReusesItsEntryAndClosesEveryCursor() throws Exception {
        Application app = TestSupport.reset();
        // The provider is registered under MediaStore.AUTHORITY, so the helper's resolver calls
        // reach it and not a real media store.
        Media media = Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY).get();
        Uri shot = PlatformStorageUtil.getImageUriByName(app, "shot.jpg", "image/jpeg");
        // The second call with the same name must find the existing entry and return its uri
        // instead of inserting again.
        assertEquals(shot, PlatformStorageUtil.getImageUriByName(app, "shot.jpg", "image/jpeg"));
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to P to drive the helper down its pre-Q path, and the finally block
        // restores it so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            Uri clip = PlatformStorageUtil.getImageUriByName(app, "clip.png", "image/jpeg");
            assertEquals(clip, PlatformStorageUtil.getImageUriByName(app, "clip.png", "image/jpeg"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // There is exactly one insert per name. On the P path the requested clip.png was stored as
        // clip.jpg, the extension that matches the image/jpeg type passed in.
        assertEquals(Arrays.asList("shot.jpg", "clip.jpg"), media.names);
        // Both the lookups that found a row and those that found nothing must have closed their
        // cursor.
        for (Cursor cursor : media.cursors) assertTrue(cursor.isClosed());
    }

    private static List<String> activationPosts() {
        // An activation post is a log message that starts with the POST prefix followed by the
        // event endpoint.
        return logs("Post请求Url:https://event.sdk-host.example/");
    }

    /**
     * The whole message of each match is returned, in log order, so callers can both count the
     * matches and inspect their bodies.
     */
    private static List<String> logs(String prefix) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith(prefix)) found.add(item.msg);
        }
        return found;
    }
}
