package com.galvetor.sdcardcleaner.presentation.ui;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvetor.sdcardcleaner.R;

/**
 * Each factory returns a Builder rather than a dialog, so callers can adjust it before building
 * and showing it.
 */
public class DialogFactory {

    /**
     * Shared starting point for every dialog here, so all of them get the same R.color arguments.
     */
    private static MaterialDialog.Builder createBaseBuilder(Context context) {
        return new MaterialDialog.Builder(context)
                .n(R.color.gray3)
                .i(R.color.white)
                .k(R.color.white)
                .k(R.color.white)
                .g(R.color.white)
                .c(R.color.white);
    }

    public static MaterialDialog.Builder ratingDialog(Context context, MaterialDialog.j callback) {
        return createBaseBuilder(context)
                .a(R.string.rating_dialog_title)
                .d(R.drawable.ic_heart_red)
                .e(R.string.rating_dialog_body)
                .h(R.string.rating_dialog_positive_btn)
                .j(R.string.rating_dialog_neutral_btn)
                .l(R.string.rating_dialog_negative_btn)
                .a(callback);
    }

    public static MaterialDialog.Builder deleteConfirmDialog(Context context, MaterialDialog.j callback) {
        return createBaseBuilder(context)
                .a(R.string.result_screen_delete_dialog_title)
                .e(R.string.result_screen_delete_dialog_content)
                .h(R.string.dialog_yes)
                .l(R.string.dialog_no)
                .a(callback);
    }

    /**
     * Like openFailedDialog, no callback is attached, so the caller receives no button events.
     */
    public static MaterialDialog.Builder incompleteDeleteDialog(Context context) {
        return createBaseBuilder(context)
                .a(R.string.result_screen_incomplete_delete_title)
                .e(R.string.result_screen_incomplete_delete_content)
                .h(R.string.dialog_ok);
    }

    public static MaterialDialog.Builder openFailedDialog(Context context) {
        return createBaseBuilder(context)
                .a(R.string.result_screen_open_failed_title)
                .e(R.string.result_screen_open_failed_content)
                .h(R.string.dialog_ok);
    }

    public static MaterialDialog.Builder permissionDialog(Context context, MaterialDialog.j callback) {
        return createBaseBuilder(context)
                .a(R.string.main_screen_permission_dialog_title)
                .e(R.string.main_screen_permission_dialog_content)
                .h(R.string.dialog_ok)
                .l(R.string.dialog_cancel)
                .a(callback);
    }

    public static MaterialDialog.Builder writeProtectedDialog(Context context, MaterialDialog.j callback) {
        return createBaseBuilder(context)
                .a(R.string.card_write_protected_header)
                .e(R.string.card_write_protected_body)
                .h(R.string.dialog_ok)
                .a(callback);
    }

    /**
     * Has no button and no callback. Close it through setDialogVisible or dismissDialog.
     */
    public static MaterialDialog.Builder deleteProgressDialog(Context context) {
        return createBaseBuilder(context)
                .e(R.string.result_screen_delete_in_progress_content)
                .a(true, 0);
    }

    /**
     * Null is ignored. hide keeps the dialog for a later show, while dismissDialog removes it for
     * good.
     */
    public static void setDialogVisible(MaterialDialog dialog, boolean isVisible) {
        if (dialog != null) {
            if (isVisible) {
                dialog.show();
            } else {
                dialog.hide();
            }
        }
    }

    /**
     * Null is ignored, so this can be called for a dialog that was never built.
     */
    public static void dismissDialog(MaterialDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
