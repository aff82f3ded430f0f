/*
 * Dagger modules that register CheckoutAddressViewModel in two maps keyed lazily by its class:
 * BindsModule maps the instance as a ViewModel, and KeyModule maps a true flag recording that the
 * class has a binding.
 */
package com.teldenor.marketplace.ui.checkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CheckoutAddressViewModel_HiltModules {
  private CheckoutAddressViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CheckoutAddressViewModel.class)
    public abstract ViewModel binds(CheckoutAddressViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CheckoutAddressViewModel.class)
    public static boolean provide() {
      // Only the key's presence matters here; the value is always true.
      return true;
    }
  }
}
