/*
 * Supplies the app's locale list, converted from the platform default LocaleList and cached. Under
 * one lock, getLocales compares the current default with the last one converted and rebuilds the
 * converted list only when they differ.
 */
package unnamed;

import android.os.LocaleList;

import java.util.ArrayList;

public final class LocaleCache implements LocaleSource {
   public final SyncLock lock = new SyncLock();
   public LocaleList cachedLocaleList;
   public AppLocaleList cachedLocales;

   @Override
   public AppLocaleList getLocales() {
      LocaleList localeList = LocaleList.getDefault();
      SyncLock monitor = this.lock;
      synchronized(monitor) {
         AppLocaleList locales = this.cachedLocales;
         // The comparison is by identity, so an equal but new LocaleList object still triggers a
         // rebuild.
         if (locales != null && localeList == this.cachedLocaleList) {
            return locales;
         } else {
            int size = localeList.size();
            ArrayList converted = new ArrayList(size);

            for(int i = 0; i < size; ++i) {
               converted.add(new AppLocale(localeList.get(i)));
            }

            locales = new AppLocaleList(converted);
            // Both cache fields are replaced together inside the lock, so the cached pair always
            // matches.
            this.cachedLocaleList = localeList;
            this.cachedLocales = locales;
            return locales;
         }
      }
   }
}
