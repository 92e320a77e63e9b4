/*
 * Composable switch preference: SwitchPreference fills omitted parameters from the $default mask,
 * keeps onCheckedChange in a remembered state holder, and renders a BasicComponents row whose end
 * content is a lambda built here. That lambda lays out the caller's end actions in a weighted row,
 * then draws the switch through SwitchPreferenceEndActions. The row's click goes through a
 * remembered lambda that reads the callback from the holder at click time.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public abstract class SwitchPreferenceKt {
   /**
    * The first flag receives the caller's checked value and is passed on as the switch's checked
    * state; holdDownState, colors and the holder are forwarded the same way, and $content carries
    * the caller's end actions.
    */
   public static Unit SwitchPreferenceContent$lambda$6$lambda$5(boolean enabled, boolean holdDownState, SwitchColors $colors, Function3 $content, PluginStateHolder $checkedState, BoxScope $this$SwitchPreference_u24lambda_u246, Composer $composer, int $changed) {
      $this$SwitchPreference_u24lambda_u246.getClass();
      if (($changed & 6) == 0) {
         $changed |= $composer.changedValue($this$SwitchPreference_u24lambda_u246) ? 4 : 2;
      }

      // The first argument is false only when $changed & 19 is exactly 18, that is values 2 and 16
      // set and 1 clear; $changed of 20 gives 20 & 19 = 16, so true; otherwise endNode is called
      // instead of composing.
      if ($composer.changedBits(($changed & 19) != 18, $changed & 1)) {
         if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventStart(-353467035, $changed, -1, "top.yukonga.miuix.kmp.preference.SwitchPreference.<anonymous> (SwitchPreference.kt:70)");
         }

         Modifier2 paddedModifier = PaddingFactory.padding(Modifier2.EMPTY, 0.0F, 0.0F, Dp.of(8.0F), 0.0F, 11, null);
         ColorRef.Defaults alignments = ColorRef.DEFAULTS;
         Modifier2 rowModifier = $this$SwitchPreference_u24lambda_u246.weight($this$SwitchPreference_u24lambda_u246.align(paddedModifier, alignments.primaryAlignment()), 1.0F, false);
         MeasurePolicy measurePolicy = RowPolicy.measurePolicy(Arrangement.INSTANCE.defaultHorizontal(), alignments.secondaryAlignment(), $composer, 0);
         int compositeKeyHash$iv = Long.hashCode(CompositionUtils.compositeKeyHash($composer, 0));
         Resolver applier$iv = $composer.getApplier();
         Modifier2 modifier$iv = ModifierComposer.materialize($composer, rowModifier);
         ComposeNodeFactory.Setters setters$iv = ComposeNodeFactory.SETTERS;
         Function0 factory$iv = setters$iv.nodeFactory();
         // Node creation keeps a fixed order: applier check, startRoot, then by getSkipping either
         // dispose with the factory or endReplaceGroup, and after that measure policy, applier,
         // key hash, init action and modifier written through their setters before the content
         // runs.
         if ($composer.getCompositionData() == null) {
            CompositionUtils.reportInvalidApplier();
         }

         $composer.startRoot();
         if ($composer.getSkipping()) {
            $composer.dispose(factory$iv);
         } else {
            $composer.endReplaceGroup();
         }

         Composer composer$iv = ComposerSlots.asUpdater($composer);
         ComposerSlots.set(composer$iv, measurePolicy, setters$iv.measurePolicySetter());
         ComposerSlots.set(composer$iv, applier$iv, setters$iv.localMapSetter());
         ComposerSlots.set(composer$iv, compositeKeyHash$iv, setters$iv.keyHashSetter());
         ComposerSlots.init(composer$iv, setters$iv.initAction());
         ComposerSlots.set(composer$iv, modifier$iv, setters$iv.modifierSetter());
         // The caller's end actions run with RowScope, and finishNode closes the row node before
         // SwitchPreferenceEndActions adds the switch, which reads the callback from the holder at
         // this point.
         $content.invoke(RowScope.INSTANCE, $composer, 6);
         $composer.finishNode();
         SwitchPreferenceEndActions(enabled, getOnCheckedChange($checkedState), holdDownState, $colors, $composer, 0);
         if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventEnd();
         }
      } else {
         $composer.endNode();
      }

      return Unit.INSTANCE;
   }

   /**
    * Recompose callback registered by SwitchPreferenceEndActions; it reruns that function with the
    * captured arguments and $$changed with 1 or-ed in, passed through updateChangedFlags.
    */
   public static Unit updateSwitchPreferenceEndActions$lambda$13(boolean $checked, Function1 $onCheckedChange, boolean $holdDownState, SwitchColors $colors, int $$changed, Composer $composer, int $force) {
      SwitchPreferenceEndActions($checked, $onCheckedChange, $holdDownState, $colors, $composer, ChangedFlags.updateChangedFlags($$changed | 1));
      return Unit.INSTANCE;
   }

   public static final void SwitchPreference(final boolean checked, final Function1 onCheckedChange, final String title, Modifier2 modifier, ComponentColors titleColor, String summary, ComponentColors summaryColor, Function2 startAction, Function3 endActions, Function2 bottomAction, final SwitchColors colors, BoxWithConstraintsScope padding, boolean enabled, boolean holdDownState, Composer $composer, int $changed, int $changed1, int $default) {
      // Null checks come first, so a null onCheckedChange or title throws NullPointerException
      // before anything is composed.
      onCheckedChange.getClass();
      title.getClass();
      // Each bit of $default marks one omitted argument: 8 modifier, 16 titleColor, 32 summary, 64
      // summaryColor, 128 startAction, 256 endActions, 512 bottomAction, 1024 colors, 2048
      // padding, 4096 enabled, 8192 holdDownState; $default of 40 gives Modifier2.EMPTY and a null
      // summary and keeps every other argument as passed.
      Modifier2 modifier2 = ($default & 8) != 0 ? Modifier2.EMPTY : modifier;
      ComponentColors titleColor2 = ($default & 16) != 0 ? ComponentDefaults.INSTANCE.titleColor(0L, 0L, $composer, 384, 3) : titleColor;
      String summary2 = ($default & 32) != 0 ? null : summary;
      ComponentColors summaryColor2 = ($default & 64) != 0 ? ComponentDefaults.INSTANCE.summaryColor(0L, 0L, $composer, 384, 3) : summaryColor;
      Function2 startAction2 = ($default & 128) != 0 ? null : startAction;
      Function3 endActions2;
      if (($default & 256) != 0) {
         endActions2 = SwitchPreferenceSingletons.INSTANCE.defaultEndActions();
      } else {
         endActions2 = endActions;
      }

      Function2 bottomAction2 = ($default & 512) != 0 ? null : bottomAction;
      SwitchColors colors2 = ($default & 1024) != 0 ? SwitchDefaults.INSTANCE.switchColors(0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, $composer, 100663296, 255) : colors;
      BoxWithConstraintsScope padding2 = ($default & 2048) != 0 ? ComponentDefaults.INSTANCE.defaultPadding() : padding;
      boolean noChange = false;
      boolean enabled2 = ($default & 4096) != 0 ? false : enabled;
      boolean holdDownState2 = ($default & 8192) != 0 ? true : holdDownState;
      if (ComposeTracing.isTraceInProgress()) {
         ComposeTracing.traceEventStart(-1213173701, $changed, $changed1, "top.yukonga.miuix.kmp.preference.SwitchPreference (SwitchPreference.kt:59)");
      }

      // ($changed >> 3) & 14 equals ($changed & 112) >> 3, moving the second argument's slot into
      // the first slot for the single argument given to rememberUpdated.
      int changedShift3 = $changed >> 3;
      PluginStateHolder checkedState = CollectionsHelper.rememberUpdated(onCheckedChange, $composer, changedShift3 & 14);
      int switchRole = Role.DEFAULTS.switchRole();
      boolean holdDownState3 = holdDownState2;
      SwitchColors colors3 = colors2;
      Function3 endActions3 = endActions2;
      ComposableLambda content = ComposableLambdaFactory.create(-353467035, true, (Function3<BoxScope, Composer, Integer, Unit>) (scope, composer, changed) -> {
         return SwitchPreferenceContent$lambda$6$lambda$5(checked, holdDownState3, colors3, endActions3, checkedState, scope, composer, changed);
      }, $composer, 54);
      // Plain | evaluates all three checks every time, so each composer call runs even once one is
      // true; holdDownState's slot in $changed1 uses mask 0x1c00 with 2048 meaning changed
      // outright, the same pattern as checked under mask 14 with 4.
      boolean invalid = $composer.changedValue(checkedState)
            | (($changed1 & 0x1c00 ^ 0xc00) > 2048 && $composer.skipIfPossible(holdDownState2) || ($changed1 & 0xc00) == 2048)
            | (($changed & 14 ^ 6) > 4 && $composer.skipIfPossible(checked) || ($changed & 6) == 4 ? true : noChange);
      Object onClickValue = $composer.rememberedValue();
      if (invalid || onClickValue == Composer.Default.getEmpty()) {
         onClickValue = (Function0<Unit>)(() -> {
            return invokeOnCheckedChange$lambda$3(checked, checkedState, holdDownState3);
         });
         $composer.updateRememberedValue(onClickValue);
      }

      Function0 onClick = (Function0)onClickValue;
      Role role = Role.box(switchRole);
      int changedShift6 = $changed >> 6;
      // Flags are repacked for render's parameter order: changedShift3 & 0x70 moves title's slot
      // from bits 7-9 to bits 4-6, and ($changed >> 9) & 0xe moves modifier's slot from bits 10-12
      // to bits 1-3, matching their places as render's second and first arguments.
      BasicComponents.render(modifier2, title, titleColor2, summary2, summaryColor2, startAction2, content, bottomAction2, padding2, onClick, null, role, enabled2, holdDownState2, null, $composer,
            changedShift3 & 0x70 | ($changed >> 9 & 0xe | 0x180000) | changedShift6 & 0x380 | changedShift6 & 0x1c00 | 0xe000 & changedShift6 | 0x70000 & changedShift6
            | changedShift6 & 0x1c00000 | $changed1 << 21 & 0xe000000, $changed1 & 0x1f80, 17408);
      if (ComposeTracing.isTraceInProgress()) {
         ComposeTracing.traceEventEnd();
      }
   }

   public static final Function1 getOnCheckedChange(PluginStateHolder $checkedState) {
      return (Function1)$checkedState.getValue();
   }

   /**
    * Does nothing when holdDownState is false; otherwise calls the held callback, if non-null,
    * with the negated value, so checked true with holdDownState true calls it with false.
    */
   public static final Unit invokeOnCheckedChange$lambda$3(boolean $checked, PluginStateHolder $checkedState, boolean $holdDownState) {
      Function1 var10000 = getOnCheckedChange($checkedState);
      if (!$holdDownState) {
         var10000 = null;
      }

      if (var10000 != null) {
         var10000.invoke($checked ^ true);
      }

      return Unit.INSTANCE;
   }

   public static final void SwitchPreferenceEndActions(final boolean checked, final Function1 onCheckedChange, final boolean holdDownState, final SwitchColors colors, Composer $composer, int $changed) {
      Composer $this$SwitchPreferenceEndActions_u24lambda_u2412 = $composer.startReplaceGroup(1768941147);
      int $dirty;
      // Each argument whose slot the caller left at 0 is asked of the composer: checked gives 4 or
      // 2, onCheckedChange 32 or 16, holdDownState 256 or 128, colors 2048 or 1024, the higher
      // value meaning changed.
      if (($changed & 6) == 0) {
         $dirty = ($this$SwitchPreferenceEndActions_u24lambda_u2412.skipIfPossible(checked) ? 4 : 2) | $changed;
      } else {
         $dirty = $changed;
      }

      if (($changed & 48) == 0) {
         $dirty |= $this$SwitchPreferenceEndActions_u24lambda_u2412.changedRef(onCheckedChange) ? 32 : 16;
      }

      if (($changed & 384) == 0) {
         $dirty |= $this$SwitchPreferenceEndActions_u24lambda_u2412.skipIfPossible(holdDownState) ? 256 : 128;
      }

      if (($changed & 3072) == 0) {
         $dirty |= $this$SwitchPreferenceEndActions_u24lambda_u2412.changedValue(colors) ? 2048 : 1024;
      }

      // 1171 keeps the four unchanged markers and bit 0; when all four checks answer unchanged,
      // $dirty is 2 | 16 | 128 | 1024 = 1170, so the first argument is false.
      if ($this$SwitchPreferenceEndActions_u24lambda_u2412.changedBits(($dirty & 1171) != 1170, $dirty & 1)) {
         if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventStart(1768941147, $dirty, -1, "top.yukonga.miuix.kmp.preference.SwitchPreferenceEndActions (SwitchPreference.kt:101)");
         }

         // $dirty & 7294 keeps the slots of checked, onCheckedChange and colors in place, while
         // $dirty << 6 & 57344 moves holdDownState's slot from bits 7-9 to bits 13-15, its
         // position as Switch's fifth argument.
         SwitchKt.Switch(checked, onCheckedChange, null, colors, holdDownState, $this$SwitchPreferenceEndActions_u24lambda_u2412, $dirty & 7294 | $dirty << 6 & 57344, 4);
         if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventEnd();
         }
      } else {
         $this$SwitchPreferenceEndActions_u24lambda_u2412.endNode();
      }

      ScopeUpdateScope var10000 = $this$SwitchPreferenceEndActions_u24lambda_u2412.getCompositionScope();
      if (var10000 != null) {
         var10000.updateScope((Function2<Composer, Integer, Unit>) (($composerx, $force) -> {
            return updateSwitchPreferenceEndActions$lambda$13(checked, onCheckedChange, holdDownState, colors, $changed, $composerx, $force);
         }));
      }

   }
}
