/*
 * Builds SettingsViewModel from notification settings preferences and an auth repository. The two
 * providers are stored at construction and resolved on each get(), which passes the values to
 * newInstance(), the single place that calls the view model constructor. create() is a static way
 * to build the factory.
 */
package com.teldenor.marketplace.ui.profile;

import com.teldenor.marketplace.data.repository.AuthRepository;
import com.teldenor.marketplace.util.NotificationSettingsPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<NotificationSettingsPreferences> prefsProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public SettingsViewModel_Factory(Provider<NotificationSettingsPreferences> prefsProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.prefsProvider = prefsProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Each call resolves both providers again and returns a fresh SettingsViewModel. The
    // preferences are resolved first, then the auth repository.
    return newInstance(prefsProvider.get(), authRepositoryProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<NotificationSettingsPreferences> prefsProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new SettingsViewModel_Factory(prefsProvider, authRepositoryProvider);
  }

  /**
   * The argument order, preferences then auth repository, follows the SettingsViewModel
   * constructor; callers holding instances can use this method directly.
   */
  public static SettingsViewModel newInstance(NotificationSettingsPreferences prefs,
      AuthRepository authRepository) {
    return new SettingsViewModel(prefs, authRepository);
  }
}
