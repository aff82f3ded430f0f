/*
 * Builds a NotificationsViewModel from four providers, for GetNotificationsUseCase,
 * DeleteNotificationUseCase, DeleteAllNotificationsUseCase and NotificationReadPreferences. The
 * constructor only stores the providers, so nothing is resolved until get runs. Each get asks
 * every provider once, in field order, and passes the results to newInstance, which calls the view
 * model's constructor in the same order. create and newInstance are static entry points: create
 * wraps providers in a new factory, and newInstance builds the view model from instances already
 * at hand.
 */
package com.teldenor.marketplace.ui.notifications;

import com.teldenor.marketplace.domain.usecase.DeleteAllNotificationsUseCase;
import com.teldenor.marketplace.domain.usecase.DeleteNotificationUseCase;
import com.teldenor.marketplace.domain.usecase.GetNotificationsUseCase;
import com.teldenor.marketplace.util.NotificationReadPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsViewModel_Factory implements Factory<NotificationsViewModel> {
  private final Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider;

  private final Provider<DeleteNotificationUseCase> deleteNotificationUseCaseProvider;

  private final Provider<DeleteAllNotificationsUseCase> deleteAllNotificationsUseCaseProvider;

  private final Provider<NotificationReadPreferences> notificationReadPreferencesProvider;

  /**
   * The providers are stored as given, with no null check. A null provider therefore shows up only
   * as an exception when get first dereferences it.
   */
  public NotificationsViewModel_Factory(
      Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider,
      Provider<DeleteNotificationUseCase> deleteNotificationUseCaseProvider,
      Provider<DeleteAllNotificationsUseCase> deleteAllNotificationsUseCaseProvider,
      Provider<NotificationReadPreferences> notificationReadPreferencesProvider) {
    this.getNotificationsUseCaseProvider = getNotificationsUseCaseProvider;
    this.deleteNotificationUseCaseProvider = deleteNotificationUseCaseProvider;
    this.deleteAllNotificationsUseCaseProvider = deleteAllNotificationsUseCaseProvider;
    this.notificationReadPreferencesProvider = notificationReadPreferencesProvider;
  }

  @Override
  public NotificationsViewModel get() {
    // Java evaluates the arguments left to right, so if one provider throws, the providers after
    // it are not called and no view model is built.
    return newInstance(getNotificationsUseCaseProvider.get(), deleteNotificationUseCaseProvider.get(), deleteAllNotificationsUseCaseProvider.get(), notificationReadPreferencesProvider.get());
  }

  public static NotificationsViewModel_Factory create(
      Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider,
      Provider<DeleteNotificationUseCase> deleteNotificationUseCaseProvider,
      Provider<DeleteAllNotificationsUseCase> deleteAllNotificationsUseCaseProvider,
      Provider<NotificationReadPreferences> notificationReadPreferencesProvider) {
    return new NotificationsViewModel_Factory(getNotificationsUseCaseProvider, deleteNotificationUseCaseProvider, deleteAllNotificationsUseCaseProvider, notificationReadPreferencesProvider);
  }

  public static NotificationsViewModel newInstance(GetNotificationsUseCase getNotificationsUseCase,
      DeleteNotificationUseCase deleteNotificationUseCase,
      DeleteAllNotificationsUseCase deleteAllNotificationsUseCase,
      NotificationReadPreferences notificationReadPreferences) {
    // The four parameter types are all distinct, so passing the use cases in the wrong order fails
    // to compile rather than wiring one in place of another.
    return new NotificationsViewModel(getNotificationsUseCase, deleteNotificationUseCase, deleteAllNotificationsUseCase, notificationReadPreferences);
  }
}
