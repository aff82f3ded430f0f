/*
 * Constructs LegalRepositoryImpl for Dagger injection from a provider of LegalApiDataSource that
 * is resolved once per get call. The resolved source goes to newInstance, which wraps the
 * constructor so it can be called without a provider.
 */
package com.teldenor.marketplace.data.repository;

import com.teldenor.marketplace.data.source.remote.LegalApiDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LegalRepositoryImpl_Factory implements Factory<LegalRepositoryImpl> {
  private final Provider<LegalApiDataSource> dataSourceProvider;

  public LegalRepositoryImpl_Factory(Provider<LegalApiDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public LegalRepositoryImpl get() {
    // Each call builds a new repository, with no caching.
    return newInstance(dataSourceProvider.get());
  }

  public static LegalRepositoryImpl_Factory create(
      Provider<LegalApiDataSource> dataSourceProvider) {
    return new LegalRepositoryImpl_Factory(dataSourceProvider);
  }

  public static LegalRepositoryImpl newInstance(LegalApiDataSource dataSource) {
    return new LegalRepositoryImpl(dataSource);
  }
}
