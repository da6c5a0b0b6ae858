/*
 * Drives the category screen's delete of an SD-card file under Robolectric, where the card can be
 * changed only through CardDocuments. mountCard creates and scans the card and registers its
 * volume, then moves the folder so that the provider, registered under DOCS, serves the moved
 * copy. Each test ticks the first row, deletes, and plays the system's part through answer, which
 * takes the next intent started for a result, checks its request code and returns a result built
 * by grant. StorageAccessControllerTest also uses answer, grant, mountCard and DOCS, so a change
 * to them affects both classes.
 */
package com.galvetor.sdcardcleaner.presentation.controllers;

import static com.galvetor.sdcardcleaner.JobHost.await;
import static com.galvetor.sdcardcleaner.JobHost.click;
import static com.galvetor.sdcardcleaner.JobHost.confirm;
import static com.galvetor.sdcardcleaner.JobHost.deleteAndConfirm;
import static com.galvetor.sdcardcleaner.JobHost.dialogTitle;
import static com.galvetor.sdcardcleaner.JobHost.idle;
import static com.galvetor.sdcardcleaner.JobHost.openCategory;
import static com.galvetor.sdcardcleaner.JobHost.row;
import static com.galvetor.sdcardcleaner.JobHost.scan;
import static com.galvetor.sdcardcleaner.JobHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.support.v7.widget.RecyclerView;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.backend.prefs.PrefKeys;
import com.galvetor.sdcardcleaner.preference.PreferenceStore;
import com.galvetor.sdcardcleaner.presentation.activities.CategoryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.nio.file.Files;

/** Deleting SD-card files from the category screen asks for card access, then deletes through the documents provider. */
@RunWith(RobolectricTestRunner.class)
public class SdCardAccessJobTest {

    /**
     * Authority of the card's documents. Every tree URI in both test classes is built on it, and
     * mountCard registers CardDocuments under it, so the app's calls on those URIs reach that
     * provider.
     */
    static final String DOCS = "com.android.externalstorage.documents";

    /**
     * Holds both the storage and media_rw folders; JUnit removes it after each test, so each test
     * mounts a fresh card.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void refusedVolumeRequestThenGrantedTreeDeletesThroughDocumentsContract() throws Exception {
        // The volume name equals the card folder's name, so ids such as 1234-ABCD:Music/song.mp3
        // resolve in CardDocuments.file.
        CardDocuments card = mountCard(tmp.getRoot(), "1234-ABCD");
        CategoryActivity activity = openCategory(3);
        RecyclerView list = activity.findViewById(R.id.recycler);
        assertEquals("song.mp3", row(list, 0).fileName.getText().toString());
        assertTrue(row(list, 0).folderName.getText().toString().startsWith("SD card: "));

        // Ticking the first row selects song.mp3 alone. deleteAndConfirm then starts a delete that
        // cannot remove the moved file directly, so the app has to ask for access.
        click(row(list, 0).checkBoxArea);
        deleteAndConfirm(activity);

        // Refused volume request: the write-protected dialog, then the tree picker.
        assertEquals("android.os.storage.action.OPEN_EXTERNAL_DIRECTORY", answer(activity, 24, Activity.RESULT_CANCELED, null).getAction());
        // Cancelling request 24, the volume request, brings up this dialog; confirming it starts
        // the tree picker that is answered next.
        assertEquals("SD card access needed", dialogTitle());
        confirm();

        // Granted: the tree is stored and its permission taken; the file goes through DocumentsContract.
        Uri tree = DocumentsContract.buildTreeDocumentUri(DOCS, "1234-ABCD:");
        // Request 21 is the tree picker; grant attaches the tree with read, write and persistable
        // flags.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, answer(activity, 21, Activity.RESULT_OK, grant(tree)).getAction());
        // The delete finishes after answer returns, so the test waits for a toast before reading
        // its text.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("1 file deleted", ShadowToast.getTextOfLatestToast());
        // The granted tree is saved under sdCardTreeUri and taken as the only persisted
        // permission, which is what lets the second test delete again without asking.
        assertEquals(tree, new PreferenceStore(activity).getUri(PrefKeys.sdCardTreeUri));
        assertEquals(tree, activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        // Checked under the provider's folder, as the scanned paths were moved away; voice.m4a
        // stays because only the first row was ticked.
        assertFalse(new File(card.root, "Music/song.mp3").exists());
        assertTrue(new File(card.root, "Music/voice.m4a").exists());
        // The deleted row leaves the adapter, so voice.m4a moves up to position 0.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("voice.m4a", row(list, 0).fileName.getText().toString());
    }

    @Test
    public void documentFileFallbackThenAlreadyWritable() throws Exception {
        // The provider's document ids do not start with the card folder's name, so the
        // DocumentsContract route misses and the DocumentFile lookup finds the file.
        CardDocuments card = mountCard(tmp.getRoot(), "card");
        // The provider here expects ids prefixed card:, while the card's folder stays 1234-ABCD.
        CategoryActivity activity = openCategory(3);
        RecyclerView list = activity.findViewById(R.id.recycler);

        click(row(list, 0).checkBoxArea);
        deleteAndConfirm(activity);
        // Granting the volume request itself skips both the dialog and the picker; the delete goes
        // straight on.
        answer(activity, 24, Activity.RESULT_OK, grant(DocumentsContract.buildTreeDocumentUri(DOCS, "card:")));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("1 file deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(card.root, "Music/song.mp3").exists());

        // Access is kept: the next delete asks nothing, and the emptied screen closes.
        click(row(list, 0).checkBoxArea);
        // Deletes voice.m4a, the only row left, with the tree already stored.
        deleteAndConfirm(activity);
        // No new intent started for a result means the stored tree was reused without a request.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // With no rows left the activity finishes; await polls until isFinishing turns true.
        await(activity::isFinishing);
        // An empty Music folder shows that both deletes reached the provider's copy.
        assertEquals(0, new File(card.root, "Music").list().length);
    }

    /** The system screen's part: answers the pending request (checking its code); returns its intent. */
    static Intent answer(Activity activity, int requestCode, int resultCode, Intent data) {
        // getNextStartedActivityForResult removes the intent from Robolectric's queue, so a
        // request can be answered only once; with none pending, the requestCode read fails.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        // Delivers the result to the activity as the reply to that intent's request.
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        // Called before returning, so callers can assert on the activity's reaction right away.
        idle();
        return request.intent;
    }

