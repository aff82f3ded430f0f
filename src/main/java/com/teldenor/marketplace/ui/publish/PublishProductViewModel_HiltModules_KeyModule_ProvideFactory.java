/*
 * Supplies the Boolean entry for the KeyModule map by delegating to KeyModule.provide and boxing
 * the constant true. create returns one shared instance, made by the holder class on first use,
 * and the JVM's class initialization makes that creation thread-safe.
 */
package com.teldenor.marketplace.ui.publish;

import dagger.internal.Factory;

public final class PublishProductViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PublishProductViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PublishProductViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PublishProductViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PublishProductViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
