/*
 * Registers MiTiendaViewModel for Hilt's ViewModel lookup through two Dagger modules that share
 * one class key: one supplies the instance and the other a marker value.
 */
package com.teldenor.marketplace.ui.artisan;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MiTiendaViewModel_HiltModules {
  private MiTiendaViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MiTiendaViewModel.class)
    public abstract ViewModel binds(MiTiendaViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MiTiendaViewModel.class)
    public static boolean provide() {
      // The value is always true, so only the map key carries information.
      return true;
    }
  }
}
