/*
 * Dagger factory for FavoritesRepositoryImpl. The constructor only stores the provider of
 * FavoritesApiDataSource, and resolution waits until get, which fetches a data source and builds
 * the repository through newInstance.
 */
package com.teldenor.marketplace.data.repository;

import com.teldenor.marketplace.data.source.remote.FavoritesApiDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesRepositoryImpl_Factory implements Factory<FavoritesRepositoryImpl> {
  private final Provider<FavoritesApiDataSource> dataSourceProvider;

  public FavoritesRepositoryImpl_Factory(Provider<FavoritesApiDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public FavoritesRepositoryImpl get() {
    // Every call constructs a fresh repository, and the factory keeps no reference to earlier
    // ones.
    return newInstance(dataSourceProvider.get());
  }

  public static FavoritesRepositoryImpl_Factory create(
      Provider<FavoritesApiDataSource> dataSourceProvider) {
    return new FavoritesRepositoryImpl_Factory(dataSourceProvider);
  }

  public static FavoritesRepositoryImpl newInstance(FavoritesApiDataSource dataSource) {
    return new FavoritesRepositoryImpl(dataSource);
  }
}
