/*
 * Creates a service component manager on demand and injects the service from it in onCreate. This
 * happens before FirebaseMessagingService's own setup, so notificationSettings is set before any
 * message callback reads it.
 */
package com.teldenor.marketplace;

import androidx.annotation.CallSuper;
import com.google.firebase.messaging.FirebaseMessagingService;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of ArtesanalMessagingService: injects its fields in onCreate. Kept by hand, as no
 * annotation processor runs.
 */
public abstract class Hilt_ArtesanalMessagingService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked locking on the volatile field: threads racing here create only one manager,
    // and later calls skip the lock.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    // Guarded so that repeated calls inject only once.
    if (!injected) {
      injected = true;
      ((ArtesanalMessagingService_GeneratedInjector) this.generatedComponent()).injectArtesanalMessagingService(UnsafeCasts.<ArtesanalMessagingService>unsafeCast(this));
    }
  }
}
