/*
 * Registers StoreSectionsViewModel under its class key in two Hilt multibinding maps, one for the
 * instance and one for a true marker.
 */
package com.teldenor.marketplace.ui.artisan;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StoreSectionsViewModel_HiltModules {
  private StoreSectionsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected view model into the ViewModel map; the class is loaded lazily through its
     * key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(StoreSectionsViewModel.class)
    public abstract ViewModel binds(StoreSectionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StoreSectionsViewModel.class)
    public static boolean provide() {
      // Fixed at true, so the key alone identifies the entry.
      return true;
    }
  }
}
