/*
 * Supplies CartRepositoryImpl through Dagger's Factory interface, wiring in the DataStore-backed
 * cart data source taken from the stored provider. Get hands construction to the static
 * newInstance, which callers outside the injector can also use directly.
 */
package com.teldenor.marketplace.data.repository;

import com.teldenor.marketplace.data.source.local.DataStoreCartDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartRepositoryImpl_Factory implements Factory<CartRepositoryImpl> {
  private final Provider<DataStoreCartDataSource> dataSourceProvider;

  public CartRepositoryImpl_Factory(Provider<DataStoreCartDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public CartRepositoryImpl get() {
    // Nothing is cached here, so each call builds a new repository.
    return newInstance(dataSourceProvider.get());
  }

  public static CartRepositoryImpl_Factory create(
      Provider<DataStoreCartDataSource> dataSourceProvider) {
    return new CartRepositoryImpl_Factory(dataSourceProvider);
  }

  public static CartRepositoryImpl newInstance(DataStoreCartDataSource dataSource) {
    return new CartRepositoryImpl(dataSource);
  }
}
