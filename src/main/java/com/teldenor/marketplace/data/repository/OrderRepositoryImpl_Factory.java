/*
 * Dagger factory that builds OrderRepositoryImpl from an OrderApiDataSource obtained from the
 * stored provider. Get resolves the provider each time it runs and passes the source to
 * newInstance, which calls the constructor.
 */
package com.teldenor.marketplace.data.repository;

import com.teldenor.marketplace.data.source.remote.OrderApiDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderRepositoryImpl_Factory implements Factory<OrderRepositoryImpl> {
  private final Provider<OrderApiDataSource> dataSourceProvider;

  public OrderRepositoryImpl_Factory(Provider<OrderApiDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public OrderRepositoryImpl get() {
    // No instance is kept between calls, so each one builds a new repository.
    return newInstance(dataSourceProvider.get());
  }

  public static OrderRepositoryImpl_Factory create(
      Provider<OrderApiDataSource> dataSourceProvider) {
    return new OrderRepositoryImpl_Factory(dataSourceProvider);
  }

  public static OrderRepositoryImpl newInstance(OrderApiDataSource dataSource) {
    return new OrderRepositoryImpl(dataSource);
  }
}
