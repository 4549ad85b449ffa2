/*
 * Provides a lazily created, process-wide registry, falling back to a shared empty instance.
 * getGlobalInstance uses double-checked locking on the volatile globalInstance: the first caller
 * to find it null asks FullRegistryLoader.registryClass, through reflection, for getEmptyRegistry,
 * and any failure or a null class yields emptyInstance instead.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class ExtensionRegistryLite {
   public static volatile ExtensionRegistryLite globalInstance;
   public static final ExtensionRegistryLite emptyInstance;

   static {
      try {
         Class.forName("androidx.datastore.preferences.protobuf.Extension");
      } catch (ClassNotFoundException e) {
      }
      ExtensionRegistryLite empty = new ExtensionRegistryLite();
      Map map = Collections.EMPTY_MAP;
      emptyInstance = empty;
   }

   public static ExtensionRegistryLite getGlobalInstance() {
      ExtensionRegistryLite instance = globalInstance;
      if (instance == null) {
         synchronized(ExtensionRegistryLite.class) {
            // Rechecked under the class lock, so only one thread builds and publishes the
            // instance.
            instance = globalInstance;
            if (instance == null) {
               Class registryClass = FullRegistryLoader.registryClass;
               if (registryClass != null) {
                  try {
                     instance = (ExtensionRegistryLite)registryClass.getDeclaredMethod("getEmptyRegistry").invoke((Object)null);
                  } catch (Exception e) {
                     instance = emptyInstance;
                  }
               } else {
                  instance = emptyInstance;
               }

               globalInstance = instance;
            }
         }
      }

      return instance;
   }
}
