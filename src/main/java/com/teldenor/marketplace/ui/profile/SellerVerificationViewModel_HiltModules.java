/*
 * Publishes SellerVerificationViewModel to Hilt's view model maps. BindsModule maps its class key
 * to the injected instance, and KeyModule adds a true entry under the same key so the key is known
 * to exist.
 */
package com.teldenor.marketplace.ui.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SellerVerificationViewModel_HiltModules {
  private SellerVerificationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map entry comes from this declaration alone; the abstract method is never invoked.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SellerVerificationViewModel.class)
    public abstract ViewModel binds(SellerVerificationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true; only the entry under this key matters, not the value.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SellerVerificationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
