/*
 * Registers MyOrdersViewModel in Dagger's class-keyed maps. KeyModule adds a true marker under the
 * class key, and BindsModule maps that key to the view model bound as a ViewModel.
 */
package com.teldenor.marketplace.ui.orders;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MyOrdersViewModel_HiltModules {
  private MyOrdersViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MyOrdersViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MyOrdersViewModel.class)
    public abstract ViewModel binds(MyOrdersViewModel vm);
  }
}
