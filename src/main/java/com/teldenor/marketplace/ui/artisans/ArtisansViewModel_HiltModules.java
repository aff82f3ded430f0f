/*
 * Places ArtisansViewModel in two class-keyed Dagger maps, one holding a true marker from
 * KeyModule and one holding the view model as a ViewModel from BindsModule.
 */
package com.teldenor.marketplace.ui.artisans;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ArtisansViewModel_HiltModules {
  private ArtisansViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ArtisansViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The entry reuses whatever binding the graph has for ArtisansViewModel, with no code of its
     * own.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ArtisansViewModel.class)
    public abstract ViewModel binds(ArtisansViewModel vm);
  }
}
