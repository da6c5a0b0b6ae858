/*
 * Runs the scan-results screen. onCreate clears notifications, connects the tip-trash,
 * category-click and storage-access listeners to private handlers, and loads the tip list from the
 * ScanResults model. Each onStart fills both sections again and decides the empty state. A tip
 * deletion starts with a confirm dialog and then goes either through a storage-access request or
 * straight to confirmTipDeletion. confirmTipDeletion runs a tracked DeleteItemsInteractor behind a
 * progress dialog until onDeleteResults reports back. Back press resets the model, and onDestroy
 * dismisses the dialogs and tears down the fragments.
 */
package com.galvetor.sdcardcleaner.presentation.controllers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.backend.filetype.PendingItemsCheck;
import com.galvetor.sdcardcleaner.backend.storage.FileEntry;
import com.galvetor.sdcardcleaner.backend.interactors.DeleteItemsInteractor;
import com.galvetor.sdcardcleaner.backend.resolver.BaseResolver;
import com.galvetor.sdcardcleaner.backend.scanner.ScanResults;
import com.galvetor.sdcardcleaner.core.ComponentProvider;
import com.galvetor.sdcardcleaner.callback.ResultOnlyCallback;
import com.galvetor.sdcardcleaner.util.ToastUtils;
import com.galvetor.sdcardcleaner.presentation.activities.CategoryActivity;
import com.galvetor.sdcardcleaner.presentation.ui.DialogFactory;
import com.galvetor.sdcardcleaner.presentation.fragments.AdViewFragment;
import com.galvetor.sdcardcleaner.presentation.fragments.CategorySectionFragment;
import com.galvetor.sdcardcleaner.presentation.fragments.EmptyLayoutFragment;
import com.galvetor.sdcardcleaner.presentation.fragments.TipsSectionFragment;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class ResultsActivityController extends ObservingController {

    private TipsSectionFragment tipsSection;
    private EmptyLayoutFragment emptyLayout;
    private CategorySectionFragment categorySection;
    private AdViewFragment adView;

    private List<BaseResolver> tips = Collections.emptyList();
    private ScanResults resultsModel;
    private ScanNotificationHelper notifier;
    private StorageAccessController storageAccess;
    /**
     * Holds the tip from the latest trash click, because onGranted arrives later through the
     * storage-access listener and carries no tip of its own.
     */
    private BaseResolver selectedTip;

    private MaterialDialog progressDialog;
    private MaterialDialog tipConfirmDialog;
    private MaterialDialog resultDialog;

    public ResultsActivityController(Activity activity,
                                     ScanNotificationHelper notifier,
                                     TipsSectionFragment tipsSection,
                                     CategorySectionFragment categorySection,
                                     EmptyLayoutFragment emptyView,
                                     AdViewFragment adView,
                                     ScanResults results,
                                     StorageAccessController storageAccess) {
        super(activity);
        this.notifier = notifier;
        this.tipsSection = tipsSection;
        this.categorySection = categorySection;
        this.emptyLayout = emptyView;
        this.adView = adView;
        this.resultsModel = results;
        this.storageAccess = storageAccess;

        // The ad unit is set in the constructor so it is already in place when onCreate calls
        // adView.onViewReady.
        adView.setAdUnitRes(R.string.ad_unit_results);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notifier.cancelAllNotifications();
        tipsSection.setTrashListener(new TipsSectionFragment.OnTrashClickListener() {
            @Override
            public void onTrash(BaseResolver tip) {
                onTipTrashClicked(tip);
            }
        });
        categorySection.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCategoryClicked(v.getTag());
            }
        });
        storageAccess.setListener(new StorageAccessController.AccessListener() {
            @Override
            public void onGranted() {
                // Access was requested only from the confirm dialog, so this resumes deleting the
                // tip remembered in selectedTip.
                confirmTipDeletion(selectedTip);
            }

            @Override
            public void onDenied() {
                resultDialog = DialogFactory.incompleteDeleteDialog(getContext()).show();
            }
        });

        // The progress dialog is built once here and reused for every deletion; setDialogVisible
        // shows it and hides it.
        progressDialog = DialogFactory.deleteProgressDialog(getContext()).build();
        adView.onViewReady();

        // refreshEmptyState reads this field, so it must be assigned before onStart runs.
        this.tips = resultsModel.getResults();
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshEmptyState();
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.onShow();
    }

    @Override
    public void onPause() {
        adView.onHide();
        super.onPause();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Results are forwarded so storageAccess can settle its pending access request and call
        // onGranted or onDenied.
        storageAccess.handleResult(requestCode, resultCode, data);
    }

    private void refreshEmptyState() {
        // Each populate call's return value is used as "this section is empty". The empty layout
        // shows only when both sections are empty, so zero categories with one remaining tip keeps
        // it hidden.
        boolean categoriesEmpty = categorySection.populate(resultsModel.getCategoryResolvers(), resultsModel.getTotalBytes());
        boolean tipsEmpty = tipsSection.populateTips(tips);
        emptyLayout.setEmptyState(categoriesEmpty && tipsEmpty);
    }

    private void onTipTrashClicked(final BaseResolver tip) {
        Timber.i("tip trash clicked " + tip.getName());
        // Stored before the dialog opens so the storage-access path can find the tip again after
        // the permission round trip.
        selectedTip = tip;

        tipConfirmDialog = DialogFactory.deleteConfirmDialog(getContext(), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Any button other than positive just closes the dialog, and nothing is deleted.
                if (DialogAction.POSITIVE == which) {
                    // Some files need extra storage access before they can be deleted
                    if (PendingItemsCheck.hasExternalItems(tip.getItems())) {
                        storageAccess.requestAccess();
                    } else {
                        confirmTipDeletion(selectedTip);
                    }
                }
            }
        }).show();
    }

    private void confirmTipDeletion(final BaseResolver tip) {
        final List<FileEntry> files = tip.getItems();

        final DeleteItemsInteractor interactor = ComponentProvider.getAppComponent().deleteInteractor();
        Timber.i("tip trash confirmed " + tip.getName() + " with " + files.size() + " files");

        // The callback is registered through the base controller's track before execute starts the
        // work, and it routes the deleted entries to onDeleteResults together with this tip.
        track(interactor, new ResultOnlyCallback<List<FileEntry>>() {
            @Override
            public void onResult(List<FileEntry> result) {
                onDeleteResults(result, tip);
            }
        });

        interactor.execute(files);
        // The progress dialog stays up until onDeleteResults hides it.
        DialogFactory.setDialogVisible(progressDialog, true);
    }

    private void onDeleteResults(List<FileEntry> result, BaseResolver tip) {
        Timber.i("on delete results " + tip.getName());
        // The deletion counts as successful when at least one entry reports success
        boolean deleted = false;
        // Example: three entries with only the second marked deleted stops the loop at the second
        // entry with deleted true, so the tip is removed and the success toast is shown. An empty
        // result or no deleted entries leads to the incomplete-delete dialog.
        for (FileEntry fileEntry : result) {
            if (fileEntry.isDeleted()) {
                deleted = true;
                break;
            }
        }

        DialogFactory.setDialogVisible(progressDialog, false);
        if (deleted) {
            // Removing the tip here lets the refreshEmptyState below fill the tips section again
            // without it.
            tips.remove(tip);
            ToastUtils.showToast(getContext(), R.string.toast_files_successfully_deleted, Toast.LENGTH_SHORT);
        } else {
            resultDialog = DialogFactory.incompleteDeleteDialog(getContext()).show();
        }
        // Runs in both branches, so the screen reflects the current tips even after a failed
        // deletion.
        refreshEmptyState();
    }

    private void openCategory(int category) {
        Intent intent = new Intent(getContext(), CategoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The category number travels under the "CATEGORY" key, which the receiving activity must
        // read under the same name.
        intent.putExtra("CATEGORY", category);
        getActivity().startActivity(intent);
    }

    private void onCategoryClicked(Object categoryTag) {
        // Category views must carry a boxed Integer tag; a missing or differently typed tag is
        // logged with a stack trace and the click is ignored.
        if (categoryTag instanceof Integer) {
            int category = (int) categoryTag;
            openCategory(category);
        } else {
            Timber.e(new Throwable("Category view is missing tag!"), "Missing tag: " + categoryTag);
        }
    }

    @Override
    public void onBackPressed() {
        // The model is reset before the base handling, so leaving the screen by back discards the
        // scan results.
        resultsModel.reset();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // All three dialogs are dismissed so none outlives the activity window.
        DialogFactory.dismissDialog(progressDialog);
        DialogFactory.dismissDialog(tipConfirmDialog);
        DialogFactory.dismissDialog(resultDialog);
        storageAccess.release();
        tipsSection.onDestroyView();
        categorySection.onDestroyView();
        emptyLayout.onDestroyView();
        adView.onDestroyView();
        super.onDestroy();
    }

    @Override
    public String getName() {
        return "ResultsActivityController";
    }
}
