/*
 * Wires the application's object graph with Dagger's DoubleCheck and Preconditions helpers.
 * AppComponentBuilder must receive a ThreadingModule and a ContextModule, after which initialize
 * wraps each factory once so handler, executor, executor holder, context, preferences, storage
 * locator and scan results are created on first use and then shared. Interactors, deleters,
 * helpers, controllers and fragments are built anew from those shared objects on every request.
 * Activities are injected through the inner ActivityComponentImpl, which adds per-activity
 * providers from an ActivityModule.
 */
package com.galvetor.sdcardcleaner.backend.injection;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.galvetor.sdcardcleaner.core.di.module.ActivityFactory;
import com.galvetor.sdcardcleaner.core.di.module.ActivityModule;
import com.galvetor.sdcardcleaner.core.di.module.AppCompatActivityFactory;
import com.galvetor.sdcardcleaner.core.di.module.ContentResolverFactory;
import com.galvetor.sdcardcleaner.core.di.module.ContextFactory;
import com.galvetor.sdcardcleaner.core.di.module.ContextModule;
import com.galvetor.sdcardcleaner.core.di.module.ExecutorServiceFactory;
import com.galvetor.sdcardcleaner.core.di.module.ExecutorWrapperFactory;
import com.galvetor.sdcardcleaner.core.di.module.HandlerFactory;
import com.galvetor.sdcardcleaner.core.di.module.LayoutInflaterFactory;
import com.galvetor.sdcardcleaner.core.di.module.RootViewFactory;
import com.galvetor.sdcardcleaner.core.di.module.ThreadingModule;
import com.galvetor.sdcardcleaner.backend.interactors.DeleteItemsInteractor;
import com.galvetor.sdcardcleaner.backend.interactors.GetStorageInfoInteractor;
import com.galvetor.sdcardcleaner.backend.interactors.GetStorageInfoInteractorFactory;
import com.galvetor.sdcardcleaner.backend.interactors.ScanFolderInteractor;
import com.galvetor.sdcardcleaner.backend.interactors.ScanService;
import com.galvetor.sdcardcleaner.backend.interactors.ScanServiceInjector;
import com.galvetor.sdcardcleaner.backend.scanner.FileDeleter;
import com.galvetor.sdcardcleaner.backend.scanner.ScanResults;
import com.galvetor.sdcardcleaner.backend.scanner.ScanResultsProvider;
import com.galvetor.sdcardcleaner.backend.scanner.StorageLocator;
import com.galvetor.sdcardcleaner.backend.scanner.StorageLocatorFactory;
import com.galvetor.sdcardcleaner.executor.ExecutorHolder;
import com.galvetor.sdcardcleaner.preference.PreferenceStore;
import com.galvetor.sdcardcleaner.preference.PreferenceStoreFactory;
import com.galvetor.sdcardcleaner.presentation.activities.CategoryActivity;
import com.galvetor.sdcardcleaner.presentation.activities.CategoryActivityInjector;
import com.galvetor.sdcardcleaner.presentation.activities.MainActivity;
import com.galvetor.sdcardcleaner.presentation.activities.MainActivityInjector;
import com.galvetor.sdcardcleaner.presentation.activities.ResultsActivity;
import com.galvetor.sdcardcleaner.presentation.activities.ResultsActivityInjector;
import com.galvetor.sdcardcleaner.presentation.activities.WelcomeActivity;
import com.galvetor.sdcardcleaner.presentation.activities.WelcomeActivityInjector;
import com.galvetor.sdcardcleaner.presentation.controllers.CategoryController;
import com.galvetor.sdcardcleaner.presentation.controllers.MainScreenController;
import com.galvetor.sdcardcleaner.presentation.controllers.ResultsActivityController;
import com.galvetor.sdcardcleaner.presentation.controllers.ScanNotificationHelper;
import com.galvetor.sdcardcleaner.presentation.controllers.StorageAccessController;
import com.galvetor.sdcardcleaner.presentation.controllers.StoragePermissionController;
import com.galvetor.sdcardcleaner.presentation.controllers.WelcomeActivityController;
import com.galvetor.sdcardcleaner.presentation.fragments.AdViewFragment;
import com.galvetor.sdcardcleaner.presentation.fragments.CardBoxFragment;
import com.galvetor.sdcardcleaner.presentation.fragments.CategorySectionFragment;
import com.galvetor.sdcardcleaner.presentation.fragments.DeleteButtonFragment;
import com.galvetor.sdcardcleaner.presentation.fragments.EmptyLayoutFragment;
import com.galvetor.sdcardcleaner.presentation.fragments.ProgressCircleFragment;
import com.galvetor.sdcardcleaner.presentation.fragments.ResultsRecyclerFragment;
import com.galvetor.sdcardcleaner.presentation.fragments.ScanButtonFragment;
import com.galvetor.sdcardcleaner.presentation.fragments.TipsSectionFragment;
import com.galvetor.sdcardcleaner.presentation.fragments.ToolbarFragment;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

