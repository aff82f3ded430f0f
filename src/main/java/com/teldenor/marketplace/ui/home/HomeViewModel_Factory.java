/*
 * Builds HomeViewModel objects from eleven dependencies: six use cases, three preference stores
 * and two repositories. The constructor keeps one provider per dependency. get() resolves every
 * provider and passes the results to newInstance, which is the only place the HomeViewModel
 * constructor is invoked. create() builds the same factory statically. No provider is touched
 * until get() runs, so creating the factory builds none of the dependencies.
 */
package com.teldenor.marketplace.ui.home;

import com.teldenor.marketplace.data.repository.CercaRepository;
import com.teldenor.marketplace.data.repository.ProductRepository;
import com.teldenor.marketplace.domain.usecase.GetNotificationsUseCase;
import com.teldenor.marketplace.domain.usecase.GetProductByIdUseCase;
import com.teldenor.marketplace.domain.usecase.GetProductsPageUseCase;
import com.teldenor.marketplace.domain.usecase.ObserveCartUseCase;
import com.teldenor.marketplace.domain.usecase.ObserveFavoritesUseCase;
import com.teldenor.marketplace.domain.usecase.ToggleFavoriteUseCase;
import com.teldenor.marketplace.util.HiddenProductsPreferences;
import com.teldenor.marketplace.util.NotificationReadPreferences;
import com.teldenor.marketplace.util.RecentlyViewedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * Providers are held rather than instances, so each get() call receives fresh or shared objects
   * as each provider decides.
   */
  private final Provider<GetProductsPageUseCase> getProductsPageUseCaseProvider;

  private final Provider<GetProductByIdUseCase> getProductByIdUseCaseProvider;

  private final Provider<ObserveFavoritesUseCase> observeFavoritesUseCaseProvider;

  private final Provider<ObserveCartUseCase> observeCartUseCaseProvider;

  private final Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider;

  /**
   * The three preference stores and the two repositories are passed straight to the view model,
   * alongside the use cases.
   */
  private final Provider<NotificationReadPreferences> notificationReadPreferencesProvider;

  private final Provider<RecentlyViewedPreferences> recentlyViewedPreferencesProvider;

  private final Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<HiddenProductsPreferences> hiddenProductsPreferencesProvider;

  private final Provider<CercaRepository> cercaRepositoryProvider;

  /**
   * create() passes its providers to this constructor by position. All eleven generic types
   * differ, so reordering them in either place fails to compile instead of swapping dependencies.
   */
  public HomeViewModel_Factory(Provider<GetProductsPageUseCase> getProductsPageUseCaseProvider,
      Provider<GetProductByIdUseCase> getProductByIdUseCaseProvider,
      Provider<ObserveFavoritesUseCase> observeFavoritesUseCaseProvider,
      Provider<ObserveCartUseCase> observeCartUseCaseProvider,
      Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider,
      Provider<NotificationReadPreferences> notificationReadPreferencesProvider,
      Provider<RecentlyViewedPreferences> recentlyViewedPreferencesProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<HiddenProductsPreferences> hiddenProductsPreferencesProvider,
      Provider<CercaRepository> cercaRepositoryProvider) {
    this.getProductsPageUseCaseProvider = getProductsPageUseCaseProvider;
    this.getProductByIdUseCaseProvider = getProductByIdUseCaseProvider;
    this.observeFavoritesUseCaseProvider = observeFavoritesUseCaseProvider;
    this.observeCartUseCaseProvider = observeCartUseCaseProvider;
    this.getNotificationsUseCaseProvider = getNotificationsUseCaseProvider;
    this.notificationReadPreferencesProvider = notificationReadPreferencesProvider;
    this.recentlyViewedPreferencesProvider = recentlyViewedPreferencesProvider;
    this.toggleFavoriteUseCaseProvider = toggleFavoriteUseCaseProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.hiddenProductsPreferencesProvider = hiddenProductsPreferencesProvider;
    this.cercaRepositoryProvider = cercaRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // Java evaluates these calls left to right, from getProductsPageUseCaseProvider to
    // cercaRepositoryProvider. If one provider throws, the providers after it are not called and
    // no view model is built.
    return newInstance(getProductsPageUseCaseProvider.get(), getProductByIdUseCaseProvider.get(), observeFavoritesUseCaseProvider.get(), observeCartUseCaseProvider.get(), getNotificationsUseCaseProvider.get(), notificationReadPreferencesProvider.get(), recentlyViewedPreferencesProvider.get(), toggleFavoriteUseCaseProvider.get(), productRepositoryProvider.get(), hiddenProductsPreferencesProvider.get(), cercaRepositoryProvider.get());
  }

  /**
   * Static entry point for whoever assembles the graph. It only stores providers, so it resolves
   * nothing and stays cheap to call.
   */
  public static HomeViewModel_Factory create(
      Provider<GetProductsPageUseCase> getProductsPageUseCaseProvider,
      Provider<GetProductByIdUseCase> getProductByIdUseCaseProvider,
      Provider<ObserveFavoritesUseCase> observeFavoritesUseCaseProvider,
      Provider<ObserveCartUseCase> observeCartUseCaseProvider,
      Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider,
      Provider<NotificationReadPreferences> notificationReadPreferencesProvider,
      Provider<RecentlyViewedPreferences> recentlyViewedPreferencesProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<HiddenProductsPreferences> hiddenProductsPreferencesProvider,
      Provider<CercaRepository> cercaRepositoryProvider) {
    return new HomeViewModel_Factory(getProductsPageUseCaseProvider, getProductByIdUseCaseProvider, observeFavoritesUseCaseProvider, observeCartUseCaseProvider, getNotificationsUseCaseProvider, notificationReadPreferencesProvider, recentlyViewedPreferencesProvider, toggleFavoriteUseCaseProvider, productRepositoryProvider, hiddenProductsPreferencesProvider, cercaRepositoryProvider);
  }

  /**
   * Takes dependencies that are already resolved, so a caller can build a HomeViewModel directly
   * without any providers, for example with substitute objects in a test.
   */
  public static HomeViewModel newInstance(GetProductsPageUseCase getProductsPageUseCase,
      GetProductByIdUseCase getProductByIdUseCase, ObserveFavoritesUseCase observeFavoritesUseCase,
      ObserveCartUseCase observeCartUseCase, GetNotificationsUseCase getNotificationsUseCase,
      NotificationReadPreferences notificationReadPreferences,
      RecentlyViewedPreferences recentlyViewedPreferences,
      ToggleFavoriteUseCase toggleFavoriteUseCase, ProductRepository productRepository,
      HiddenProductsPreferences hiddenProductsPreferences, CercaRepository cercaRepository) {
    // The arguments go through in the order they arrive. Each parameter type is distinct, so a
    // mismatch with the constructor would not compile.
    return new HomeViewModel(getProductsPageUseCase, getProductByIdUseCase, observeFavoritesUseCase, observeCartUseCase, getNotificationsUseCase, notificationReadPreferences, recentlyViewedPreferences, toggleFavoriteUseCase, productRepository, hiddenProductsPreferences, cercaRepository);
  }
}
