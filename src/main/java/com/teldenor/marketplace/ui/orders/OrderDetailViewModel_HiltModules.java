/*
 * Registers OrderDetailViewModel in Dagger's class-keyed maps. KeyModule adds a true marker under
 * the class key, and BindsModule maps the same key to the view model typed as ViewModel.
 */
package com.teldenor.marketplace.ui.orders;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OrderDetailViewModel_HiltModules {
  private OrderDetailViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key and presence of this entry carry meaning here, since the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(OrderDetailViewModel.class)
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
    @LazyClassKey(OrderDetailViewModel.class)
    public abstract ViewModel binds(OrderDetailViewModel vm);
  }
}
