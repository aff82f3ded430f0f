/*
 * Builds EditProfileViewModel instances on request by holding one Provider for each constructor
 * dependency and resolving all four on every get() call. Calls pass from get() into newInstance(),
 * and newInstance() is the only place that calls the view model constructor. create() is the
 * static way to build the factory from the four providers. Because each get() asks every provider
 * again, whether dependencies are shared between view models depends on how those providers are
 * scoped.
 */
package com.teldenor.marketplace.ui.profile;

import com.teldenor.marketplace.data.repository.OrderRepository;
import com.teldenor.marketplace.data.source.remote.FirebaseStorageDataSource;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditProfileViewModel_Factory implements Factory<EditProfileViewModel> {
  private final Provider<FirebaseAuth> authProvider;

  private final Provider<FirebaseFirestore> firestoreProvider;

  private final Provider<FirebaseStorageDataSource> storageProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  /**
   * Stores the providers without calling get() on them, so no dependency is created until a view
   * model is requested.
   */
  public EditProfileViewModel_Factory(Provider<FirebaseAuth> authProvider,
      Provider<FirebaseFirestore> firestoreProvider,
      Provider<FirebaseStorageDataSource> storageProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    this.authProvider = authProvider;
    this.firestoreProvider = firestoreProvider;
    this.storageProvider = storageProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public EditProfileViewModel get() {
    // Providers are resolved left to right: auth, Firestore, storage, then orders. If one throws,
    // construction stops before the view model exists.
    return newInstance(authProvider.get(), firestoreProvider.get(), storageProvider.get(), orderRepositoryProvider.get());
  }

  public static EditProfileViewModel_Factory create(Provider<FirebaseAuth> authProvider,
      Provider<FirebaseFirestore> firestoreProvider,
      Provider<FirebaseStorageDataSource> storageProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    return new EditProfileViewModel_Factory(authProvider, firestoreProvider, storageProvider, orderRepositoryProvider);
  }

  /**
   * Takes ready instances rather than providers, so a caller that already holds the dependencies
   * can build the view model without a factory object.
   */
  public static EditProfileViewModel newInstance(FirebaseAuth auth, FirebaseFirestore firestore,
      FirebaseStorageDataSource storage, OrderRepository orderRepository) {
    return new EditProfileViewModel(auth, firestore, storage, orderRepository);
  }
}
