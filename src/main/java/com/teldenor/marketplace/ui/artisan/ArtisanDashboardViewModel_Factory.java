/*
 * Creates ArtisanDashboardViewModel for Dagger from three dependencies: an order repository, a
 * Firebase storage data source and FirebaseAuth. create() only wraps the three providers in a
 * factory, and nothing is resolved until get() runs. newInstance() builds the view model directly
 * for callers that already hold the dependencies.
 */
package com.teldenor.marketplace.ui.artisan;

import com.teldenor.marketplace.data.repository.OrderRepository;
import com.teldenor.marketplace.data.source.remote.FirebaseStorageDataSource;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArtisanDashboardViewModel_Factory implements Factory<ArtisanDashboardViewModel> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<FirebaseStorageDataSource> storageDataSourceProvider;

  private final Provider<FirebaseAuth> authProvider;

  public ArtisanDashboardViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider,
      Provider<FirebaseStorageDataSource> storageDataSourceProvider,
      Provider<FirebaseAuth> authProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.storageDataSourceProvider = storageDataSourceProvider;
    this.authProvider = authProvider;
  }

  @Override
  public ArtisanDashboardViewModel get() {
    // Providers are read in the same order as the constructor's parameters. Every get() returns a
    // new view model, so any reuse has to come from whoever keeps the returned instance.
    return newInstance(orderRepositoryProvider.get(), storageDataSourceProvider.get(), authProvider.get());
  }

  public static ArtisanDashboardViewModel_Factory create(
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<FirebaseStorageDataSource> storageDataSourceProvider,
      Provider<FirebaseAuth> authProvider) {
    return new ArtisanDashboardViewModel_Factory(orderRepositoryProvider, storageDataSourceProvider, authProvider);
  }

  public static ArtisanDashboardViewModel newInstance(OrderRepository orderRepository,
      FirebaseStorageDataSource storageDataSource, FirebaseAuth auth) {
    return new ArtisanDashboardViewModel(orderRepository, storageDataSource, auth);
  }
}
