/*
 * Exposes the constant from CercaBusinessViewModel_HiltModules.KeyModule.provide as a Dagger
 * factory, boxing it to Boolean in get.
 */
package com.teldenor.marketplace.ui.cerca;

import dagger.internal.Factory;

public final class CercaBusinessViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CercaBusinessViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The JVM initializes InstanceHolder on first access, so INSTANCE is created lazily and only
    // once. Every call to create returns that same factory object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CercaBusinessViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CercaBusinessViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CercaBusinessViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
