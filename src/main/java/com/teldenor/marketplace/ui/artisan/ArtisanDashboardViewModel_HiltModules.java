/*
 * Registers ArtisanDashboardViewModel in two Dagger maps keyed by its class. KeyModule adds a true
 * flag for the type. BindsModule adds the view model itself, upcast to ViewModel, under the same
 * key.
 */
package com.teldenor.marketplace.ui.artisan;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ArtisanDashboardViewModel_HiltModules {
  private ArtisanDashboardViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ArtisanDashboardViewModel.class)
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
    @LazyClassKey(ArtisanDashboardViewModel.class)
    public abstract ViewModel binds(ArtisanDashboardViewModel vm);
  }
}