/**
 * Only builder().build() can create an instance, because the constructor is private and takes the
 * builder whose modules build() has already checked.
 */
public final class AppComponentImpl implements AppComponent {
    /**
     * Each provider field holds a DoubleCheck wrapper: the first get() runs the underlying factory
     * and every later get(), from any thread, returns that same object; all are assigned in
     * initialize before the constructor returns.
     */
    private Provider<Handler> mainHandler;
    private Provider<ExecutorService> executorService;
    private Provider<ExecutorHolder> executorHolderProvider;
    /**
     * The Context from the ContextModule; the inner activity component also reads it for
     * AdViewFragment, so ad fragments get this Context rather than the activity from the
     * ActivityModule.
     */
    private Provider<Context> contextProvider;
    private Provider<PreferenceStore> preferenceStoreProvider;
    private Provider<StorageLocator> storageLocatorProvider;
    /**
     * One ScanResults is handed to the scan interactor, the delete interactor and every screen
     * controller, so they all read and write the same object.
     */
    private Provider<ScanResults> scanResultsProvider;

    private AppComponentImpl(AppComponentBuilder builder) {
        initialize(builder);
    }

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * A new ScanFolderInteractor per call, but built on the shared storage locator and scan
     * results, so every injected ScanService gets its own interactor feeding the same results.
     */
    private ScanFolderInteractor createScanInteractor() {
        return new ScanFolderInteractor(
                storageLocatorProvider.get(),
                scanResultsProvider.get());
    }

    /**
     * Called both for ScanService injection and by the inner component for the results controller;
     * each call yields a separate helper over the shared Context.
     */
    private ScanNotificationHelper createScanNotificationHelper() {
        return new ScanNotificationHelper(contextProvider.get());
    }

    /**
     * Only deleteInteractor uses this, so each DeleteItemsInteractor gets its own FileDeleter over
     * the shared context, preferences and storage locator.
     */
    private FileDeleter createFileDeleter() {
        return new FileDeleter(
                contextProvider.get(),
                preferenceStoreProvider.get(),
                storageLocatorProvider.get());
    }

    /**
     * Order matters where a factory takes another provider field: executorService before
     * executorHolderProvider, contextProvider before preferenceStoreProvider, and both of those
     * before storageLocatorProvider, or those factories would capture a null field.
     */
    private void initialize(final AppComponentBuilder builder) {

        this.mainHandler = DoubleCheck.provider(
                HandlerFactory.create(builder.threadingModule));

        this.executorService = DoubleCheck.provider(
                ExecutorServiceFactory.create(builder.threadingModule));

        // Receives the executorService provider, not an executor, so the holder is tied to the
        // same memoized executor that executorService() returns.
        this.executorHolderProvider = DoubleCheck.provider(
                ExecutorWrapperFactory.create(
                        builder.threadingModule, executorService));

        this.contextProvider = DoubleCheck.provider(
                ContextFactory.create(builder.contextModule));

        this.preferenceStoreProvider = DoubleCheck.provider(
                PreferenceStoreFactory.create(contextProvider));

        this.storageLocatorProvider = DoubleCheck.provider(
                StorageLocatorFactory.newFactory(
                        contextProvider, preferenceStoreProvider));

        // Wrapped like the others, so whatever the provider from ScanResultsProvider.getInstance()
        // does on get(), this component hands out one ScanResults for its whole lifetime.
        this.scanResultsProvider = DoubleCheck.provider(ScanResultsProvider.getInstance());
    }

    @Override
    public ExecutorService executorService() {
        return executorService.get();
    }

    @Override
    public void injectScanService(ScanService service) {
        // Each call builds a fresh folder interactor and notification helper for the service,
        // while the storage locator, scan results and context behind them stay shared.
        injectScanServiceMembers(service);
    }

    @Override
    public DeleteItemsInteractor deleteInteractor() {
        // Each call builds a new FileDeleter and interactor; the ScanResults passed in is the same
        // instance given to the scan interactors.
        return new DeleteItemsInteractor(createFileDeleter(),
                scanResultsProvider.get());
    }

    @Override
    public GetStorageInfoInteractor storageInfoInteractor() {
        return GetStorageInfoInteractorFactory.createInstance(
                storageLocatorProvider.get());
    }

