/*
 * Creates CercaViewModel objects from a single CercaRepository provider. The get method resolves
 * the provider on every call and passes the result to newInstance, which calls the constructor.
 * The create method only wraps the constructor, so each create call returns a new factory.
 */
package com.teldenor.marketplace.ui.cerca;

import com.teldenor.marketplace.data.repository.CercaRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CercaViewModel_Factory implements Factory<CercaViewModel> {
  private final Provider<CercaRepository> cercaRepositoryProvider;

  public CercaViewModel_Factory(Provider<CercaRepository> cercaRepositoryProvider) {
    this.cercaRepositoryProvider = cercaRepositoryProvider;
  }

  @Override
  public CercaViewModel get() {
    return newInstance(cercaRepositoryProvider.get());
  }

  public static CercaViewModel_Factory create(
      Provider<CercaRepository> cercaRepositoryProvider) {
    return new CercaViewModel_Factory(cercaRepositoryProvider);
  }

  public static CercaViewModel newInstance(CercaRepository cercaRepository) {
    return new CercaViewModel(cercaRepository);
  }
}
