package com.dorranex.partner.service;

/**
 * The floating app-shortcut button that BaseActivity.startOverlayService starts with the
 * isAppToBackground extra. It is the overlay button kept in FloatingWidgetServiceOld (same extra,
 * app_overlay_button layout, and the position and consent kept by AppPrefs' overlay-button
 * preferences), started under this name.
 */
public class FloatingWidgetService extends FloatingWidgetServiceOld {
}
