/*
 * Reads the base URL from SettingsPrefs once, when the interface initializes.
 */
package com.prirara.taper.api;

import com.prirara.taper.manager.SettingsPrefs;

public interface ServerConfig {
    String baseUrl = SettingsPrefs.getInstance().getBaseUrl();
}
