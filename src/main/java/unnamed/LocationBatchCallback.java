/*
 * View callback told of LocationPoint batches being added or removed.
 */
package unnamed;

import java.util.List;

public interface LocationBatchCallback extends BaseView
{
   void onItemsRemoved(List<LocationPoint> locationPoints);

   void onItemsAdded(List<LocationPoint> locationPoints);
}
