/*
 * Drives the results screen for one category and its delete flow. onCreate pulls that category's
 * resolver and items from the scan results and feeds them to the recycler, toolbar and ad
 * fragment. A delete goes through these steps: confirmDelete takes a snapshot of the selection,
 * the user confirms, storage access is requested if needed, and performDelete runs the delete
 * interactor through track. handleDeleteResults then removes the deleted entries and refreshes the
 * header, or leaves the screen once nothing is left. selectedResults is the shared state. It may
 * outlive a round trip through another activity before performDelete reads it.
 */
package com.galvetor.sdcardcleaner.presentation.controllers;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.backend.filetype.PendingItemsCheck;
import com.galvetor.sdcardcleaner.backend.interactors.DeleteItemsInteractor;
import com.galvetor.sdcardcleaner.backend.resolver.BaseResolver;
import com.galvetor.sdcardcleaner.backend.scanner.ScanResults;
import com.galvetor.sdcardcleaner.backend.storage.FileEntry;
import com.galvetor.sdcardcleaner.core.ComponentProvider;
import com.galvetor.sdcardcleaner.callback.ResultOnlyCallback;
import com.galvetor.sdcardcleaner.util.FileUtils;
import com.galvetor.sdcardcleaner.util.ToastUtils;
import com.galvetor.sdcardcleaner.presentation.ui.DialogFactory;
import com.galvetor.sdcardcleaner.presentation.fragments.AdViewFragment;
import com.galvetor.sdcardcleaner.presentation.fragments.DeleteButtonFragment;
import com.galvetor.sdcardcleaner.presentation.fragments.ResultsRecyclerFragment;
import com.galvetor.sdcardcleaner.presentation.fragments.ToolbarFragment;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

/**
 * A controller responsible for driving the category results screen components.
 */
public class CategoryController extends ObservingController {

    private ToolbarFragment toolbar;

    private ResultsRecyclerFragment resultsRecycler;

    private DeleteButtonFragment deleteButton;

    private AdViewFragment adView;

    private StorageAccessController storageAccess;

    private int category;

    private List<FileEntry> results;

    private List<FileEntry> selectedResults;

    private ScanResults resultsRepository;

    private BaseResolver categoryResolver;

    private MaterialDialog progressDialog;

    private MaterialDialog confirmDialog;

    private MaterialDialog errorDialog;

    public CategoryController(final Activity activity,
                              final ResultsRecyclerFragment resultsRecycler,
                              final ToolbarFragment toolbar,
                              final DeleteButtonFragment deleteButton,
                              final AdViewFragment adView,
                              final ScanResults resultsRepository,
                              final StorageAccessController storageAccess) {
        super(activity);
        // The category id falls back to 6 when the intent has no "CATEGORY" extra. onCreate uses
        // it to look up the resolver.
        category = getActivity().getIntent().getIntExtra("CATEGORY", 6);
        this.toolbar = toolbar;
        this.toolbar.setNavigationListener(new ToolbarFragment.OnNavigationClickListener() {
            @Override
            public void onNavigate() {
                goBack();
            }
        });
        this.resultsRepository = resultsRepository;
        this.storageAccess = storageAccess;
        // Both outcomes run the delete, so the confirmed selection is still attempted. Per-entry
        // failures come back through isDeleted and are reported in handleDeleteResults.
        this.storageAccess.setListener(new StorageAccessController.AccessListener() {
            @Override
            public void onGranted() {
                performDelete();
            }

            @Override
            public void onDenied() {
                performDelete();
            }
        });
        this.resultsRecycler = resultsRecycler;
        this.resultsRecycler.setListener(new ResultsRecyclerFragment.ResultsListener() {
            @Override
            public void onSelectedCountChanged(int selectedCount) {
                // The delete button stays enabled only while at least one row is selected.
                deleteButton.setButtonEnabled(selectedCount != 0);
            }

            @Override
            public void onItemClicked(FileEntry item) {
                openFile(item.getFile());
            }
        });
        this.deleteButton = deleteButton;
        this.deleteButton.setListener(new DeleteButtonFragment.DeleteListener() {
            @Override
            public void onDeleteClicked() {
                confirmDelete();
            }
        });
        this.adView = adView;
        this.adView.setAdUnitRes(R.string.ad_unit_category_results);
    }

