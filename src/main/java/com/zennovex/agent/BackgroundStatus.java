package com.zennovex.agent;

import android.content.Context;
import android.content.SharedPreferences;

// Status bits: 1 running, 2 testing, 4 work pending, 8 paused.
public class BackgroundStatus {

   private Context context;
   private boolean persist;
   private int status;
   private String name;


   public BackgroundStatus(Context context) {
      this(context, false);
   }

   /**
    * Every mutator saves at once with a blocking commit, so a new instance reads the latest bits.
    */
   private void saveStatus() {
      SharedPreferences.Editor editor = this.context.getSharedPreferences(this.name, 0).edit();
      editor.putInt("background_status", this.status);
      editor.commit();
   }

   public int getStatusFrom(String name) {
      Context current = this.context;
      if(current != null) {
         // 2 (testing) when nothing is stored; 0, no bits, when there is no context.
         return current.getSharedPreferences(name, 0).getInt("background_status", 2);
      }

      return 0;
   }

   public void clearWorkPending() {
      this.status &= ~4;
      this.saveStatus();
   }

   public int getStatus() {
      return this.status;
   }

   public void clearPaused() {
      this.status &= ~8;
      this.saveStatus();
   }

   public void markPaused() {
      this.status |= 8;
      this.saveStatus();
   }

   public void markWorkPending() {
      this.status |= 4;
      this.saveStatus();
   }

   /**
    * Running and testing are kept exclusive: setting one clears the other. The pause and
    * work-pending bits are untouched.
    */
   public void setRunningMode() {
      this.status &= ~2;
      this.status |= 1;
      this.saveStatus();
   }

   public void setTestingMode() {
      this.status &= ~1;
      this.status |= 2;
      this.saveStatus();
   }

   public BackgroundStatus(Context context, String name) {
      this(context, name, true);
   }

   public BackgroundStatus(Context context, boolean persist) {
      this(context, "com.zennovex.agent.BackgroundService", persist);
   }

   public BackgroundStatus(Context context, String name, boolean persist) {
      this.context = context;
      this.name = name;
      this.persist = persist;
      SharedPreferences preferences = context.getSharedPreferences(name, 0);
      // With nothing stored the status starts as 2, testing only.
      this.status = preferences.getInt("background_status", 2);
      if(this.persist) {
         SharedPreferences.Editor editor = preferences.edit();
         editor.putInt("background_status", this.status);
         editor.commit();
      }

   }

   /**
    * Checks bit 1 alone, so running while paused (9) still counts as running.
    */
   public static boolean isRunning(int status) {
      return (status & 1) == 1;
   }

   public static boolean isTesting(int status) {
      return (status & 2) == 2;
   }
}
