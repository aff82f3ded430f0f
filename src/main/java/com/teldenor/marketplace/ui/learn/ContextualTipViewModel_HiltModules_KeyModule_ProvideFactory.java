/*
 * Wraps the KeyModule boolean provider as a Dagger Factory. get boxes the result of the static
 * provide call, and create returns one shared factory held in a holder class that is initialized
 * lazily.
 */
package com.teldenor.marketplace.ui.learn;

import dagger.internal.Factory;

public final class ContextualTipViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ContextualTipViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ContextualTipViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes the holder class the first time create reads INSTANCE, so the single
   * factory is made lazily without explicit locking.
   */
  private static final class InstanceHolder {
    private static final ContextualTipViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ContextualTipViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
