/*
 * Builds AsistenteViewModel objects from an AsistenteRepository provider. The repository is only
 * fetched when get() runs, and is then passed through newInstance, which constructs a new view
 * model on each call.
 */
package com.teldenor.marketplace.ui.asistente;

import com.teldenor.marketplace.data.repository.AsistenteRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AsistenteViewModel_Factory implements Factory<AsistenteViewModel> {
  private final Provider<AsistenteRepository> repositoryProvider;

  public AsistenteViewModel_Factory(Provider<AsistenteRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AsistenteViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static AsistenteViewModel_Factory create(Provider<AsistenteRepository> repositoryProvider) {
    return new AsistenteViewModel_Factory(repositoryProvider);
  }

  /**
   * Direct construction path for callers that already have a repository in hand.
   */
  public static AsistenteViewModel newInstance(AsistenteRepository repository) {
    return new AsistenteViewModel(repository);
  }
}
