/*
 * Creates CercaBusinessViewModel objects from two providers, one for a SavedStateHandle and one
 * for a CercaRepository. The get method fetches one value from each provider and hands both to
 * newInstance, which calls the constructor. Nothing is resolved while the factory is built, and
 * every call to get queries both providers again.
 */
package com.teldenor.marketplace.ui.cerca;

import androidx.lifecycle.SavedStateHandle;

import com.teldenor.marketplace.data.repository.CercaRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CercaBusinessViewModel_Factory implements Factory<CercaBusinessViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CercaRepository> cercaRepositoryProvider;

  public CercaBusinessViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CercaRepository> cercaRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.cercaRepositoryProvider = cercaRepositoryProvider;
  }

  @Override
  public CercaBusinessViewModel get() {
    // The SavedStateHandle is fetched before the repository. If its provider throws, the
    // repository provider is never called.
    return newInstance(savedStateHandleProvider.get(), cercaRepositoryProvider.get());
  }

  public static CercaBusinessViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CercaRepository> cercaRepositoryProvider) {
    return new CercaBusinessViewModel_Factory(savedStateHandleProvider, cercaRepositoryProvider);
  }

  public static CercaBusinessViewModel newInstance(SavedStateHandle savedStateHandle,
      CercaRepository cercaRepository) {
    return new CercaBusinessViewModel(savedStateHandle, cercaRepository);
  }
}
