/*
 * Supplies TourSignals through Dagger. Each get call builds a new instance with the no-argument
 * constructor, while create always returns one shared factory.
 */
package com.teldenor.marketplace.ui.learn.tour;

import dagger.internal.Factory;

public final class TourSignals_Factory implements Factory<TourSignals> {
  @Override
  public TourSignals get() {
    return newInstance();
  }

  public static TourSignals_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TourSignals newInstance() {
    return new TourSignals();
  }

  /**
   * The holder class is not initialized until create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final TourSignals_Factory INSTANCE = new TourSignals_Factory();
  }
}
