/*
 * Tile request whose result is the fixed type code Thresholds.midLowBound and whose URL template
 * is ClientConfig's carriers URL; enqueue builds one per tile coordinate and hands it to
 * RequestDispatcher.
 */
package unnamed;

import com.zennovex.clientmetrics.app.config.ClientConfig;

public class CarrierTileRequest extends TileRequest {
   private static final int priorityLevel = 0;
   /**
    * Assigned in the static block, so getResult returns the same Integer value for every instance.
    */
   private static final int typeId;
   private static final boolean debugEnabled = false;
   private static final String carrierUrlTemplate = "http://tilesgrid.example/tilesgrid/api/v3/tile/{1}/{2}/{3}/carriers";

   protected CarrierTileRequest(int x, int y, int z, MemoryAccessor accessor) {
      super(x, y, z, accessor);
   }

   public static void enqueue(int x, int y, int z, MemoryAccessor accessor) {
      CarrierTileRequest r = new CarrierTileRequest(x, y, z, accessor);
      RequestDispatcher.enqueue(r);
   }

   @Override
   protected int getLogLevel() {
      // OR with 0 leaves the superclass level unchanged.
      return super.getLogLevel() | 0;
   }

   @Override
   public Integer getResult() {
      return Integer.valueOf(typeId);
   }

   @Override
   protected String getUrlTemplate() {
      return ClientConfig.getInstance().getTileCarriersUrl();
   }

   @Override
   protected TileRequest.TileKey createKey(int x, int y, int z) {
      return new TileRequest.TileKey(x, y, z);
   }

   static {
      typeId = Thresholds.midLowBound;
   }
}
