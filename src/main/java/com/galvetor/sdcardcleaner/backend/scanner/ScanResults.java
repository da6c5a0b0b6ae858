/*
 * Routes each scanned file and directory to registered resolvers and keeps their combined results.
 * registerCategories sorts resolvers into file filters, folder filters and category resolvers, and
 * setDefaultCategory adds a catch-all. During a scan, offerFile and offerDirectory hand each entry
 * to the first resolver in registration order that accepts it, while categorizeFile goes straight
 * to the default category. removeItems and sortResults then walk every resolver. reset swaps in
 * new lists, and the finished flag marks scan completion across threads.
 */
package com.galvetor.sdcardcleaner.backend.scanner;

import android.support.annotation.NonNull;

import com.galvetor.sdcardcleaner.backend.resolver.BaseResolver;
import com.galvetor.sdcardcleaner.backend.resolver.CategoryResolver;
import com.galvetor.sdcardcleaner.backend.resolver.FolderResolver;
import com.galvetor.sdcardcleaner.backend.resolver.ResolverFactory;
import com.galvetor.sdcardcleaner.backend.resolver.ScanResultResolver;
import com.galvetor.sdcardcleaner.backend.filetype.FileTypeIcons;
import com.galvetor.sdcardcleaner.backend.storage.FileEntry;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Class holding all results of scan (file filters, directory filters and results)
 */
public class ScanResults {

    /**
     * Registration order matters here, because offerFile stops at the first resolver that accepts.
     */
    private List<ScanResultResolver> fileFilters;
    private List<FolderResolver> directoryFilters;
    private ScanResultResolver defaultCategory;
    /**
     * Holds tip resolvers and the default category, and sortResults reorders it.
     */
    private List<BaseResolver> results;
    private List<CategoryResolver> categoryResolvers;
    private long totalBytes;
    /**
     * Volatile so that isFinished sees a value set from another thread without taking the lock.
     */
    private volatile boolean finished;

    /**
     * After construction every list is empty and non-null. defaultCategory stays null until
     * setDefaultCategory, and until then categorizeFile, removeItems and sortResults throw
     * NullPointerException.
     */
    public ScanResults() {
        reset();
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * offers the file to file filters until one of them accepts it
     */
    public void offerFile(File file, boolean internal) {

        // A new FileEntry is built per call. createFileInfo runs once for each resolver tried, and
        // a file that no resolver accepts is not recorded anywhere.
        FileEntry entry = new FileEntry(file, internal);
        for (ScanResultResolver cat : fileFilters) {
            if (cat.accept(entry, FileTypeIcons.createFileInfo(file))) {
                break;
            }
        }
    }

    public void offerDirectory(File directory, File[] subdirectories, File[] files, boolean internal) {

        // Same first-accept-wins rule as offerFile, but resolvers also see the directory's
        // subdirectories and files.
        FileEntry entry = new FileEntry(directory, internal);
        for (FolderResolver cat : directoryFilters) {
            if (cat.acceptFolder(entry, subdirectories, files)) {
                break;
            }
        }
    }

    public void categorizeFile(File file, boolean internal) {

        FileEntry entry = new FileEntry(file, internal);
        // Skips the filters entirely, so the file always lands in the default category.
        defaultCategory.accept(entry, FileTypeIcons.createFileInfo(file));
    }

    public void removeItems(List<FileEntry> filesToRemove) {

        // The same list goes to every file filter, then every folder filter, then the default
        // category.
        for (ScanResultResolver cat : fileFilters) {
            cat.removeItems(filesToRemove);
        }

        for (FolderResolver cat : directoryFilters) {
            cat.removeItems(filesToRemove);
        }

        defaultCategory.removeItems(filesToRemove);
    }

    public void registerCategories(@NonNull List<BaseResolver> categories) {

        // Any resolver that is not a ScanResultResolver is cast to FolderResolver, so a resolver
        // of neither type throws ClassCastException. A CategoryResolver also goes into a filter
        // list. Calling this twice with the same resolvers adds duplicates.
        for (BaseResolver cat : categories) {
            if(cat instanceof ScanResultResolver) {
                fileFilters.add((ScanResultResolver) cat);
            } else {
                directoryFilters.add((FolderResolver) cat);
            }
            if(cat instanceof CategoryResolver) {
                categoryResolvers.add((CategoryResolver) cat);
            }

            if(cat.isTip()) {
                results.add(cat); // results are at least categories marked as selectAll
            }
        }
    }

    public void setDefaultCategory(ScanResultResolver defaultCategory) {
        this.defaultCategory = defaultCategory;
        // Each call appends, so replacing the default leaves the old one in results too.
        this.results.add(defaultCategory);
    }

    public List<BaseResolver> getResults() {
        return results;
    }

    public List<CategoryResolver> getCategoryResolvers() {
        return categoryResolvers;
    }

    public CategoryResolver findCategoryResolver(int category) {

        // Registering all resolvers here also fills fileFilters, directoryFilters and results, not
        // just categoryResolvers.
        if (categoryResolvers == null || categoryResolvers.size() == 0) {
            timber.log.Timber.e(new Throwable("CategoryResolver is null or empty"), "category: " + String.valueOf(category) + ", is m_categoryResolvers == null: " + String.valueOf(categoryResolvers == null));
            // fall back to registering all known resolvers
            registerCategories(ResolverFactory.getAllResolvers());
        }

        CategoryResolver selectedResolver = null;
        for (CategoryResolver resolver : categoryResolvers) {
            if (resolver.getCategory() == category) {
                selectedResolver = resolver;
                break;
            }
        }

        // An unknown id falls back to the first resolver. For example, asking for 7 with
        // categories 1 and 3 logs "7 from list of: 1,3," and returns the resolver for 1. If the
        // list is still empty, get(0) throws IndexOutOfBoundsException.
        if (selectedResolver == null) {
            StringBuilder sb = new StringBuilder();
            for (CategoryResolver resolver : categoryResolvers) {
                sb.append(resolver.getCategory()).append(",");
            }
            timber.log.Timber.e(new Throwable("CategoryResolver does not exists"), String.valueOf(category) + " from list of: " + sb.toString());
            selectedResolver = categoryResolvers.get(0);
        }
        return selectedResolver;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * The total is supplied by the caller and not summed from the resolvers.
     */
    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    /**
     * New lists replace the old ones, so lists already handed out by getResults or
     * getCategoryResolvers keep their old contents. defaultCategory is not cleared.
     */
    public synchronized void reset() {

        fileFilters = new LinkedList<ScanResultResolver>();
        directoryFilters = new LinkedList<FolderResolver>();
        results = new LinkedList<BaseResolver>();
        categoryResolvers = new LinkedList<CategoryResolver>();
        totalBytes = 0;
        finished = false;
    }

    public synchronized void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Sorts the contents of each resolver first, then the order of the resolvers themselves.
     */
    public void sortResults() {

        timber.log.Timber.i("sorting results");

        for (BaseResolver cat : fileFilters) {
            cat.sort();
        }
        for (BaseResolver cat : directoryFilters) {
            cat.sort();
        }

        defaultCategory.sort();

        // Both lists are ordered with the BaseResolver.totalSizeDesc comparator.
        Collections.sort(categoryResolvers, BaseResolver.totalSizeDesc);
        Collections.sort(results, BaseResolver.totalSizeDesc);

    }

}
