package com.galvetor.sdcardcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galvetor.sdcardcleaner.backend.interactors.ScanService;
import com.galvetor.sdcardcleaner.backend.storage.StorageVolume2;
import com.galvetor.sdcardcleaner.backend.storage.StorageVolumeList;
import com.galvetor.sdcardcleaner.presentation.activities.CategoryActivity;
import com.galvetor.sdcardcleaner.presentation.ui.ResultsAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The tests' shared steps: Android's part (services, the main looper), files, taps, waits and reads. */
public class JobHost {

    /** Runs the app's scan (ScanService and its ScanFolderInteractor) over one volume, selected if internal. */
    public static void scan(File root, boolean internal) throws InterruptedException {
        StorageVolume2 volume = new StorageVolume2(root);
        volume.setInternal(internal);
        volume.refreshSpace();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanService.class)
                .putExtra("SCAN_PARAMS", new StorageVolumeList(volume));
        ServiceController<ScanService> service = Robolectric.buildService(ScanService.class, intent).create().startCommand(0, 1);
        await(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    /** The host's part: creates the service and hands it to whoever binds to it. */
    public static <T extends Service> ServiceController<T> bindService(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<T> service = Robolectric.buildService(type).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service.get().onBind(null));
        return service;
    }

    /** Writes size bytes of fill to dir/name, making its folders; returns the file. */
    public static File write(File dir, String name, int size, int fill) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        Arrays.fill(bytes, (byte) fill);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** Writes content in UTF-8 to file, making its folders; returns the file. */
    public static File write(File file, String content) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Taps view, checking that it took the tap, and runs what the tap posted to the main looper. */
    public static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /** Taps view (without checking that it took the tap) and runs what the tap posted to the main looper. */
    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done, while background work runs (bounded: 20 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        await(20000, done);
    }

    /** Idles the main looper until done, while background work runs; fails after millis. */
    public static void await(long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        for (idle(); !done.getAsBoolean(); idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /** The text of the TextView id inside parent. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the TextView id on the activity's screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The latest dialog shown, a MaterialDialog. */
    public static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** The title of the latest MaterialDialog. */
    public static String dialogTitle() {
        return latestDialog().getTitleView().getText().toString();
    }

    /** Taps the positive button of the latest MaterialDialog. */
    public static void confirm() {
        click(latestDialog().getActionButton(DialogAction.POSITIVE));
    }

    /** Each results-screen row as "title|count|size|icon" (count only on tip rows, "-" for a hidden size). */
    public static List<String> rows(ViewGroup container) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            TextView size = row.findViewById(R.id.size);
            rows.add(text(row, R.id.title) + (row.findViewById(R.id.count) != null ? "|" + text(row, R.id.count) : "")
                    + "|" + (size.getVisibility() == View.VISIBLE ? size.getText() : "-")
                    + "|" + shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        }
        return rows;
    }

    /** Opens the category screen of one category, as its results-screen row does, and lets it load. */
    public static CategoryActivity openCategory(int category) {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("CATEGORY", category)).setup().get();
        idle();
        return activity;
    }

    /** The category screen's row at position (it must be laid out). */
    public static ResultsAdapter.ResultViewHolder row(RecyclerView list, int position) {
        ResultsAdapter.ResultViewHolder holder = (ResultsAdapter.ResultViewHolder) list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder;
    }

    /** Checks that view hands name (size bytes) through the app's FileProvider, with the read grant. */
    public static void assertServedByFileProvider(Intent view, String name, long size) {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = view.getData();
        assertEquals(app.getString(R.string.file_provider_authority), uri.getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(name, c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(size, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** Taps the category screen's Delete button and confirms. */
    public static void deleteAndConfirm(CategoryActivity activity) {
        click(activity.findViewById(R.id.delete_button));
        confirm();
    }
}