    private void openFile(final File file) {
        final Intent viewIntent = FileUtils.createViewIntent(getContext(), file);
        // When no view intent can be built for the file, an error dialog is shown instead of
        // starting an activity.
        if (viewIntent == null) {
            DialogFactory.openFailedDialog(getContext()).show();
        } else {
            getActivity().startActivity(viewIntent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before the view setup below, because results and categoryResolver feed the recycler
        // and toolbar.
        categoryResolver = resultsRepository.findCategoryResolver(category);
        // removeFromResults later removes entries from this list and refreshes recycler rows by
        // their index in it.
        results = categoryResolver.getItems();
        selectedResults = new LinkedList<>();
        resultsRecycler.setItems(results);
        resultsRecycler.setTotalSize(categoryResolver.getTotalSize());
        resultsRecycler.onViewReady();
        toolbar.onViewReady();
        toolbar.setTitle(categoryResolver.getTip().getTitle());
        // The progress dialog is built once per screen. performDelete shows it,
        // handleDeleteResults hides it, and onDestroy dismisses it.
        progressDialog = DialogFactory.deleteProgressDialog(getContext()).build();
        adView.onViewReady();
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
    public void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Every result is forwarded. storageAccess acts only on its own request codes and ignores
        // the rest.
        storageAccess.handleResult(requestCode, resultCode, data);
    }

    private void confirmDelete() {
        // The selection is copied, so removing rows from the recycler's selection during result
        // handling does not change the list being deleted.
        selectedResults = new LinkedList<>(resultsRecycler.getSelectedItems());
        Timber.d("delete clicked for " + selectedResults.size() + " files");
        confirmDialog = DialogFactory.deleteConfirmDialog(getContext(), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Only the positive action continues. Cancelling or dismissing the dialog leaves
                // the selection untouched.
                if (DialogAction.POSITIVE == which) {
                    // If any selected entry needs external storage access, the delete waits for
                    // the storage access listener. Otherwise it starts at once.
                    if (PendingItemsCheck.hasExternalItems(selectedResults)) {
                        storageAccess.requestAccess();
                    } else {
                        performDelete();
                    }
                }
            }
        }).show();
    }

    private void performDelete() {
        Timber.d("delete confirmed");
        final DeleteItemsInteractor interactor = ComponentProvider.getAppComponent().deleteInteractor();
        // The callback is registered before execute starts the work. track also makes sure
        // onDestroy detaches it.
        track(interactor, new ResultOnlyCallback<List<FileEntry>>() {
            @Override
            public void onResult(final List<FileEntry> data) {
                handleDeleteResults(data);
            }
        });
        interactor.execute(selectedResults);
        DialogFactory.setDialogVisible(progressDialog, true);
    }

    private void handleDeleteResults(final List<FileEntry> data) {
        final List<FileEntry> deleted = new LinkedList<>();
        final List<FileEntry> failed = new LinkedList<>();
        // Entries are split by the flag the interactor sets on each one. For example, 5 selected
        // with 3 deleted gives 3 removed rows and the incomplete-delete dialog for the other 2.
        for (final FileEntry entry : data) {
            if (entry.isDeleted()) {
                deleted.add(entry);
            } else {
                failed.add(entry);
            }
        }
        Timber.d("delete result: success " + deleted.size() + " failed " + failed.size());
        for (final FileEntry item : deleted) {
            removeFromResults(item);
        }
        // If the last entry was deleted, the screen is left through goBack and the header is not
        // updated.
        if (results.size() > 0) {
            // The button state is recomputed from the recycler's remaining selection, because
            // removeFromResults dropped the deleted entries from it.
            deleteButton.setButtonEnabled(resultsRecycler.getSelectedItems().size() != 0);
            resultsRecycler.setTotalSize(categoryResolver.getTotalSize());
            resultsRecycler.updateHeader();
            DialogFactory.setDialogVisible(progressDialog, false);
            if (failed.size() > 0) {
                errorDialog = DialogFactory.incompleteDeleteDialog(getContext()).show();
            } else {
                // The count both picks the plural form and fills the number in. For example, 1
                // gives the singular text and 3 gives the plural text with 3.
                final String filesDeletedMessage = getContext().getResources().getQuantityString(R.plurals.toast_files_deleted, deleted.size(), deleted.size());
                ToastUtils.showToast(getContext(), filesDeletedMessage, Toast.LENGTH_SHORT);
            }
        } else {
            goBack();
        }
    }


    private void removeFromResults(final FileEntry item) {
        // The index is read before removal, so refreshItem targets the row the entry used to
        // occupy. A missing entry gives -1 and no refresh.
        final int i = results.indexOf(item);
        results.remove(item);
        if (i >= 0) {
            resultsRecycler.refreshItem(i);
        }
        // Dropping the entry from the recycler's selection keeps the button state and the next
        // confirmDelete snapshot free of already deleted files.
        resultsRecycler.getSelectedItems().remove(item);
    }

    @Override
    public void onDestroy() {
        // Dialogs and fragments are released before super, because LifecycleController.onDestroy
        // clears the activity reference and ObservingController detaches the delete callback.
        DialogFactory.dismissDialog(progressDialog);
        DialogFactory.dismissDialog(confirmDialog);
        DialogFactory.dismissDialog(errorDialog);
        adView.onDestroyView();
        storageAccess.release();
        toolbar.onDestroyView();
        resultsRecycler.onDestroyView();
        deleteButton.onDestroyView();
        super.onDestroy();
    }

    @Override
    public String getName() {
        return "CategoryActivityController";
    }

}
