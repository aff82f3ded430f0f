/*
 * Creates WorkManagerCartReminder objects from an Android Context, either by resolving a stored
 * Context provider in get() or directly through newInstance.
 */
package com.teldenor.marketplace.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorkManagerCartReminder_Factory implements Factory<WorkManagerCartReminder> {
  private final Provider<Context> contextProvider;

  public WorkManagerCartReminder_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManagerCartReminder get() {
    // The Context is fetched from the provider on each call and passed unchanged to a new reminder
    // object.
    return newInstance(contextProvider.get());
  }

  public static WorkManagerCartReminder_Factory create(Provider<Context> contextProvider) {
    return new WorkManagerCartReminder_Factory(contextProvider);
  }

  public static WorkManagerCartReminder newInstance(Context context) {
    return new WorkManagerCartReminder(context);
  }
}
