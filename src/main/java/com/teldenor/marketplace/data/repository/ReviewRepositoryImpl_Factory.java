/*
 * Creates ReviewRepositoryImpl for Dagger injection by resolving a provider of ReviewApiDataSource
 * inside get and handing the result to newInstance. Create and the constructor only store the
 * provider, so no data source is fetched until get runs.
 */
package com.teldenor.marketplace.data.repository;

import com.teldenor.marketplace.data.source.remote.ReviewApiDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReviewRepositoryImpl_Factory implements Factory<ReviewRepositoryImpl> {
  private final Provider<ReviewApiDataSource> dataSourceProvider;

  public ReviewRepositoryImpl_Factory(Provider<ReviewApiDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ReviewRepositoryImpl get() {
    // Returns a new repository on every call.
    return newInstance(dataSourceProvider.get());
  }

  public static ReviewRepositoryImpl_Factory create(
      Provider<ReviewApiDataSource> dataSourceProvider) {
    return new ReviewRepositoryImpl_Factory(dataSourceProvider);
  }

  public static ReviewRepositoryImpl newInstance(ReviewApiDataSource dataSource) {
    return new ReviewRepositoryImpl(dataSource);
  }
}
