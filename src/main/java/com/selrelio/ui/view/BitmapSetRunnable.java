/*
 * Captures a target view, a bitmap and a reset flag so that setImageBitmapResetBase runs later,
 * whenever this Runnable is executed, with exactly those arguments.
 */
package com.selrelio.ui.view;

final class BitmapSetRunnable
  implements Runnable
{
  final ImageViewTouchBase view;
  private final BitmapDisplay bitmap;
  private final boolean resetBase;

  BitmapSetRunnable(ImageViewTouchBase view, BitmapDisplay bitmap, boolean resetBase)
  {
    this.view = view;
    this.bitmap = bitmap;
    this.resetBase = resetBase;
  }

  @Override
  public final void run()
  {
    view.setImageBitmapResetBase(this.bitmap, this.resetBase);
  }
}
