/*
 * URL class loader that resolves names in a fixed order around a shared bsh class manager.
 * loadClass sends java.* names through normal parent delegation, returns classes this loader has
 * already defined, tries the loader of bsh.m for names starting with "bsh", and otherwise calls
 * findClass. findClass first asks the manager for a designated loader, then falls back to this
 * loader's own URLs, then the manager's base loader, and finally the manager's plainClassForName.
 */
package unnamed;

import bsh.classpath.ClassManagerImpl;

import java.net.URL;
import java.net.URLClassLoader;

public class BshClassLoader extends URLClassLoader {
   public bsh.BshClassManager interpreter;

   public BshClassLoader(bsh.BshClassManager interpreter) {
      this(interpreter, new URL[0]);
   }

   public BshClassLoader(bsh.BshClassManager interpreter, bsh.classpath.a classManager) {
      this(interpreter, classManager.x());
   }

   public BshClassLoader(bsh.BshClassManager interpreter, URL[] classpath) {
      super(classpath);
      this.interpreter = interpreter;
   }

   public bsh.BshClassManager getInterpreter() {
      return this.interpreter;
   }

   @Override
   public void addURL(URL url) {
      super.addURL(url);
   }

   @Override
   public Class findClass(String name) throws ClassNotFoundException {
      // The cast requires the manager to be a ClassManagerImpl; any other BshClassManager makes
      // every lookup throw ClassCastException.
      ClassManagerImpl manager = (ClassManagerImpl)this.getInterpreter();
      ClassLoader loader = manager.getLoaderForClass(name);
      // A designated loader other than this one decides alone, and a miss there is rethrown rather
      // than falling back. Excluding this loader avoids calling back into its own loadClass and
      // findClass.
      if (loader != null && loader != this) {
         try {
            return loader.loadClass(name);
         } catch (ClassNotFoundException e) {
            throw new ClassNotFoundException("Designated loader could not find class: " + e);
         }
      } else {
         // Own URLs are searched only when at least one has been added, and a miss is swallowed so
         // the base loader still gets a try.
         if (this.getURLs().length > 0) {
            try {
               return super.findClass(name);
            } catch (ClassNotFoundException e) {
            }
         }

         ClassLoader base = manager.getBaseLoader();
         // The same self-exclusion as above keeps the base-loader step from re-entering this
         // loader.
         if (base != null && base != this) {
            try {
               return base.loadClass(name);
            } catch (ClassNotFoundException e) {
            }
         }

         // Last resort, so whatever plainClassForName does on an unknown name decides the outcome.
         return manager.plainClassForName(name);
      }
   }

   @Override
   public Class loadClass(String className, boolean resolveIt) throws ClassNotFoundException {
      // java.* classes always go through the standard delegation, never through the manager.
      if (className.startsWith("java.")) {
         return super.loadClass(className, resolveIt);
      } else {
         Class cls = this.findLoadedClass(className);
         if (cls != null) {
            return cls;
         } else {
            // Names starting with "bsh" are tried in the loader that defined bsh.m, so they
            // resolve to that loader's classes; a miss there falls through to findClass.
            if (className.startsWith("bsh")) {
               ClassLoader iLoader = bsh.m.class.getClassLoader();
               if (iLoader != null) {
                  try {
                     cls = iLoader.loadClass(className);
                     return cls;
                  } catch (ClassNotFoundException e) {
                  }
               }
            }

            cls = this.findClass(className);
            // Linking happens only when the caller asks for it.
            if (resolveIt) {
               this.resolveClass(cls);
            }

            return cls;
         }
      }
   }
}
