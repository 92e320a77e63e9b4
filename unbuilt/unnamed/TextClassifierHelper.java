/*
 * Platform text-classification helpers. They convert the app's locale list to an android
 * LocaleList, open a classification session tagged with the field's widget type, and decide
 * whether a classification result can be acted on.
 */
package unnamed;

import android.content.Context;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.textclassifier.TextClassification;
import android.view.textclassifier.TextClassificationContext;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

public final class TextClassifierHelper {
   public static final TextClassifierHelper INSTANCE = new TextClassifierHelper();

   public final LocaleList toLocaleList(AppLocaleList locales) {
      // Presized from the collection size when it is known, otherwise 10; the locales keep their
      // order.
      Collection list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(locales, 10));
      Iterator iterator = locales.iterator();

      while(iterator.hasNext()) {
         list.add(((AppLocale)iterator.next()).getPlatformLocale());
      }

      Locale[] array = (Locale[])list.toArray(new Locale[0]);
      Locale[] copy = Arrays.copyOf(array, array.length);
      return new LocaleList(copy);
   }

   public final TextClassifier createTextClassifier(Context context, TextFieldType type) {
      TextClassificationManager manager = context.getSystemService(TextClassificationManager.class);
      String widgetType;
      // EditableText maps to the edittext widget type and StaticText to textview. Any other value
      // falls to WhenErrors.noBranchMatched, after which null is returned.
      switch (type) {
         case EditableText:
            widgetType = "edittext";
            break;
         case StaticText:
            widgetType = "textview";
            break;
         default:
            WhenErrors.noBranchMatched();
            return null;
      }

      // The session context carries the app's package name together with the chosen widget type.
      return manager.createTextClassificationSession((new TextClassificationContext.Builder(context.getPackageName(), widgetType)).build());
   }

   public final boolean isActionable(TextClassification classification) {
      boolean actionable;
      // Needs both something to show, an icon or a non-empty label, and something to do, an intent
      // or a click listener. An icon alone with neither gives false.
      if ((classification.getIcon() != null || !TextUtils.isEmpty(classification.getLabel())) && (classification.getIntent() != null || classification.getOnClickListener() != null)) {
         actionable = true;
      } else {
         actionable = false;
      }

      return actionable;
   }
}
