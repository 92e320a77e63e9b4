/*
 * Wraps a LocaleCollection and forwards size, lookup, emptiness, language tags, equality and
 * hashing to it. Every factory ends in wrap, which puts a platform LocaleList inside a new
 * PlatformLocaleCollection. of converts a Locale array, forLanguageTags parses a comma-separated
 * string, and getSystemDefault reads the platform default.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper {
    /**
     * Built during class initialization from of() with no locales, so getEmpty and forLanguageTags
     * on null or empty input share this one instance.
     */
    public static final LocaleListWrapper EMPTY = of();
    public final LocaleCollection impl;

    public LocaleListWrapper(LocaleCollection localeCollection) {
        this.impl = localeCollection;
    }

    /**
     * Equal only to another wrapper whose collection is equal, so a bare LocaleList or collection
     * never matches.
     */
    public boolean equals(Object obj) {
        return (obj instanceof LocaleListWrapper) && this.impl.equals(((LocaleListWrapper) obj).impl);
    }

    public Locale get(int index) {
        return this.impl.get(index);
    }

    public int hashCode() {
        return this.impl.hashCode();
    }

    public String toString() {
        return this.impl.toString();
    }

    public static LocaleListWrapper getEmpty() {
        return EMPTY;
    }

    public static LocaleListWrapper of(Locale... locales) {
        return wrap(PlatformLocales.toPlatform(locales));
    }

    public static LocaleListWrapper forLanguageTags(String languageTags) {
        if (languageTags != null && !languageTags.isEmpty()) {
            // The limit of -1 keeps trailing empty pieces, so "en," yields two tags, the second
            // one empty. Each piece is parsed as it is, without trimming.
            String[] tags = languageTags.split(",", -1);
            Locale[] locales = new Locale[tags.length];
            for (int i = 0; i < tags.length; i++) {
                locales[i] = LocaleTags.parseTag(tags[i]);
            }
            return of(locales);
        }
        return getEmpty();
    }

    public static LocaleListWrapper getSystemDefault() {
        return wrap(PlatformLocales.getPlatformDefault());
    }

    public static LocaleListWrapper wrap(LocaleList localeList) {
        return new LocaleListWrapper(new PlatformLocaleCollection(localeList));
    }

    public boolean isEmpty() {
        return this.impl.isEmpty();
    }

    public int size() {
        return this.impl.size();
    }

    public String toLanguageTags() {
        return this.impl.toLanguageTags();
    }

    public abstract static class PlatformLocales {
        public static LocaleList toPlatform(Locale... locales) {
            return new LocaleList(locales);
        }

        public static LocaleList getPlatformDefault() {
            return LocaleList.getDefault();
        }
    }

    public abstract static class LocaleTags {
        public static final Locale[] PSEUDO_LOCALES = {new Locale("en", "XA"), new Locale("ar", "XB")};

        public static Locale parseTag(String tag) {
            return Locale.forLanguageTag(tag);
        }
    }
}
