/*
 * Places StoreCustomizationViewModel in Hilt's ViewModel map by class key and adds a matching true
 * entry, so the class can be found and built through injection.
 */
package com.teldenor.marketplace.ui.artisan;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StoreCustomizationViewModel_HiltModules {
  private StoreCustomizationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger stores the injected instance typed as ViewModel; the lazy key refers to the class by
     * name and does not load it early.
     */
    @Binds
    @IntoMap
    @LazyClassKey(StoreCustomizationViewModel.class)
    public abstract ViewModel binds(StoreCustomizationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StoreCustomizationViewModel.class)
    public static boolean provide() {
      // Always returns true; the value is not used to choose anything.
      return true;
    }
  }
}
