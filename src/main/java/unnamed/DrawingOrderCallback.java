/*
 * Gives RecyclerView a child drawing order that paints the animator's topChild after every other
 * child, reading and caching its index in the shared DefaultItemAnimator.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

class DrawingOrderCallback
  implements RecyclerView.ChildDrawingOrderCallback
{
  final DefaultItemAnimator animator;

  DrawingOrderCallback(DefaultItemAnimator animator) {
    this.animator = animator;
  }

  // Draws the top child last and shifts the children after it by one.
  @Override
  public int onGetChildDrawingOrder(int childCount, int index) {
    if (animator.topChild == null) {
      return index;
    }
    int topIndex = animator.topChildIndex;
    // -1 marks the index as not yet known; it is looked up once and cached on the animator.
    // Example: 4 children with the top child at 1 map 0,1,2,3 to 0,2,3,1.
    if (topIndex == -1) {
      topIndex = animator.recyclerView.indexOfChild(animator.topChild);
      animator.topChildIndex = topIndex;
    }
    if (index == childCount - 1) {
      return topIndex;
    }
    if (index >= topIndex) {
      return index + 1;
    }
     return index;
  }
}