    @Override
    public ActivityInjector createActivityComponent(ActivityModule activityModule) {
        // Returns a new injector for each module; as an inner class it reads this component's
        // shared providers directly, while its own activity-level providers memoize only within
        // that injector.
        return new ActivityComponentImpl(activityModule);
    }

    private ScanService injectScanServiceMembers(ScanService instance) {
        ScanServiceInjector.injectFolderInteractor(instance, createScanInteractor());
        ScanServiceInjector.injectNotifications(instance, createScanNotificationHelper());
        return instance;
    }

    /**
     * Both modules are mandatory: setters reject null at once with a NullPointerException, and
     * build() rejects a module that was never set with an IllegalStateException.
     */
    public static final class AppComponentBuilder {
        private ThreadingModule threadingModule;
        private ContextModule contextModule;

        private AppComponentBuilder() {
        }

        /**
         * The threading module is checked first, so when neither module is set the message names
         * ThreadingModule.
         */
        public AppComponent build() {
            if (threadingModule == null) {
                throw new IllegalStateException(
                        ThreadingModule.class.getCanonicalName() + " must be set");
            }
            if (contextModule == null) {
                throw new IllegalStateException(
                        ContextModule.class.getCanonicalName() + " must be set");
            }
            return new AppComponentImpl(this);
        }

        public AppComponentBuilder setContextModule(ContextModule contextModule) {
            this.contextModule = Preconditions.checkNotNull(contextModule);
            return this;
        }

        /**
         * Setting a module twice keeps the last one; returning this lets the setters be chained
         * before build().
         */
        public AppComponentBuilder setThreadingModule(
                ThreadingModule threadingModule) {
            this.threadingModule = Preconditions.checkNotNull(threadingModule);
            return this;
        }
    }

    /**
     * Non-static so it can reach the outer component's providers and factory methods; one instance
     * serves one ActivityModule.
     */
    private final class ActivityComponentImpl implements ActivityInjector {
        private ActivityModule activityModule;
        /**
         * These five providers are memoized per ActivityComponentImpl, so every controller and
         * fragment built through one injector shares the same Activity, root View, LayoutInflater,
         * ContentResolver and AppCompatActivity.
         */
        private Provider<Activity> activityProvider;
        private Provider<View> viewProvider;
        private Provider<LayoutInflater> layoutInflaterProvider;
        private Provider<ContentResolver> contentResolverProvider;
        private Provider<AppCompatActivity> appCompatActivityProvider;

        private ActivityComponentImpl(final ActivityModule activityModule) {
            initialize(activityModule);
        }

        /**
         * Each fragment factory creates a new fragment around the memoized root view, so all
         * fragments from one injector work in the same view hierarchy.
         */
        private ProgressCircleFragment createProgressCircleFragment() {
            return new ProgressCircleFragment(viewProvider.get());
        }

        private CardBoxFragment createCardBoxFragment() {
            return new CardBoxFragment(
                    viewProvider.get(),
                    layoutInflaterProvider.get());
        }

        private ScanButtonFragment createScanButtonFragment() {
            return new ScanButtonFragment(viewProvider.get());
        }

        /**
         * Used by the main, results and category presenters; each call gives a separate fragment
         * combining the activity's root view with the outer component's Context.
         */
        private AdViewFragment createAdViewFragment() {
            return new AdViewFragment(
                    viewProvider.get(),
                    contextProvider.get());
        }

        private StoragePermissionController createStoragePermissionController() {
            return new StoragePermissionController(activityProvider.get());
        }

        /**
         * Arguments must stay in the constructor's order; fragments and the permission controller
         * are new per call while Activity, ScanResults and PreferenceStore are shared, so
         * injecting MainActivity twice yields two presenters over the same activity and results.
         */
        private MainScreenController createMainPresenter() {
            return new MainScreenController(
                    activityProvider.get(),
                    createProgressCircleFragment(),
                    createCardBoxFragment(),
                    createScanButtonFragment(),
                    createAdViewFragment(),
                    createStoragePermissionController(),
                    scanResultsProvider.get(),
                    preferenceStoreProvider.get());
        }

        private WelcomeActivityController createWelcomePresenter() {
            return new WelcomeActivityController(
                    activityProvider.get(),
                    preferenceStoreProvider.get());
        }

        private TipsSectionFragment createTipsSectionFragment() {
            return new TipsSectionFragment(
                    viewProvider.get(),
                    layoutInflaterProvider.get());
        }

        private CategorySectionFragment createCategorySectionFragment() {
            return new CategorySectionFragment(
                    viewProvider.get(),
                    layoutInflaterProvider.get());
        }

