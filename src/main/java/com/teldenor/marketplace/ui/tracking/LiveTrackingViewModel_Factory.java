/*
 * Builds LiveTrackingViewModel objects for Dagger/Hilt in two ways. The instance path holds three
 * providers and pulls one value from each on every get(). The static newInstance path takes
 * arguments that are already resolved and calls the constructor directly. Both paths end in the
 * same constructor call, so the argument order must match it.
 */
package com.teldenor.marketplace.ui.tracking;

import androidx.lifecycle.SavedStateHandle;

import com.teldenor.marketplace.data.repository.OrderRepository;
import com.teldenor.marketplace.util.TrackingPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Clase de fábrica generada por Hilt (Dependency Injection).
 * 
 * Hilt requiere estas clases para poder instanciar ViewModels automáticamente 
 * pasándole sus dependencias (como repositorios o SavedStateHandle).
 */
public final class LiveTrackingViewModel_Factory implements Factory<LiveTrackingViewModel> {
  /**
   * Providers are stored unresolved, and nothing is fetched until get() runs.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<TrackingPreferences> trackingPreferencesProvider;

  public LiveTrackingViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<TrackingPreferences> trackingPreferencesProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.trackingPreferencesProvider = trackingPreferencesProvider;
  }

  @Override
  public LiveTrackingViewModel get() {
    // Each call resolves all three providers in constructor order (state handle, repository,
    // tracking preferences) and returns a new view model. Whether the arguments themselves are
    // fresh depends on each provider.
    return newInstance(savedStateHandleProvider.get(), orderRepositoryProvider.get(), trackingPreferencesProvider.get());
  }

  public static LiveTrackingViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<TrackingPreferences> trackingPreferencesProvider) {
    return new LiveTrackingViewModel_Factory(savedStateHandleProvider, orderRepositoryProvider, trackingPreferencesProvider);
  }

  public static LiveTrackingViewModel newInstance(SavedStateHandle savedStateHandle,
      OrderRepository orderRepository, TrackingPreferences trackingPreferences) {
    return new LiveTrackingViewModel(savedStateHandle, orderRepository, trackingPreferences);
  }
}
