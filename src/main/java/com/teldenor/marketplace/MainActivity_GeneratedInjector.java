package com.teldenor.marketplace;

/** Field injection of MainActivity, implemented by its component (kept by hand, like Hilt writes it). */
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
