/*
 * Builds the app's MaterialDialog builders and offers null-tolerant helpers to show, hide or
 * dismiss a dialog. Every factory method starts from createBaseBuilder, which applies the shared
 * colours, then adds its own title, text and buttons. Each method returns the builder rather than
 * a built dialog, so callers can add options before calling build or show. The methods that take a
 * callback register it with onAny, so one callback receives every button press and must tell the
 * buttons apart by the DialogAction it is passed.
 */
package com.galvetor.sdcardcleaner.presentation.ui;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvetor.sdcardcleaner.R;

public class DialogFactory {

    /**
     * Sets a gray background with white title, content and button text. Every dialog below
     * inherits these colours.
     */
    private static MaterialDialog.Builder createBaseBuilder(Context context) {
        return new MaterialDialog.Builder(context)
                .backgroundColorRes(R.color.gray3)
                .positiveColorRes(R.color.white)
                .negativeColorRes(R.color.white)
                .negativeColorRes(R.color.white)
                .contentColorRes(R.color.white)
                .titleColorRes(R.color.white);
    }

    /**
     * The only dialog with three buttons: positive, neutral and negative. All three presses go to
     * the same callback.
     */
    public static MaterialDialog.Builder ratingDialog(Context context, MaterialDialog.SingleButtonCallback callback) {
        return createBaseBuilder(context)
                .title(R.string.rating_dialog_title)
                .iconRes(R.drawable.ic_heart_red)
                .content(R.string.rating_dialog_body)
                .positiveText(R.string.rating_dialog_positive_btn)
                .neutralText(R.string.rating_dialog_neutral_btn)
                .negativeText(R.string.rating_dialog_negative_btn)
                .onAny(callback);
    }

    public static MaterialDialog.Builder deleteConfirmDialog(Context context, MaterialDialog.SingleButtonCallback callback) {
        return createBaseBuilder(context)
                .title(R.string.result_screen_delete_dialog_title)
                .content(R.string.result_screen_delete_dialog_content)
                .positiveText(R.string.dialog_yes)
                .negativeText(R.string.dialog_no)
                .onAny(callback);
    }

    /**
     * Has no callback. Its single OK button only closes the dialog through the library's default
     * behaviour.
     */
    public static MaterialDialog.Builder incompleteDeleteDialog(Context context) {
        return createBaseBuilder(context)
                .title(R.string.result_screen_incomplete_delete_title)
                .content(R.string.result_screen_incomplete_delete_content)
                .positiveText(R.string.dialog_ok);
    }

    public static MaterialDialog.Builder openFailedDialog(Context context) {
        return createBaseBuilder(context)
                .title(R.string.result_screen_open_failed_title)
                .content(R.string.result_screen_open_failed_content)
                .positiveText(R.string.dialog_ok);
    }

    public static MaterialDialog.Builder permissionDialog(Context context, MaterialDialog.SingleButtonCallback callback) {
        return createBaseBuilder(context)
                .title(R.string.main_screen_permission_dialog_title)
                .content(R.string.main_screen_permission_dialog_content)
                .positiveText(R.string.dialog_ok)
                .negativeText(R.string.dialog_cancel)
                .onAny(callback);
    }

    public static MaterialDialog.Builder writeProtectedDialog(Context context, MaterialDialog.SingleButtonCallback callback) {
        return createBaseBuilder(context)
                .title(R.string.card_write_protected_header)
                .content(R.string.card_write_protected_body)
                .positiveText(R.string.dialog_ok)
                .onAny(callback);
    }

    /**
     * progress(true, 0) makes the progress bar indeterminate, so the maximum of 0 is never used.
     * The dialog has no buttons, so the caller must close it with dismissDialog.
     */
    public static MaterialDialog.Builder deleteProgressDialog(Context context) {
        return createBaseBuilder(context)
                .content(R.string.result_screen_delete_in_progress_content)
                .progress(true, 0);
    }

    /**
     * Does nothing when dialog is null. hide keeps the dialog object so it can be shown again,
     * unlike dismiss.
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

    public static void dismissDialog(MaterialDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
