/*
 * Registers ArtisanProfileViewModel under its class key in two Dagger multibinding maps: a true
 * marker from KeyModule and the view model itself, typed as ViewModel, from BindsModule.
 */
package com.teldenor.marketplace.ui.artisans;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ArtisanProfileViewModel_HiltModules {
  private ArtisanProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Static, so Dagger can call it without creating a KeyModule.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ArtisanProfileViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed here, because the map entry is the same ArtisanProfileViewModel the graph
     * already knows how to build.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ArtisanProfileViewModel.class)
    public abstract ViewModel binds(ArtisanProfileViewModel vm);
  }
}
