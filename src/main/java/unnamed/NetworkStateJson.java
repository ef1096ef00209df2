/*
 * Copies network-state values from a Bundle into this JSONObject under fixed keys through
 * JsonUtils, and reads the data connection type and subtype back as Integers. A null bundle leaves
 * the object empty. Otherwise data_con_type and data_con_subtype are always written, and every
 * other key only when the bundle contains it.
 */
package unnamed;

import android.net.NetworkInfo;
import android.os.Bundle;

import com.zennovex.rootshare.utilities.JsonUtils;

import org.json.JSONObject;

public class NetworkStateJson extends JSONObject {
   public NetworkStateJson(Bundle networkState) {
      if(networkState != null) {
         NetworkInfo networkInfo = null;
         if(networkState.containsKey("active_data_network")) {
            networkInfo = (NetworkInfo)networkState.getParcelable("active_data_network");
            // The detailed state is stored as its enum ordinal, so its numbers follow
            // NetworkInfo.DetailedState declaration order.
            JsonUtils.putInt(this, "data_con_state", networkInfo.getDetailedState().ordinal());
            JsonUtils.putObject(this, "data_con_reason", networkInfo.getReason());
            JsonUtils.putBoolean(this, "data_roaming", networkInfo.isRoaming());
            JsonUtils.putBoolean(this, "data_failover", networkInfo.isFailover());
         }

         // -1 marks a bundle without active_data_network, e.g. an empty bundle yields type -1 and
         // subtype -1.
         JsonUtils.putInt(this, "data_con_type", networkInfo != null?networkInfo.getType():-1);
         JsonUtils.putInt(this, "data_con_subtype", networkInfo != null?networkInfo.getSubtype():-1);
         if(networkState.containsKey("phone_type")) {
            JsonUtils.putInt(this, "phone_type", networkState.getInt("phone_type"));
         }

         if(networkState.containsKey("service_state")) {
            JsonUtils.putInt(this, "service_state", networkState.getInt("service_state"));
         }

         if(networkState.containsKey("airplane_mode")) {
            JsonUtils.putBoolean(this, "airplane_mode", networkState.getBoolean("airplane_mode"));
         }

         if(networkState.containsKey("roaming_state")) {
            // The bundle key roaming_state is written as tel_roaming, separate from data_roaming
            // taken from NetworkInfo.
            JsonUtils.putBoolean(this, "tel_roaming", networkState.getBoolean("roaming_state"));
         }

         if(networkState.containsKey("call_state")) {
            JsonUtils.putInt(this, "call_state", networkState.getInt("call_state"));
         }

         if(networkState.containsKey("mcc")) {
            JsonUtils.putInt(this, "mcc", networkState.getInt("mcc"));
         }

         if(networkState.containsKey("mnc")) {
            JsonUtils.putInt(this, "mnc", networkState.getInt("mnc"));
         }
      }

   }

   public Integer getDataConnectionSubtype() {
      // Reads back the value the constructor wrote, -1 when there was no active data network; for
      // a null bundle the key was never written.
      return JsonUtils.getInteger(this, "data_con_subtype");
   }

   public Integer getDataConnectionType() {
      return JsonUtils.getInteger(this, "data_con_type");
   }
}
