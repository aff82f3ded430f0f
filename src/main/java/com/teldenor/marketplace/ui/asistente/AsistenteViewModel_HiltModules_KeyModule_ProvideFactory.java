/*
 * Wraps KeyModule's marker for AsistenteViewModel as a stateless Factory<Boolean>. Every create
 * call hands out the same shared instance.
 */
package com.teldenor.marketplace.ui.asistente;

import dagger.internal.Factory;

public final class AsistenteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AsistenteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AsistenteViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Initialized on first access, on the first create call, and class loading makes it
     * thread-safe.
     */
    private static final AsistenteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AsistenteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
