package com.google.tagmanager;

import android.content.Context;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class q {

   private static q a;
   private final Context c;
   private final a b_3;
   private volatile b e;
   private final ConcurrentMap<String, c> f;
   private final d d;


   q(Context context, a config, d dispatcher) {
      if(context == null) {
         throw new NullPointerException("context cannot be null");
      } else {
         // Keeps the application context, so the singleton never holds a shorter-lived context
         // such as an activity.
         this.c = context.getApplicationContext();
         this.b_3 = config;
         this.e = b.STANDARD;
         this.f = new ConcurrentHashMap<>();
         this.d = dispatcher;
         // Listeners are registered only after every field is set, because n captures this
         // instance.
         this.d.a(new n(this));
         this.d.a(new com.google.tagmanager.a(this.c));
      }
   }

   public static q a(Context context) {
      synchronized(q.class) {
         // Built once; later calls return the same instance and ignore the context they pass.
         if(a == null) {
            o config = new o();
            a = new q(context, config, new d());
         }

         return a;
      }
   }

   public b a() {
      return this.e;
   }

   synchronized boolean a(Uri uri) {
      j source = j.d();
      // Returns false, and changes nothing, when j does not accept the uri.
      if(source.a(uri)) {
         String containerId = source.c();
         switch(source.e()) {
         case NONE: {
            c container = this.f.get(containerId);
            if(container != null) {
               container.a(null);
               container.b();
            }
            break;
         }
         case CONTAINER:
         case CONTAINER_DEBUG:
            // The container with the matching id gets source.b(). Every other one whose a() is
            // non-null gets a(null). b() follows each change.
            for(Map.Entry<String, c> entry : this.f.entrySet()) {
               c value = entry.getValue();
               if(entry.getKey().equals(containerId)) {
                  value.a(source.b());
                  value.b();
                  continue;
               }
               if(value.a() != null) {
                  value.a(null);
                  value.b();
               }
            }
            break;
         default:
            break;
         }

         return true;
      }

      return false;
   }

   interface a {
   }

   public enum b {
      STANDARD,
      DEFAULT_CONTAINER
   }
}
