package com.nortator.games.sdk.account;

import static com.nortator.TestSupport.await;
import static com.nortator.TestSupport.idle;
import static com.nortator.games.sdk.account.AccountTestSupport.openHost;
import static com.nortator.games.sdk.account.AccountTestSupport.page;
import static com.nortator.games.sdk.account.AccountTestSupport.signIn;
import static com.nortator.games.sdk.account.AccountTestSupport.startGame;
import static com.nortator.games.sdk.account.AccountTestSupport.toast;
import static com.nortator.games.sdk.account.AccountTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.nortator.games.sdk.account.ui.DLAccountActivity;
import com.nortator.games.sdk.account.ui.dialog.CameraPhotoDialog;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Robolectric shadows the activities, dialogs, main looper and content providers, so the whole UI
 * flow runs in the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest {

    /** Job 5: the nick page fills a server nick, refuses a bad one and sends a good one. */
    @Test
    public void modifyNickRefusesBadAndSendsGood() throws Exception {
        Activity game = startGame();
        // Every DLAccount call below needs a session, so a type-4 channel login is completed
        // first.
        signIn();
        List<String> nicks = new ArrayList<>();
        // Only the nick is recorded, so the list fills only when the SDK answers the callback.
        DLAccount.sharedInstance().modifyUserNick(true, (nick, time, cost, coin) -> nicks.add(nick));
        // The SDK opens its host activity from the game asynchronously, and openHost throws if no
        // start is queued yet.
        await(() -> Shadows.shadowOf(game).peekNextStartedActivity() != null);
        DLAccountActivity host = openHost(game);
        Fragment page = page(host, "MODIFY_USER_INFO");
        EditText nick = view(page, "dl_sdk_acc_change_data_nick_name");
        // The random nick comes back from the server asynchronously, so the test waits until the
        // field is no longer empty before it reads the field.
        view(page, "dl_sdk_acc_change_data_random_nick_name").performClick();
        await(() -> nick.getText().length() > 0);
        String random = nick.getText().toString();
        // Checks only the prefix SdkServer gives random nicks, because the rest differs between
        // runs.
        assertTrue(random.startsWith("渔夫"));

        // The underscore makes this nick invalid, so commit must toast and must not reach the
        // callback.
        nick.setText("a_b");
        // Keeps each commit click 510 ms after the previous step.
        Thread.sleep(510);
        view(page, "dl_sdk_acc_change_data_commit").performClick();
        // toast() also dismisses the toast, so the next toast() sees only a newer one.
        assertEquals("昵称不能包含特殊字符", toast());
        nick.setText(random);
        Thread.sleep(510);
        view(page, "dl_sdk_acc_change_data_commit").performClick();
        await(() -> !nicks.isEmpty());
        assertEquals(random, nicks.get(0));
        // A successful nick change closes the host as well as answering.
        assertTrue(host.isFinishing());
    }

    /** Job 6: gender, system avatar and custom avatar (album, crop, upload) answer with the server's values. */
    @Test
    public void genderAndAvatarsAnswerWithServerValues() throws Exception {
        Activity game = startGame();
        signIn();
        // A one-element array lets the lambda write the answer, and -1 marks that no answer has
        // arrived yet.
        int[] gender = {-1};
        DLAccount.sharedInstance().modifyUserGender(2, g -> gender[0] = g);
        await(() -> gender[0] != -1);
        assertEquals(2, gender[0]);

        List<String> avatars = new ArrayList<>();
        // The avatar id and URL are joined with a space, so one string check covers both values.
        DLAccount.sharedInstance().modifySystemAvatar("5", (avatar, url) -> avatars.add(avatar + " " + url));
        await(() -> !avatars.isEmpty());
        // remove(0) empties the list, so the await at the end waits for the custom avatar's answer
        // only.
        assertEquals("5 https://sdk.example/avatar/5.png", avatars.remove(0));

        // Registers Media under the MediaStore authority, so the SDK's media inserts and queries
        // reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Storage read and write are granted before the call, so the custom-avatar flow runs with
        // storage access.
        Shadows.shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DLAccount.sharedInstance().modifyCustomAvatar((avatar, url) -> avatars.add(avatar + " " + url));
        // Runs the posted main-thread work that shows the picker dialog.
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof CameraPhotoDialog && picker.isShowing());
        // The local-photo button leads to an ACTION_GET_CONTENT request for result, checked below.
        picker.findViewById(ResourcesUtil.getId("dl_sdk_acc_local_photo")).performClick();
        ShadowActivity shadow = Shadows.shadowOf(game);
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        // Answers the album request with an image URI under the media authority, as if the user
        // had picked a photo.
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Advances the main looper clock by 300 ms, so work the SDK posted with a delay also runs
        // before the crop request is looked for.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        // getNextStartedActivityForResult consumes the album request, so this returns the crop
        // request.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // Media.file is the path the SDK inserted before cropping. Writing a 300×300 RGB JPEG
        // there gives the crop result real image bytes.
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "jpg", Media.file);
        // The crop result carries no data intent, so the SDK must take its output from the
        // inserted file.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(() -> !avatars.isEmpty());
        assertTrue(avatars.get(0).matches("custom-\\d+-\\d+ https://sdk\\.example/avatar/custom-\\d+-\\d+\\.png"));
    }

    /** Job 8: feedback and unregister open the server's pages; safety and guest upgrade are not in this build. */
    @Test
    public void webPagesAndUnsupportedFeatures() throws Exception {
        Activity game = startGame();
        signIn();
        ShadowActivity shadow = Shadows.shadowOf(game);
        DLAccount.sharedInstance().feedback();
        await(() -> shadow.peekNextStartedActivity() != null);
        // The key is read as spelled. Taking the intent consumes it, so the next await waits for
        // the unregister page.
        assertTrue(shadow.getNextStartedActivity().getStringExtra("CORE_WEBVIEW_UEL").startsWith("https://sdk.example/feedback?uid="));
        DLAccount.sharedInstance().unregister();
        await(() -> shadow.peekNextStartedActivity() != null);
        assertTrue(shadow.getNextStartedActivity().getStringExtra("CORE_WEBVIEW_UEL").startsWith("https://sdk.example/account/cancel?uid="));

        // Reading the toast clears any toast still showing from the sign-in, so the next toast()
        // returns only what openAccountSafety showed.
        toast();
        DLAccount.sharedInstance().openAccountSafety();
        assertEquals("当前版本不支持该功能", toast());
        // upgradeGuest must answer with the same not-supported toast as account safety.
        DLAccount.sharedInstance().upgradeGuest();
        assertEquals("当前版本不支持该功能", toast());
    }

    /** The media store as far as the crop step uses it: the row it inserts and reads back. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the test can reach the path the provider instance recorded. It holds only the
         * latest inserted path.
         */
        static File file;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The path comes from the DATA value the caller inserted. Its parent directories are
            // created so ImageIO can write the file later.
            file = new File(values.getAsString(MediaStore.Images.Media.DATA));
            file.getParentFile().mkdirs();
            // Any row id serves here, because query ignores the URI it is given.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, projection and selection, and returns one row whose DATA is the
            // last inserted path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file.getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Reports JPEG for any URI.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes nothing and reports zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates nothing and reports zero rows.
            return 0;
        }
    }
}
