/*
 * Registers CheckoutSummaryViewModel in two maps keyed by class. One map holds the view model
 * itself, and the other holds a true flag marking the class as bound.
 */
package com.teldenor.marketplace.ui.checkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CheckoutSummaryViewModel_HiltModules {
  private CheckoutSummaryViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The lazy class key records the class by name, so the class is not loaded when the map is
     * built.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CheckoutSummaryViewModel.class)
    public abstract ViewModel binds(CheckoutSummaryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CheckoutSummaryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
