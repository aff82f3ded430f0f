/*
 * Creates CercaRepositoryImpl for Dagger. The factory holds a provider of CercaApiDataSource,
 * resolves it on every get call and passes the result to newInstance, the single place that calls
 * the repository constructor.
 */
package com.teldenor.marketplace.data.repository;

import com.teldenor.marketplace.data.source.remote.CercaApiDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CercaRepositoryImpl_Factory implements Factory<CercaRepositoryImpl> {
  private final Provider<CercaApiDataSource> dataSourceProvider;

  public CercaRepositoryImpl_Factory(Provider<CercaApiDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public CercaRepositoryImpl get() {
    // Nothing is cached, so each call returns a distinct repository.
    return newInstance(dataSourceProvider.get());
  }

  public static CercaRepositoryImpl_Factory create(
      Provider<CercaApiDataSource> dataSourceProvider) {
    return new CercaRepositoryImpl_Factory(dataSourceProvider);
  }

  public static CercaRepositoryImpl newInstance(CercaApiDataSource dataSource) {
    return new CercaRepositoryImpl(dataSource);
  }
}
