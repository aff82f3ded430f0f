/*
 * Makes KeyModule's constant true flag for EditProductViewModel available as a Dagger Factory
 * through one shared instance.
 */
package com.teldenor.marketplace.ui.artisan;

import dagger.internal.Factory;

public final class EditProductViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditProductViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditProductViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays creating INSTANCE until create() first touches it. Class
   * initialization makes that creation happen once.
   */
  private static final class InstanceHolder {
    private static final EditProductViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditProductViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
