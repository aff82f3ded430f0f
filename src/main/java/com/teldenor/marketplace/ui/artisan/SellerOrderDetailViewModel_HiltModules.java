/*
 * Adds SellerOrderDetailViewModel to Hilt's class-keyed ViewModel maps, pairing an instance
 * binding with a marker entry under the same key.
 */
package com.teldenor.marketplace.ui.artisan;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SellerOrderDetailViewModel_HiltModules {
  private SellerOrderDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model as a ViewModel entry; the lazy class key names the class, so
     * it is loaded only when that entry is looked up.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SellerOrderDetailViewModel.class)
    public abstract ViewModel binds(SellerOrderDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SellerOrderDetailViewModel.class)
    public static boolean provide() {
      // A constant true; the entry matters only for the key it sits under.
      return true;
    }
  }
}