        private EmptyLayoutFragment createEmptyLayoutFragment() {
            return new EmptyLayoutFragment(viewProvider.get());
        }

        /**
         * Mixes per-activity objects (activity, content resolver) with the outer component's
         * shared preferences and storage locator; the results and category presenters each get
         * their own instance.
         */
        private StorageAccessController createStorageAccessController() {
            return new StorageAccessController(
                    activityProvider.get(),
                    contentResolverProvider.get(),
                    preferenceStoreProvider.get(),
                    storageLocatorProvider.get());
        }

        /**
         * createScanNotificationHelper belongs to the outer component and builds a new
         * ScanNotificationHelper from the application Context.
         */
        private ResultsActivityController createResultsActivityPresenter() {
            // Like the category presenter, it receives its own StorageAccessController and
            // AdViewFragment but the same ScanResults object as the scan and delete interactors.
            return new ResultsActivityController(
                    activityProvider.get(),
                    createScanNotificationHelper(),
                    createTipsSectionFragment(),
                    createCategorySectionFragment(),
                    createEmptyLayoutFragment(),
                    createAdViewFragment(),
                    scanResultsProvider.get(),
                    createStorageAccessController());
        }

        private ResultsRecyclerFragment createResultsRecyclerFragment() {
            return new ResultsRecyclerFragment(
                    viewProvider.get(),
                    layoutInflaterProvider.get());
        }

        /**
         * Takes the AppCompatActivity from its own provider rather than activityProvider; both
         * come from the same module but are memoized separately.
         */
        private ToolbarFragment createToolbarFragment() {
            return new ToolbarFragment(
                    appCompatActivityProvider.get(),
                    viewProvider.get());
        }

        private DeleteButtonFragment createDeleteButtonFragment() {
            return new DeleteButtonFragment(viewProvider.get());
        }

        /**
         * Builds the recycler, toolbar, delete button and ad fragments anew on each call, in the
         * order the CategoryController constructor expects.
         */
        private CategoryController createCategoryPresenter() {
            return new CategoryController(
                    activityProvider.get(),
                    createResultsRecyclerFragment(),
                    createToolbarFragment(),
                    createDeleteButtonFragment(),
                    createAdViewFragment(),
                    scanResultsProvider.get(),
                    createStorageAccessController());
        }

        /**
         * The module is checked and stored first because each factory below is created from that
         * field; the providers are lazy, so nothing is obtained until a controller or fragment
         * first asks.
         */
        private void initialize(final ActivityModule activityModule) {

            this.activityModule = Preconditions.checkNotNull(activityModule);

            this.activityProvider = DoubleCheck.provider(
                    ActivityFactory.create(this.activityModule));

            this.viewProvider = DoubleCheck.provider(
                    RootViewFactory.create(this.activityModule));

            this.layoutInflaterProvider = DoubleCheck.provider(
                    LayoutInflaterFactory.create(this.activityModule));

            this.contentResolverProvider = DoubleCheck.provider(
                    ContentResolverFactory.create(this.activityModule));

            this.appCompatActivityProvider = DoubleCheck.provider(
                    AppCompatActivityFactory.create(this.activityModule));

        }

        /**
         * Each inject method hands its activity a newly built presenter; nothing is kept between
         * calls except the providers set up in initialize.
         */
        @Override
        public void injectMainActivity(MainActivity activity) {
            injectMainActivityMembers(activity);
        }

        @Override
        public void injectWelcomeActivity(WelcomeActivity activity) {
            injectWelcomeActivityMembers(activity);
        }

        @Override
        public void injectResultsActivity(ResultsActivity activity) {
            injectResultsActivityMembers(activity);
        }

        @Override
        public void injectCategoryActivity(CategoryActivity activity) {
            injectCategoryActivityMembers(activity);
        }

        private MainActivity injectMainActivityMembers(MainActivity instance) {
            MainActivityInjector.injectPresenter(
                    instance,
                    createMainPresenter());

            return instance;
        }

        private WelcomeActivity injectWelcomeActivityMembers(WelcomeActivity instance) {
            WelcomeActivityInjector.injectPresenter(
                    instance,
                    createWelcomePresenter());

            return instance;
        }

        private ResultsActivity injectResultsActivityMembers(ResultsActivity instance) {
            ResultsActivityInjector.injectPresenter(
                    instance,
                    createResultsActivityPresenter());

            return instance;
        }

        private CategoryActivity injectCategoryActivityMembers(CategoryActivity instance) {
            CategoryActivityInjector.injectPresenter(
                    instance,
                    createCategoryPresenter());

            return instance;
        }
    }
}
