/*
 * Shows a bottom sheet of nine dropdowns that edit the performance overlay's settings.
 * PerfOverlayConfigBottomSheet collects OverlaySettings' flow into a State and passes it down
 * through nested composable lambdas: the sheet body re-provides density, ConfigBody builds a
 * full-width LazyColumn, ConfigSectionItem wraps one Card, and ConfigOptionLists renders the
 * dropdowns. Each dropdown reads its selection from the current Config and, on a pick, calls a
 * static handler that writes an int under a fixed key. Five settings store the chosen index; four
 * store a value looked up from a fixed list, and each handler's list must match its dropdown's
 * list element for element.
 */
package unnamed;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Density;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.ranges.RangesKt;

import me.yun.lspilot.R;
import top.yukonga.miuix.kmp.basic.CardKt;
import top.yukonga.miuix.kmp.extra.SuperDropdownKt;

/**
 * Settings sheet for the performance overlay. Each option reads its current choice from
 * configState and writes the user's pick straight to OverlaySettings' preferences.
 */
public abstract class PerfOverlayConfigBottomSheetKt {
   /**
    * The raw index 0-2 of the colour dropdown is stored, not a colour value; getAccentIndex then
    * serves directly as the dropdown's selection.
    */
   public static final Unit onColorSelected(int index) {
      OverlaySettings.INSTANCE.setInt("overlay_color", index);
      return Unit.INSTANCE;
   }

   /**
    * Maps the index to 50, 60, 70 or 80 and stores that percentage; this list must keep the order
    * of the scale dropdown's options, and an index outside 0-3 makes List.get throw
    * IndexOutOfBoundsException.
    */
   public static final Unit onScaleSelected(int index) {
      int scale = ((Number)CollectionsKt.listOf(new Integer[]{50, 60, 70, 80}).get(index)).intValue();
      OverlaySettings.INSTANCE.setInt("overlay_warning", scale);
      return Unit.INSTANCE;
   }

   /**
    * Same scheme with 80, 85, 90 and 95: index 2 stores 90 under "overlay_critical".
    */
   public static final Unit onThresholdSelected(int index) {
      int threshold = ((Number)CollectionsKt.listOf(new Integer[]{80, 85, 90, 95}).get(index)).intValue();
      OverlaySettings.INSTANCE.setInt("overlay_critical", threshold);
      return Unit.INSTANCE;
   }

   /**
    * Index 1 stores 1000 under "overlay_interval"; on the next pass the dropdown finds 1000 at
    * position 1 and shows the same option.
    */
   public static final Unit onIntervalSelected(int index) {
      int interval = ((Number)CollectionsKt.listOf(new Integer[]{500, 1000, 2000}).get(index)).intValue();
      OverlaySettings.INSTANCE.setInt("overlay_interval", interval);
      return Unit.INSTANCE;
   }

   /**
    * Body of the sheet's content lambda. Bits 0-1 of changed carry the caller's flags; (changed &
    * 3) == 2 with a composer that may skip means nothing changed, and skipToGroupEnd keeps the
    * earlier output.
    */
   public static Unit PerfOverlayBottomSheetContent(Density density, State configState, Composer composer, int changed) {
      if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(285322248, changed, -1, "example.app.lspilot.ui.screen.settings.PerfOverlayConfigBottomSheet.<anonymous> (PerfOverlayConfigBottomSheet.kt:48)");
         }

