/*
 * Builds AsistenteRepositoryImpl objects for Dagger dependency injection. The injector wraps a
 * provider of the data source with create, and each get call pulls a data source from that
 * provider and passes it to newInstance, which calls the constructor directly.
 */
package com.teldenor.marketplace.data.repository;

import com.teldenor.marketplace.data.source.remote.AsistenteApiDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AsistenteRepositoryImpl_Factory implements Factory<AsistenteRepositoryImpl> {
  private final Provider<AsistenteApiDataSource> dataSourceProvider;

  public AsistenteRepositoryImpl_Factory(Provider<AsistenteApiDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public AsistenteRepositoryImpl get() {
    // This factory keeps no instance between calls, so each get constructs a separate repository.
    return newInstance(dataSourceProvider.get());
  }

  public static AsistenteRepositoryImpl_Factory create(
      Provider<AsistenteApiDataSource> dataSourceProvider) {
    return new AsistenteRepositoryImpl_Factory(dataSourceProvider);
  }

  public static AsistenteRepositoryImpl newInstance(AsistenteApiDataSource dataSource) {
    return new AsistenteRepositoryImpl(dataSource);
  }
}
