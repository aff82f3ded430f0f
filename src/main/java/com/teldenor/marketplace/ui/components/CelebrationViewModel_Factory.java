/*
 * Supplies CelebrationViewModel objects. get() resolves a CelebrationManager from the provider
 * given at construction and passes it to newInstance, the one place the constructor is called.
 */
package com.teldenor.marketplace.ui.components;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CelebrationViewModel_Factory implements Factory<CelebrationViewModel> {
  private final Provider<CelebrationManager> managerProvider;

  public CelebrationViewModel_Factory(Provider<CelebrationManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public CelebrationViewModel get() {
    // A new view model is built on every get() call, and nothing is cached in this factory.
    return newInstance(managerProvider.get());
  }

  public static CelebrationViewModel_Factory create(
      Provider<CelebrationManager> managerProvider) {
    return new CelebrationViewModel_Factory(managerProvider);
  }

  public static CelebrationViewModel newInstance(CelebrationManager manager) {
    return new CelebrationViewModel(manager);
  }
}