    /**
     * Builds the reply of a system screen that granted tree: the tree as data, plus read, write
     * and persistable grant flags.
     */
    static Intent grant(Uri tree) {
        return new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
    }

    /**
     * The host's part: a mounted primary storage and a removable card at storage/1234-ABCD that the
     * app scans. Afterwards the card is writable only through its documents provider (stand-in
     * below, ids "volume:path"): its folder moves to media_rw/1234-ABCD, so File.delete fails on
     * the scanned paths, whoever runs the test.
     */
    static CardDocuments mountCard(File tmp, String volume) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The volume keeps the id 1234-ABCD and the folder name 1234-ABCD whatever volume is
        // passed; volume sets only the provider's id prefix.
        File visible = new File(tmp.getCanonicalFile(), "storage/1234-ABCD"), backing = new File(tmp.getCanonicalFile(), "media_rw/1234-ABCD");
        // Two files of 300 and 200 bytes under Music become the rows the tests see.
        write(visible, "Music/song.mp3", 300, 0);
        write(visible, "Music/voice.m4a", 200, 0);
        // Registers the folder as a mounted, removable, non-primary volume described as SD card.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "1234-ABCD", visible, "SD card", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(false).setIsRemovable(true).build());
        // Scanned before the move, so the app lists paths that no longer exist once the folder is
        // moved.
        scan(visible, false);

        // media_rw must exist before Files.move can rename the card folder into it.
        backing.getParentFile().mkdirs();
        Files.move(visible.toPath(), backing.toPath());
        // setupContentProvider creates the provider and registers it under DOCS before root and
        // volume are set, so onCreate cannot use them.
        CardDocuments provider = Robolectric.setupContentProvider(CardDocuments.class, DOCS);
        provider.root = backing;
        provider.volume = volume;
        return provider;
    }

    /** Stand-in for the system's external-storage documents provider: query and delete. */
    public static class CardDocuments extends ContentProvider {
        /**
         * root is the moved card folder; volume is the prefix that every document id must carry
         * before the colon.
         */
        File root;
        String volume;

        /**
         * Strips volume and its colon: for 1234-ABCD:Music/song.mp3, substring(10) gives
         * Music/song.mp3 under root. An id with any other prefix throws, which makes a lookup
         * under the wrong volume name fail.
         */
        private File file(String id) {
            if (!id.startsWith(volume + ":")) throw new IllegalArgumentException("No root for " + id);
            return new File(root, id.substring(volume.length() + 1));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            File parent = file(DocumentsContract.getDocumentId(uri));
            boolean children = uri.getPath().endsWith("/children");
            // Columns come from the caller's projection; MatrixCursor's RowBuilder ignores an add
            // for a column the projection lacks.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File f : children ? parent.listFiles() : new File[] {parent}) {
                // A document that no longer exists gives no row, so a deleted file reads as
                // absent.
                if (!f.exists()) continue;
                // Rebuilds the id from the path under root, so root/Music/voice.m4a becomes
                // volume:Music/voice.m4a, matching what file() accepts.
                String path = root.toPath().relativize(f.toPath()).toString();
                // Every row may be deleted; folders also accept new children and files accept
                // writes.
                cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, volume + ":" + path)
                        .add(Document.COLUMN_DISPLAY_NAME, f.getName())
                        .add(Document.COLUMN_MIME_TYPE, f.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream")
                        .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_DELETE
                                | (f.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_WRITE));
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if ("android:deleteDocument".equals(method)) {
                Uri uri = extras.getParcelable("uri");
                if (!file(DocumentsContract.getDocumentId(uri)).delete()) throw new IllegalArgumentException("Failed to delete " + uri);
            }
            return null;
        }

        /**
         * The other provider operations do nothing, because the flow here only queries and calls.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
