/*
 * A Dagger factory that returns a newly constructed ScanResults on every get call. It is
 * stateless, so getInstance shares one factory object.
 */
package com.galvetor.sdcardcleaner.backend.scanner;

import dagger.internal.Factory;

public final class ScanResultsProvider implements Factory<ScanResults> {
  @Override
  public ScanResults get() {
    return createScanResults();
  }

  public ScanResults createScanResults() {
    return newScanResults();
  }

  public static ScanResults newScanResults() {
    return new ScanResults();
  }

  private static final ScanResultsProvider INSTANCE = new ScanResultsProvider();

  public static ScanResultsProvider getInstance() {
    return INSTANCE;
  }
}
