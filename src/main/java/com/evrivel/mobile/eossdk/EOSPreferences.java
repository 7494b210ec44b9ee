package com.evrivel.mobile.eossdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-app flags stored in a private SharedPreferences file named after the package name plus
 * "_eos".
 */
public class EOSPreferences {
  /** Default preference key for whether the overlay is enabled */
  private static final String OVERLAY_ENABLED_FOR_NEXT_LAUNCH_KEY = "EOSSDK.OverlayEnabledForNextLaunch";

  /**
   * Helper to get the default persistent storage
   *
   * @return {@link SharedPreferences} The storage in the "_eos" namespace for this application.
   */
  private static SharedPreferences GetSharedPreferences() {
    final Context ApplicationContext = EOSSDK.GetApplicationContext();
    return ApplicationContext.getSharedPreferences(ApplicationContext.getPackageName() + "_eos", Context.MODE_PRIVATE);
  }

  /**
   * Get whether the overlay is enabled for the next launch
   *
   * @return boolean True/false if the overlay is enabled
   */
  public static boolean GetEnabledForNextLaunch() {
    // Defaults to true when the flag was never written.
    return GetSharedPreferences().getBoolean(OVERLAY_ENABLED_FOR_NEXT_LAUNCH_KEY, true);
  }

  /**
   * Set whether the overlay is enabled for the next launch
   *
   * @param bIsEnabled Whether the overlay will be enabled the next launch.
   */
  public static void SetEnabledForNextLaunch(final boolean bIsEnabled) {
    final SharedPreferences.Editor Editor = GetSharedPreferences().edit();
    Editor.putBoolean(OVERLAY_ENABLED_FOR_NEXT_LAUNCH_KEY, bIsEnabled);
    // apply() updates memory at once and writes to disk in the background, so a later Get in this
    // process sees the new value.
    Editor.apply();
  }
}
