/*
 * Runnable that requests a fresh layout pass for a HorizontalListView each time it runs, so a
 * relayout can be deferred.
 */
package com.selrelio.ui.view;

final class ListViewLayoutRunnable
  implements Runnable
{
  final HorizontalListView mListView;

  ListViewLayoutRunnable(HorizontalListView listView)
  {
    this.mListView = listView;
  }

  @Override
  public final void run()
  {
    mListView.requestLayout();
  }
}
