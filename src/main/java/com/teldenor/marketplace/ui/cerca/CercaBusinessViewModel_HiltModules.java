/*
 * Adds CercaBusinessViewModel to two Dagger maps keyed by its class. BindsModule maps the class to
 * the view model as a ViewModel, and KeyModule maps the same key to the constant true. Both
 * entries carry the same class key.
 */
package com.teldenor.marketplace.ui.cerca;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CercaBusinessViewModel_HiltModules {
  private CercaBusinessViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CercaBusinessViewModel.class)
    public abstract ViewModel binds(CercaBusinessViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CercaBusinessViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
