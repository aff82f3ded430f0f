/*
 * Supplies NotificationRepositoryImpl to Dagger. Create wraps a provider of
 * NotificationApiDataSource in this factory, and each get resolves that provider and passes the
 * data source to newInstance, the only code here that calls the repository constructor.
 */
package com.teldenor.marketplace.data.repository;

import com.teldenor.marketplace.data.source.remote.NotificationApiDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationRepositoryImpl_Factory implements Factory<NotificationRepositoryImpl> {
  private final Provider<NotificationApiDataSource> dataSourceProvider;

  public NotificationRepositoryImpl_Factory(
      Provider<NotificationApiDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public NotificationRepositoryImpl get() {
    // Nothing is cached, so two get calls return two distinct repositories.
    return newInstance(dataSourceProvider.get());
  }

  public static NotificationRepositoryImpl_Factory create(
      Provider<NotificationApiDataSource> dataSourceProvider) {
    return new NotificationRepositoryImpl_Factory(dataSourceProvider);
  }

  public static NotificationRepositoryImpl newInstance(NotificationApiDataSource dataSource) {
    return new NotificationRepositoryImpl(dataSource);
  }
}
