/*
 * Provides the Boolean value for the WriteReviewViewModel KeyModule entry by calling
 * KeyModule.provide. The factory has no state, so create hands out a single instance held in a
 * nested class that the JVM initializes on first access.
 */
package com.teldenor.marketplace.ui.review;

import dagger.internal.Factory;

public final class WriteReviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WriteReviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WriteReviewViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final WriteReviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WriteReviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
