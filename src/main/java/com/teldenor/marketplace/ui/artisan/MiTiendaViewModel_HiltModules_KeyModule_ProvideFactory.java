/*
 * Exposes KeyModule's constant true through the Dagger Factory interface, so the key entry can be
 * read like any other provider.
 */
package com.teldenor.marketplace.ui.artisan;

import dagger.internal.Factory;

public final class MiTiendaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Every caller gets the same instance; the holder class creates it only when create is first
   * called.
   */
  public static MiTiendaViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MiTiendaViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MiTiendaViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MiTiendaViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