         // Providing the density that PerfOverlayConfigBottomSheet read makes LocalDensity inside
         // ConfigBody equal the caller's value. The lambda key -1344089912 matches ConfigBody's
         // trace key and must stay constant and unique so the composer reuses the remembered
         // lambda across recompositions.
         CompositionLocalKt.CompositionLocalProvider(CompositionLocalsKt.getLocalDensity().provides(density), (Function2) ComposableLambdaKt.rememberComposableLambda(-1344089912, true, (Function2<Composer, Integer, Unit>)(innerComposer, innerChanged) -> ConfigBody(configState, innerComposer, (int)innerChanged), composer, 54), composer, 48);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   /**
    * Restart entry registered by PerfOverlayConfigBottomSheet: when a state it read changes, the
    * composer calls this with the original changed flags, and OR-ing in 1 forces the body to run
    * instead of skipping.
    */
   public static Unit PerfOverlayConfigBottomSheetRestart(boolean visible, Function0 onDismiss, int changed, Composer composer, int unusedChanged) {
      PerfOverlayConfigBottomSheet(visible, onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
      return Unit.INSTANCE;
   }

   public static final void PerfOverlayConfigBottomSheet(boolean visible, Function0 onDismiss, Composer composer, int changed) {
      // The restart group lets the composer rerun just this function later; every start is paired
      // with endRestartGroup below, on the skip path as well.
      composer = composer.startRestartGroup(-611654280);
      // dirty starts from the caller's flags and fills in any slot the caller left unknown: 2 (or
      // 16 for onDismiss) means unchanged, 4 (or 32) means changed.
      int dirty = changed;
      if ((changed & 6) == 0) {
         dirty |= composer.changed(visible) ? 4 : 2;
      }

      if ((changed & 48) == 0) {
         dirty |= composer.changedInstance(onDismiss) ? 32 : 16;
      }

      // 0x13 keeps the force bit and the 'unchanged' bits of both slots; 18 means both parameters
      // are known unchanged and nothing is forced, the only case where skipping is allowed. E.g.
      // if visible flipped, dirty holds 4 instead of 2, dirty & 0x13 is 16, and the body runs.
      if (composer.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-611654280, dirty, -1, "example.app.lspilot.ui.screen.settings.PerfOverlayConfigBottomSheet (PerfOverlayConfigBottomSheet.kt:37)");
         }

         // Density is read here, outside the sheet, so it can be handed to the content lambda.
         Density density = (Density)composer.consume(CompositionLocalsKt.getLocalDensity());
         // Follows OverlaySettings.flow, which holds the stored settings and changes with each pick.
         State configState = SnapshotStateKt.collectAsState(OverlaySettings.INSTANCE.getFlow(), null, composer, 0, 1);
         // visible's bits are forwarded as they are (dirty & 0xe); onDismiss's move from bits 4-6 to
         // the third slot, bits 7-9 (dirty 0x20 becomes 0x100).
         PerfOverlaySheets.INSTANCE.sheet(visible, StringResources_androidKt.stringResource(R.string.perfOverlaySheetTitle, composer, 0), onDismiss, (Function2) ComposableLambdaKt.rememberComposableLambda(285322248, true, (Function2<Composer, Integer, Unit>)(innerComposer, innerChanged) -> PerfOverlayBottomSheetContent(density, configState, innerComposer, innerChanged), composer, 54), composer, dirty & 0xe | dirty << 3 & 0x380 | 0xc00);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      // endRestartGroup returns null when this call read nothing that could trigger a restart, and
      // then no restart lambda is registered.
      ScopeUpdateScope scope = composer.endRestartGroup();
      if (scope != null) {
         // Captures the original changed, not dirty, so the restarted call works out dirty again
         // for itself.
         scope.updateScope((Function2<Composer, Integer, Unit>)(innerComposer, innerChanged) -> PerfOverlayConfigBottomSheetRestart(visible, onDismiss, changed, innerComposer, innerChanged));
      }

   }

   /**
    * Unchecked cast; the State holds whatever OverlaySettings' flow last emitted, and reading it
    * during composition makes the caller recompose when it changes.
    */
   public static final OverlaySettings.Config getConfig(State configState) {
      return (OverlaySettings.Config)configState.getValue();
   }

