/*
 * Holds four composable lambdas for one screen, each kept in a static field built once at class
 * load and exposed by an instance getter. Three card bodies each show one string resource as 13 sp
 * subtle-colored text that fills the width with 16 dp padding; they differ only in the string and
 * their key. The header lays out a box holding a column with a 64 dp icon, a bold 20 sp title, a
 * 14 sp subtitle and the plugin directory's absolute path in 11 sp, separated by 16, 8 and 12 dp
 * spacers.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons {
  public static final ComposableSingletons INSTANCE = new ComposableSingletons();
  /**
   * Each field wraps its method with composableLambda using a fixed key, the same number that
   * method passes to traceEventStart, and false.
   */
  public static Function3 headerContent = ComposableLambdas.composableLambda(-1814436823, false, (Function3<LazyItemScope, Composer, Integer, Unit>) ComposableSingletons::headerContent);
  public static Function3 shortTextContent = ComposableLambdas.composableLambda(-2036220886, false, (Function3<CardScope, Composer, Integer, Unit>) ComposableSingletons::shortTextContent);
  public static Function3 mediumTextContent = ComposableLambdas.composableLambda(920781090, false, (Function3<CardScope, Composer, Integer, Unit>) ComposableSingletons::mediumTextContent);
  public static Function3 bodyContent = ComposableLambdas.composableLambda(1097109347, false, (Function3<CardScope, Composer, Integer, Unit>) ComposableSingletons::bodyContent);

  public static Unit bodyContent(CardScope cardScope, Composer composer, int i)
  {
    // The first argument to G is false only when the 0x11 bits of i equal exactly 16: i = 16 gives
    // false, while i = 0 or 17 gives true. When G returns false the body is skipped and E() is
    // called instead.
    if (composer.G((i & 0x11) != 16, i & 1))
    {
      // Trace events are emitted only while a trace is in progress, opened here and closed before
      // the branch ends.
      if (ComposeTracing.isTraceInProgress()) ComposeTracing.traceEventStart(1097109347, i, -1, "com.example.lspilot.ui.screen.extensions.ComposableSingletons$McpPluginTabKt.lambda$1097109347.<anonymous> (McpPluginTab.kt:561)");
      String text = StringResources.stringResource(StringRes.bodyText, composer, 0);
      // The modifier fills the width and then adds 16 dp padding.
      Modifier2 modifier = PaddingModifiers.padding(SizeModifiers.fillMaxWidth(Modifier2.Companion, 0.0F, 1, null), Dp.n(16.0F));
      long fontSize = TextUnits.sp(13);
      BasicTextBlock.text(text, modifier, AppTheme.INSTANCE.colors(composer, AppTheme.STABLE).getSubtleTextColor(), null, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
          null, composer, 24624, 0, 262120);

      if (ComposeTracing.isTraceInProgress()) ComposeTracing.traceEventEnd();
    }
    else
    {
      composer.E();
    }
    return Unit.INSTANCE;
  }

  public static Unit headerContent(LazyItemScope lazyItemScope, Composer composer, int i)
  {
    // When i & 6 is zero, those bits are filled from W(lazyItemScope): 4 if it returns true, else
    // 2, so i = 0 becomes 4 or 2.
    if ((i & 6) == 0) i |= composer.W(lazyItemScope) ? 4 : 2;
    // Here the mask is 0x13 against 18, so i = 18 takes the else branch, while i = 20 enters the
    // body because 20 & 0x13 is 16.
    if (composer.G((i & 0x13) != 18, i & 1))
    { if (ComposeTracing.isTraceInProgress()) ComposeTracing.traceEventStart(-1814436823, i, -1, "com.example.lspilot.ui.screen.extensions.ComposableSingletons$McpPluginTabKt.lambda$-1814436823.<anonymous> (McpPluginTab.kt:135)");
      Modifier2.Companion companion = Modifier2.Companion;
      Modifier2 boxModifier = LazyItemScope.e(lazyItemScope, LazyItemScope.a(lazyItemScope, companion, 0.0F, 1, null), 0.0F, 1, null);
      Alignment.a alignment = Alignment.a_4;
      MeasurePolicy boxPolicy = BoxLayout.measurePolicy(alignment.e(), false);
      // Long.hashCode folds the 64-bit composite key hash into an int by XOR of its two halves
      // before it is stored on the node.
      int keyHash = Long.hashCode(CompositionUtils.compositeKeyHash(composer, 0));
      CompositionLocalMap localMap = composer.J();
      Modifier2 boxMaterialized = LayoutNodeModifier.materialize(composer, boxModifier);
      ComposeNode.Companion nodeCompanion = ComposeNode.Companion;
      Function0 boxConstructor = nodeCompanion.getConstructor();
      // invalidApplier is called when v() returns null, before any node work starts.
      if (composer.v() == null) CompositionUtils.invalidApplier();
      composer.s();
      if (composer.n()) composer.z(boxConstructor);
      else composer.L();
      // The box node gets its measure policy, composition locals and key hash set, then the key
      // hash applied, then the modifier, in that order; the column below repeats the same
      // sequence.
      Composer boxUpdater = ComposerUpdater.of(composer);
      ComposerUpdater.set(boxUpdater, boxPolicy, nodeCompanion.getSetMeasurePolicy());
      ComposerUpdater.set(boxUpdater, localMap, nodeCompanion.getSetCompositionLocals());
      ComposerUpdater.set(boxUpdater, keyHash, nodeCompanion.getSetCompositeKeyHash());
      ComposerUpdater.init(boxUpdater, nodeCompanion.getApplyCompositeKeyHash());
      ComposerUpdater.set(boxUpdater, boxMaterialized, nodeCompanion.getSetModifier());
      BoxScopeInstance boxScope = BoxScopeInstance.a;
      Alignment.b horizontalAlignment = alignment.g();
      Arrangement.f verticalArrangement = Arrangement.a.d();
      Modifier2 columnModifier = PaddingModifiers.padding(companion, Dp.n(16.0F));
      // The column's arrangement and horizontal alignment come from Arrangement.a.d() and the box
      // alignment's g().
      MeasurePolicy columnPolicy = ColumnPolicy.measurePolicy(verticalArrangement, horizontalAlignment, composer, 54);
      int columnKeyHash = Long.hashCode(CompositionUtils.compositeKeyHash(composer, 0));
      CompositionLocalMap columnLocalMap = composer.J();
      Modifier2 columnMaterialized = LayoutNodeModifier.materialize(composer, columnModifier);
      Function0 columnConstructor = nodeCompanion.getConstructor();
      if (composer.v() == null) CompositionUtils.invalidApplier();
      composer.s();
      if (composer.n()) composer.z(columnConstructor);
      else composer.L();
      Composer columnUpdater = ComposerUpdater.of(composer);
      ComposerUpdater.set(columnUpdater, columnPolicy, nodeCompanion.getSetMeasurePolicy());
      ComposerUpdater.set(columnUpdater, columnLocalMap, nodeCompanion.getSetCompositionLocals());
      ComposerUpdater.set(columnUpdater, columnKeyHash, nodeCompanion.getSetCompositeKeyHash());
      ComposerUpdater.init(columnUpdater, nodeCompanion.getApplyCompositeKeyHash());
      ComposerUpdater.set(columnUpdater, columnMaterialized, nodeCompanion.getSetModifier());
      ColumnScopeInstance columnScope = ColumnScopeInstance.a;
      ImageVector icon = ExtensionIcon.getExtensionIcon(Icons.a);
      Modifier2 iconModifier = SizeModifiers.size(companion, Dp.n(64.0F));
      AppTheme theme = AppTheme.INSTANCE;
      int themeFlags = AppTheme.STABLE;
      // The icon is tinted with the theme's icon color, and the title, subtitle and path reuse the
      // same theme and flags.
      IconKt.d(icon, null, iconModifier, theme.colors(composer, themeFlags).getIconColor(), composer, 432, 0);
      Spacer.a(SizeModifiers.height(companion, Dp.n(16.0F)), composer, 6);
      BasicTextBlock.text(StringResources.stringResource(StringRes.headerTitle, composer, 0), null, 0L, null, TextUnits.sp(20), null, FontFamilies.Companion.getBold(), null, 0L, null, null, 0L, 0, false,
          0, 0, null, null, composer, 1597440, 0, 262062);
      Spacer.a(SizeModifiers.height(companion, Dp.n(8.0F)), composer, 6);
      String subtitle = StringResources.stringResource(StringRes.headerSubtitle, composer, 0);
      long subtitleSize = TextUnits.sp(14);
      BasicTextBlock.text(subtitle, null, theme.colors(composer, themeFlags).getSubtleTextColor(), null, subtitleSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
          null, composer, 24576, 0, 262122);
      Spacer.a(SizeModifiers.height(companion, Dp.n(12.0F)), composer, 6);
      // The path is read from PluginManager on every run of this body, so it shows whatever
      // directory that call returns at composition time.
      String absolutePath = PluginManager.INSTANCE.getPluginsDir().getAbsolutePath();
      long pathSize = TextUnits.sp(11);
      BasicTextBlock.text(absolutePath, null, theme.colors(composer, themeFlags).getSubtleTextColor(), null, pathSize, null, null, null, 0L, null, null, 0L, 0, false, 0,
          0, null, null, composer, 24576, 0, 262122);
      // Two U() calls follow the content, the same count as the s() calls made for the box and the
      // column.
      composer.U();
      composer.U();
      if (ComposeTracing.isTraceInProgress()) ComposeTracing.traceEventEnd();
    }
    else
    {
      composer.E();
    }
    return Unit.INSTANCE;
  }

  public static Unit mediumTextContent(CardScope cardScope, Composer composer, int i)
  {
    // Same check and layout as bodyContent; only the string resource and the trace key differ.
    if (composer.G((i & 0x11) != 16, i & 1))
    { if (ComposeTracing.isTraceInProgress()) ComposeTracing.traceEventStart(920781090, i, -1, "com.example.lspilot.ui.screen.extensions.ComposableSingletons$McpPluginTabKt.lambda$920781090.<anonymous> (McpPluginTab.kt:551)");
      String text = StringResources.stringResource(StringRes.mediumText, composer, 0);
      Modifier2 modifier = PaddingModifiers.padding(SizeModifiers.fillMaxWidth(Modifier2.Companion, 0.0F, 1, null), Dp.n(16.0F));
      long fontSize = TextUnits.sp(13);
      BasicTextBlock.text(text, modifier, AppTheme.INSTANCE.colors(composer, AppTheme.STABLE).getSubtleTextColor(), null, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
          null, composer, 24624, 0, 262120);
      if (ComposeTracing.isTraceInProgress()) ComposeTracing.traceEventEnd();
    }
    else
    {
      composer.E();
    }
    return Unit.INSTANCE;
  }

  public static Unit shortTextContent(CardScope cardScope, Composer composer, int i)
  {
    // Same as bodyContent apart from the string resource and the trace key.
    if (composer.G((i & 0x11) != 16, i & 1))
    { if (ComposeTracing.isTraceInProgress()) ComposeTracing.traceEventStart(-2036220886, i, -1, "com.example.lspilot.ui.screen.extensions.ComposableSingletons$McpPluginTabKt.lambda$-2036220886.<anonymous> (McpPluginTab.kt:530)");
      String text = StringResources.stringResource(StringRes.shortText, composer, 0);
      Modifier2 modifier = PaddingModifiers.padding(SizeModifiers.fillMaxWidth(Modifier2.Companion, 0.0F, 1, null), Dp.n(16.0F));
      long fontSize = TextUnits.sp(13);
      BasicTextBlock.text(text, modifier, AppTheme.INSTANCE.colors(composer, AppTheme.STABLE).getSubtleTextColor(), null, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
          null, composer, 24624, 0, 262120);
      if (ComposeTracing.isTraceInProgress()) ComposeTracing.traceEventEnd();
    }
    else
    {
      composer.E();
    }
    return Unit.INSTANCE;
  }

  /**
   * The four getters return the static fields, so every caller shares the same lambda objects.
   */
  public final Function3 getHeaderContent()
  {
    return headerContent;
  }

  public final Function3 getShortTextContent()
  {
    return shortTextContent;
  }

  public final Function3 getBodyContent()
  {
    return bodyContent;
  }

  public final Function3 getMediumTextContent()
  {
    return mediumTextContent;
  }
}
