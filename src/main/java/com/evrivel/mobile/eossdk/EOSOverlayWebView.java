/*
 * WebView for a single overlay that filters touch input through a hit box taken from its display
 * settings. Touch coordinates are converted from pixels to density-independent units. A gesture is
 * only accepted when its first touch lands inside the box. SetDisplaySettings can swap the box at
 * any time, and the change applies from the next touch. Disabled or non-clickable views reject
 * touches and clicks, and destroy also detaches the view from its parent.
 */
package com.evrivel.mobile.eossdk;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

public class EOSOverlayWebView extends WebView {

  final EOSOverlayId OverlayId;
  private EOSOverlayWebviewDisplaySettings DisplaySettings;
  /**
   * Pixels per density-independent unit, read once at construction; for example 2.0 on a screen
   * where one dp spans two pixels.
   */
  private final float Density;

  public EOSOverlayWebView(final Context Context, final EOSOverlayId OverlayId) {
    super(Context);
    this.OverlayId = OverlayId;
    this.Density = Context.getResources().getDisplayMetrics().density;
  }

  public boolean SetDisplaySettings(EOSOverlayWebviewDisplaySettings DisplaySettings) {
    this.DisplaySettings = DisplaySettings;
    return true;
  }

  private boolean isWithinDisplaySettingsHitBox(float X, float Y) {
    // With no settings yet every point misses, so no gesture can start until SetDisplaySettings
    // has run.
    if (null == DisplaySettings) {
      return false;
    }
    if (!DisplaySettings.bHitBox) // No hit test, all points are hit
    {
      return true;
    }
    // Edges are inclusive and in dp: a box at HitBoxX 10 with width 100 accepts X from 10 to 110.
    return X >= DisplaySettings.HitBoxX
        && X <= (DisplaySettings.HitBoxX + DisplaySettings.HitBoxWidth)
        && Y >= DisplaySettings.HitBoxY
        && Y <= (DisplaySettings.HitBoxY + DisplaySettings.HitBoxHeight);
  }

  @Override
  public boolean onTouchEvent(final MotionEvent Event) {
    // Event comes in pixels, so convert to density-independent units
    final float X = (int) ((Event.getX() / Density) + 0.5f);
    // Adding 0.5 before the int cast rounds positive values to the nearest dp: 301 px at density
    // 2.0 gives 150.5 + 0.5 = 151.
    final float Y = (int) ((Event.getY() / Density) + 0.5f);
    final boolean bIsWithinHitBox = isWithinDisplaySettingsHitBox(X, Y);
    EOSLog.OverlayInternal.VeryVerbose(
        this.OverlayId + " onTouchEvent, isWithinHitBox: " + bIsWithinHitBox + ", isEnabled: " + isEnabled() + ", isClickable: " + isClickable() + ", X: " + X + ", Y: " + Y + ", Density: " + Density);
    // Only a gesture's first touch is hit-tested, so a drag that began inside the hit box keeps
    // its moves and its end.
    if ((MotionEvent.ACTION_DOWN == Event.getActionMasked() && !bIsWithinHitBox) || !isEnabled() || !isClickable()) {
      // When ACTION_DOWN is left unconsumed, this view gets no further events of that gesture, so
      // the touches can reach whatever lies behind the overlay.
      return false;
    }

    return super.onTouchEvent(Event);
  }

  @Override
  public boolean performClick() {
    // True if the event was handled
    EOSLog.OverlayInternal.VeryVerbose(this.OverlayId + " performClick, isEnabled: " + isEnabled() + ", isClickable: " + isClickable());
    if (!isEnabled() || !isClickable()) {
      return false;
    }

    return super.performClick();
  }

  @Override
  public void destroy() {
    super.destroy();
    // This runs after the WebView is destroyed; the cast assumes the parent is a ViewGroup.
    if (null != getParent()) {
      ((ViewGroup) getParent()).removeView(this);
    }
  }
}