   /**
    * Same skip check as PerfOverlayBottomSheetContent, on this lambda's own changed flags.
    */
   public static final Unit ConfigBody(State configState, Composer composer, int changed) {
      if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1344089912, changed, -1, "example.app.lspilot.ui.screen.settings.PerfOverlayConfigBottomSheet.<anonymous>.<anonymous> (PerfOverlayConfigBottomSheet.kt:49)");
         }

         Modifier modifier = SizeKt.fillMaxWidth(Modifier.Companion, 1.0F);
         // Bottom padding leaves room for the navigation bar plus a 12dp margin.
         PaddingValues contentPadding = PerfOverlaySheets.INSTANCE.listPadding(composer, 0);
         // The list builder is cached in the slot table and rebuilt only on first composition or
         // when configState is a different object, so LazyColumn is not handed a new lambda on
         // every pass.
         boolean stateChanged = composer.changed(configState);
         Object content = composer.rememberedValue();
         if (stateChanged || content == Composer.Companion.getEmpty()) {
            content = (Function1<LazyListScope, Unit>)listScope -> addConfigSections(configState, listScope);
            composer.updateRememberedValue(content);
         }

         // Mask 506 leaves every argument but modifier and contentPadding at its default.
         LazyDslKt.LazyColumn(modifier, null, contentPadding, false, null, null, null, false, null, (Function1)content, composer, 0, 506);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   /**
    * A single item: all nine dropdowns sit in one Card, so they are not separate lazy items.
    */
   public static final Unit addConfigSections(State configState, LazyListScope listScope) {
      // composableLambdaInstance is used instead of a remembered lambda because this runs inside
      // LazyListScope's builder, outside composition, with no composer to remember in.
      listScope.item(null, null, (Function3) ComposableLambdaKt.composableLambdaInstance(-2050916067, true, (Function3<LazyItemScope, Composer, Integer, Unit>)(itemScope, composer, changed) -> ConfigSectionItem(configState, itemScope, composer, (int)changed)));
      return Unit.INSTANCE;
   }

   public static final Unit ConfigSectionItem(State configState, LazyItemScope itemScope, Composer composer, int changed) {
      // As in the other bodies, the mask tests the force bit together with the caller's flags;
      // only the value 16 with a composer that may skip lets the item keep its earlier output.
      if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2050916067, changed, -1, "example.app.lspilot.ui.screen.settings.PerfOverlayConfigBottomSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PerfOverlayConfigBottomSheet.kt:61)");
         }

         // Default mask 62 leaves colours, press feedback, indication, click and inner margin at
         // the card's defaults.
         CardKt.Card(SizeKt.fillMaxWidth(Modifier.Companion, 1.0F), null, null, false, null, null, (Function3) ComposableLambdaKt.rememberComposableLambda(-1887506354, true, (Function3<ColumnScope, Composer, Integer, Unit>)(columnScope, innerComposer, innerChanged) -> ConfigOptionLists(configState, columnScope, innerComposer, (int)innerChanged), composer, 54), composer, 0, 62);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   /**
    * Position, alignment, update rate and font size store the chosen index itself; the nine
    * position options give values 0-8.
    */
   public static final Unit onPanelPositionSelected(int index) {
      OverlaySettings.INSTANCE.setInt("overlay_position", index);
      return Unit.INSTANCE;
   }

   public static final Unit onPanelAlignmentSelected(int index) {
      OverlaySettings.INSTANCE.setInt("overlay_orientation", index);
      return Unit.INSTANCE;
   }

   public static final Unit onUpdateRateSelected(int index) {
      OverlaySettings.INSTANCE.setInt("overlay_style", index);
      return Unit.INSTANCE;
   }

   public static final Unit onFontSizeSelected(int index) {
      OverlaySettings.INSTANCE.setInt("overlay_text_size", index);
      return Unit.INSTANCE;
   }

   /**
    * Index 4 stores 100; opacity is kept as a percentage and turned back into an index with
    * indexOf when the sheet is drawn.
    */
   public static final Unit onOpacitySelected(int index) {
      int opacity = ((Number)CollectionsKt.listOf(new Integer[]{20, 40, 60, 80, 100}).get(index)).intValue();
      OverlaySettings.INSTANCE.setInt("overlay_opacity", opacity);
      return Unit.INSTANCE;
   }

   /**
    * Draws nine dropdowns in a fixed sequence. The string lookups and remembered handlers take
    * slots in call order, so inserting, removing or making a dropdown conditional shifts which
    * remembered value each one reads.
    */
   public static final Unit ConfigOptionLists(State configState, ColumnScope columnScope, Composer composer, int changed) {
      if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1887506354, changed, -1, "example.app.lspilot.ui.screen.settings.PerfOverlayConfigBottomSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PerfOverlayConfigBottomSheet.kt:65)");
         }

         String title = StringResources_androidKt.stringResource(R.string.panelPositionTitle, composer, 0);
         String summary = StringResources_androidKt.stringResource(R.string.panelPositionSummary, composer, 0);
         List options = CollectionsKt.listOf(new String[]{StringResources_androidKt.stringResource(R.string.panelPositionOption1, composer, 0), StringResources_androidKt.stringResource(R.string.panelPositionOption2, composer, 0), StringResources_androidKt.stringResource(R.string.panelPositionOption3, composer, 0), StringResources_androidKt.stringResource(R.string.panelPositionOption4, composer, 0), StringResources_androidKt.stringResource(R.string.panelPositionOption5, composer, 0), StringResources_androidKt.stringResource(R.string.panelPositionOption6, composer, 0), StringResources_androidKt.stringResource(R.string.panelPositionOption7, composer, 0), StringResources_androidKt.stringResource(R.string.panelPositionOption8, composer, 0), StringResources_androidKt.stringResource(R.string.panelPositionOption9, composer, 0)});
         // The stored index is passed straight to the dropdown as its selection, without a range
         // check.
         int selectedIndex = getConfig(configState).getPosition();
         Object onSelect = composer.rememberedValue();
         // Filled only on first composition, with no key: each handler captures nothing, so the
         // first instance stays valid for the life of this slot.
         if (onSelect == Composer.Companion.getEmpty()) {
            onSelect = (Function1<Integer, Unit>)index -> onPanelPositionSelected((int)index);
            composer.updateRememberedValue(onSelect);
         }

         SuperDropdownKt.SuperDropdown(title, options, selectedIndex, (Function1)onSelect, Modifier.Companion, summary, true, composer, 0, 0);
         title = StringResources_androidKt.stringResource(R.string.panelAlignmentTitle, composer, 0);
         summary = StringResources_androidKt.stringResource(R.string.panelAlignmentSummary, composer, 0);
         options = CollectionsKt.listOf(new String[]{StringResources_androidKt.stringResource(R.string.panelAlignmentOption1, composer, 0), StringResources_androidKt.stringResource(R.string.panelAlignmentOption2, composer, 0)});
         selectedIndex = getConfig(configState).getOrientation();
         onSelect = composer.rememberedValue();
         if (onSelect == Composer.Companion.getEmpty()) {
            onSelect = (Function1<Integer, Unit>)index -> onPanelAlignmentSelected((int)index);
            composer.updateRememberedValue(onSelect);
         }

         SuperDropdownKt.SuperDropdown(title, options, selectedIndex, (Function1)onSelect, Modifier.Companion, summary, true, composer, 0, 0);
         title = StringResources_androidKt.stringResource(R.string.updateRateTitle, composer, 0);
         summary = StringResources_androidKt.stringResource(R.string.updateRateSummary, composer, 0);
         options = CollectionsKt.listOf(new String[]{StringResources_androidKt.stringResource(R.string.updateRateOption1, composer, 0), StringResources_androidKt.stringResource(R.string.updateRateOption2, composer, 0), StringResources_androidKt.stringResource(R.string.updateRateOption3, composer, 0), StringResources_androidKt.stringResource(R.string.updateRateOption4, composer, 0), StringResources_androidKt.stringResource(R.string.updateRateOption5, composer, 0)});
         selectedIndex = getConfig(configState).getDisplayStyle();
         onSelect = composer.rememberedValue();
         if (onSelect == Composer.Companion.getEmpty()) {
            onSelect = (Function1<Integer, Unit>)index -> onUpdateRateSelected((int)index);
            composer.updateRememberedValue(onSelect);
         }

         SuperDropdownKt.SuperDropdown(title, options, selectedIndex, (Function1)onSelect, Modifier.Companion, summary, true, composer, 0, 0);
         title = StringResources_androidKt.stringResource(R.string.fontSizeTitle, composer, 0);
         summary = StringResources_androidKt.stringResource(R.string.fontSizeSummary, composer, 0);
         options = CollectionsKt.listOf(new String[]{StringResources_androidKt.stringResource(R.string.fontSizeOption1, composer, 0), StringResources_androidKt.stringResource(R.string.fontSizeOption2, composer, 0), StringResources_androidKt.stringResource(R.string.fontSizeOption3, composer, 0), StringResources_androidKt.stringResource(R.string.fontSizeOption4, composer, 0), StringResources_androidKt.stringResource(R.string.fontSizeOption5, composer, 0), StringResources_androidKt.stringResource(R.string.fontSizeOption6, composer, 0), StringResources_androidKt.stringResource(R.string.fontSizeOption7, composer, 0)});
         selectedIndex = getConfig(configState).getTextSizeMode();
         onSelect = composer.rememberedValue();
         if (onSelect == Composer.Companion.getEmpty()) {
            onSelect = (Function1<Integer, Unit>)index -> onFontSizeSelected((int)index);
            composer.updateRememberedValue(onSelect);
         }

         SuperDropdownKt.SuperDropdown(title, options, selectedIndex, (Function1)onSelect, Modifier.Companion, summary, true, composer, 0, 0);
         title = StringResources_androidKt.stringResource(R.string.opacityTitle, composer, 0);
         summary = StringResources_androidKt.stringResource(R.string.opacitySummary, composer, 0);
         // Opacity labels are literal percentages, not string resources, so they are the same in
         // every locale.
         options = CollectionsKt.listOf(new String[]{"20%", "40%", "60%", "80%", "100%"});
         List values = CollectionsKt.listOf(new Integer[]{20, 40, 60, 80, 100});
         // Stored opacity is a percentage and is turned back into a position: 60 gives indexOf 2,
         // while a value not in the list such as 50 gives -1, raised to 0, so 20% shows selected
         // and the stored value stays unchanged.
         selectedIndex = getConfig(configState).getBackgroundOpacity();
         selectedIndex = RangesKt.coerceAtLeast(values.indexOf(selectedIndex), 0);
         onSelect = composer.rememberedValue();
         if (onSelect == Composer.Companion.getEmpty()) {
            onSelect = (Function1<Integer, Unit>)index -> onOpacitySelected((int)index);
            composer.updateRememberedValue(onSelect);
         }

         SuperDropdownKt.SuperDropdown(title, options, selectedIndex, (Function1)onSelect, Modifier.Companion, summary, true, composer, 0, 0);
         title = StringResources_androidKt.stringResource(R.string.colorTitle, composer, 0);
         summary = StringResources_androidKt.stringResource(R.string.colorSummary, composer, 0);
         options = CollectionsKt.listOf(new String[]{StringResources_androidKt.stringResource(R.string.colorOption1, composer, 0), StringResources_androidKt.stringResource(R.string.colorOption2, composer, 0), StringResources_androidKt.stringResource(R.string.colorOption3, composer, 0)});
         // Colour keeps the stored index as the selection, like the first four dropdowns.
         selectedIndex = getConfig(configState).getAccentIndex();
         onSelect = composer.rememberedValue();
         if (onSelect == Composer.Companion.getEmpty()) {
            onSelect = (Function1<Integer, Unit>)index -> onColorSelected((int)index);
            composer.updateRememberedValue(onSelect);
         }

         SuperDropdownKt.SuperDropdown(title, options, selectedIndex, (Function1)onSelect, Modifier.Companion, summary, true, composer, 0, 0);
         title = StringResources_androidKt.stringResource(R.string.scaleTitle, composer, 0);
         summary = StringResources_androidKt.stringResource(R.string.scaleSummary, composer, 0);
         options = CollectionsKt.listOf(new String[]{"50%", "60%", "70%", "80%"});
         // These values must stay in the same order as onScaleSelected's list, or the option shown
         // and the value written will disagree.
         values = CollectionsKt.listOf(new Integer[]{50, 60, 70, 80});
         selectedIndex = getConfig(configState).getWarningThreshold();
         selectedIndex = RangesKt.coerceAtLeast(values.indexOf(selectedIndex), 0);
         onSelect = composer.rememberedValue();
         if (onSelect == Composer.Companion.getEmpty()) {
            onSelect = (Function1<Integer, Unit>)index -> onScaleSelected((int)index);
            composer.updateRememberedValue(onSelect);
         }

         SuperDropdownKt.SuperDropdown(title, options, selectedIndex, (Function1)onSelect, Modifier.Companion, summary, true, composer, 0, 0);
         title = StringResources_androidKt.stringResource(R.string.thresholdTitle, composer, 0);
         summary = StringResources_androidKt.stringResource(R.string.thresholdSummary, composer, 0);
         options = CollectionsKt.listOf(new String[]{"80%", "85%", "90%", "95%"});
         values = CollectionsKt.listOf(new Integer[]{80, 85, 90, 95});
         // A stored 85 becomes position 1, so "85%" shows selected.
         selectedIndex = getConfig(configState).getCriticalThreshold();
         selectedIndex = RangesKt.coerceAtLeast(values.indexOf(selectedIndex), 0);
         onSelect = composer.rememberedValue();
         if (onSelect == Composer.Companion.getEmpty()) {
            onSelect = (Function1<Integer, Unit>)index -> onThresholdSelected((int)index);
            composer.updateRememberedValue(onSelect);
         }

         SuperDropdownKt.SuperDropdown(title, options, selectedIndex, (Function1)onSelect, Modifier.Companion, summary, true, composer, 0, 0);
         title = StringResources_androidKt.stringResource(R.string.intervalTitle, composer, 0);
         summary = StringResources_androidKt.stringResource(R.string.intervalSummary, composer, 0);
         options = CollectionsKt.listOf(new String[]{StringResources_androidKt.stringResource(R.string.intervalOption500, composer, 0), StringResources_androidKt.stringResource(R.string.intervalOption1000, composer, 0), StringResources_androidKt.stringResource(R.string.intervalOption2000, composer, 0)});
         // A stored 2000 becomes position 2; a stored 750 is not listed, so the first option, 500,
         // shows selected until the user picks again.
         values = CollectionsKt.listOf(new Integer[]{500, 1000, 2000});
         selectedIndex = getConfig(configState).getInterval();
         selectedIndex = RangesKt.coerceAtLeast(values.indexOf(selectedIndex), 0);
         onSelect = composer.rememberedValue();
         if (onSelect == Composer.Companion.getEmpty()) {
            onSelect = (Function1<Integer, Unit>)index -> onIntervalSelected((int)index);
            composer.updateRememberedValue(onSelect);
         }

         SuperDropdownKt.SuperDropdown(title, options, selectedIndex, (Function1)onSelect, Modifier.Companion, summary, true, composer, 0, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }
}
