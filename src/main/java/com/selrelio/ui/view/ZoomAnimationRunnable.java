/*
 * Runs one step of a zoom animation on each call. It measures the time since startTime, capped at
 * 300 ms, zooms the view to startZoom plus zoomSpeed times that time around a fixed centre, and
 * reposts itself on the view's handler until the 300 ms have passed.
 */
package com.selrelio.ui.view;

final class ZoomAnimationRunnable
  implements Runnable
{
  final ImageViewTouchBase view;
  private final float duration;
  private final long startTime;
  private final float startZoom;
  private final float zoomSpeed;
  private final float centerX;
  private final float centerY;

  ZoomAnimationRunnable(ImageViewTouchBase imageViewTouchBase, long startTime, float startZoom, float zoomSpeed, float centerX, float centerY) 
  {
	  this.view = imageViewTouchBase;
	  this.duration = 300.0F;
	  this.startTime = startTime;
	  this.startZoom = startZoom;
	  this.zoomSpeed = zoomSpeed;
	  this.centerX = centerX;
	  this.centerY = centerY;
  }

  @Override
  public final void run()
  {
    long now = System.currentTimeMillis();
    long elapsed = now - this.startTime;
    // The cap makes the final step land exactly on the end zoom, even if the last run is late.
    float time = Math.min(this.duration, (float)elapsed);
    // Zoom grows linearly with time. For example, startZoom 1 and zoomSpeed 0.002 per ms give 1.2
    // at 100 ms and 1.6 at the end.
    float zoom = this.startZoom + this.zoomSpeed * time;
    this.view.zoomTo(zoom, this.centerX, this.centerY);
    if (time < this.duration)
      this.view.handler.post(this);
  }
}
