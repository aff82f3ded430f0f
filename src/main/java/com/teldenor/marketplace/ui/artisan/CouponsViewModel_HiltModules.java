/*
 * Puts CouponsViewModel into two Dagger maps under its class key. KeyModule stores a true flag,
 * and BindsModule stores the view model upcast to ViewModel.
 */
package com.teldenor.marketplace.ui.artisan;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CouponsViewModel_HiltModules {
  /**
   * The private constructor keeps this outer holder from being instantiated. Only its nested
   * modules are used.
   */
  private CouponsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CouponsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CouponsViewModel.class)
    public abstract ViewModel binds(CouponsViewModel vm);
  }
}
