/*
 * Fills the injected fields of ArtesanalMessagingService. injectMembers pulls one
 * NotificationSettingsPreferences from the provider on each call and passes it to the static
 * injectNotificationSettings, which a component can also call directly.
 */
package com.teldenor.marketplace;

import com.teldenor.marketplace.util.NotificationSettingsPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ArtesanalMessagingService_MembersInjector implements MembersInjector<ArtesanalMessagingService> {
  private final Provider<NotificationSettingsPreferences> notificationSettingsProvider;

  public ArtesanalMessagingService_MembersInjector(
      Provider<NotificationSettingsPreferences> notificationSettingsProvider) {
    this.notificationSettingsProvider = notificationSettingsProvider;
  }

  public static MembersInjector<ArtesanalMessagingService> create(
      Provider<NotificationSettingsPreferences> notificationSettingsProvider) {
    return new ArtesanalMessagingService_MembersInjector(notificationSettingsProvider);
  }

  @Override
  public void injectMembers(ArtesanalMessagingService instance) {
    // The provider is asked on every injection, so the binding's scope decides whether services
    // share an instance.
    injectNotificationSettings(instance, notificationSettingsProvider.get());
  }

  /**
   * Sets the lateinit field directly; the service reads it only after onCreate has injected it.
   */
  public static void injectNotificationSettings(ArtesanalMessagingService instance,
      NotificationSettingsPreferences notificationSettings) {
    instance.notificationSettings = notificationSettings;
  }
}
