package unnamed;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Screen-level composables for the provider list in the Miuix style, plus small state helpers. The
 * static methods returning Unit back the lambdas created inside the composables.
 */
public abstract class ProviderListMiuix {
    /**
     * Behaves the same as setStateFlag; both write the Boolean straight into the holder.
     */
    public static final void setStateValue(xc7 state, boolean value) {
        state.setValue(value);
    }

    /**
     * Unboxes the stored Boolean, so the holder must hold a non-null Boolean; both holders in
     * ProviderItemMiuix start at FALSE.
     */
    public static final boolean getStateFlag(xc7 state) {
        return ((Boolean) state.getValue()).booleanValue();
    }

    public static final void setStateFlag(xc7 state, boolean value) {
        state.setValue(value);
    }

    /**
     * Runs the action first and hides the dialog afterwards. If the action throws, the dialog
     * stays visible.
     */
    public static final Unit confirmAndDismiss(Function0 action, xc7 dialogVisible) {
        action.invoke();
        setStateFlag(dialogVisible, false);
        return Unit.INSTANCE;
    }

    public static final Unit dismiss(xc7 dialogVisible) {
        setStateFlag(dialogVisible, false);
        return Unit.INSTANCE;
    }

    public static final Unit show(xc7 dialogVisible) {
        setStateValue(dialogVisible, true);
        return Unit.INSTANCE;
    }

    /**
     * Row for one provider: icon box, a weighted column with name and summary, then a box holding
     * the overflow menu.
     */
    public static final Unit ProviderItemContent(AiModelConfig config, xc7 menuExpanded, xc7 dialogVisible, ux1 columnScope, sc2 composer, int i) {
        // getClass() throws NullPointerException on null, so this is a non-null check on
        // columnScope.
        columnScope.getClass();
        // 0x11 is 16 + 1. The body is skipped only when bit 4 is set and bit 0, the force bit, is
        // clear.
        if (composer.G((i & 0x11) != 16, i & 1)) {
            if (zc2.k()) {
                zc2.n(1087476093, i, -1, "me.yun.lspilot.ui.screen.aimodels.ProviderItemMiuix.<anonymous>.<anonymous> (ProviderListMiuix.kt:285)");
            }
            j87.a modifierCompanion = j87.a_4;
            j87 modifierPaddingSymmetric = b38.n(tfa.h(modifierCompanion, 0.0F, 1, null), le3.n(12.0F), le3.n(10.0F));
            rc.a alignmentCompanion = rc.a_4;
            rc.c top = alignmentCompanion.i();
            vv arrangement = vv.a;
            uz6 alignmentRefRowPolicy = el9.b(arrangement.h(), top, composer, 48);
            int eBCurrentCompositeKeyHash = Long.hashCode(gb2.b(composer, 0));
            de2 localMap = composer.J();
            j87 modifierComposeModifier = kc2.e(composer, modifierPaddingSymmetric);
            fc2.a composeNodeCompanion = fc2.h1;
            Function0 constructor = composeNodeCompanion.b();
            // From here to the updater calls, one layout node is opened; a later composer.U()
            // closes it. Opens and closes must stay paired and in order.
            if (composer.v() == null) {
                gb2.d();
            }
            composer.s();
            if (composer.n()) {
                composer.z(constructor);
            } else {
                composer.L();
            }
            sc2 composerCreateUpdater = qac.b(composer);
            qac.e(composerCreateUpdater, alignmentRefRowPolicy, composeNodeCompanion.d());
            qac.e(composerCreateUpdater, localMap, composeNodeCompanion.f());
            qac.e(composerCreateUpdater, eBCurrentCompositeKeyHash, composeNodeCompanion.c());
            qac.d(composerCreateUpdater, composeNodeCompanion.a());
            qac.e(composerCreateUpdater, modifierComposeModifier, composeNodeCompanion.e());
            il9 rowScopeInstance = il9.a;
            j87 modifierBackgroundWith = id1.a(tfa.o(modifierCompanion, le3.n(38.0F)), ck9.c(le3.n(10.0F)));
            f77 appTheme = f77.a_4;
            int themeFlags = f77.b;
            j87 modifierBackground$default = c30.d(modifierBackgroundWith, hl1.l(appTheme.a(composer, themeFlags).L(), 0.1F, 0.0F, 0.0F, 0.0F, 14, null), null, 2, null);
            uz6 alignmentRefBoxPolicy = hk0.h(alignmentCompanion.e(), false);
            int eBCurrentCompositeKeyHash2 = Long.hashCode(gb2.b(composer, 0));
            de2 localMap2 = composer.J();
            j87 modifierComposeModifier2 = kc2.e(composer, modifierBackground$default);
            Function0 constructor2 = composeNodeCompanion.b();
            if (composer.v() == null) {
                gb2.d();
            }
            composer.s();
            if (composer.n()) {
                composer.z(constructor2);
            } else {
                composer.L();
            }
            sc2 composerCreateUpdater2 = qac.b(composer);
            qac.e(composerCreateUpdater2, alignmentRefBoxPolicy, composeNodeCompanion.d());
            qac.e(composerCreateUpdater2, localMap2, composeNodeCompanion.f());
            qac.e(composerCreateUpdater2, eBCurrentCompositeKeyHash2, composeNodeCompanion.c());
            qac.d(composerCreateUpdater2, composeNodeCompanion.a());
            qac.e(composerCreateUpdater2, modifierComposeModifier2, composeNodeCompanion.e());
            nk0 boxScopeInstance = nk0.a;
            s15 icon = ProviderIcons.INSTANCE.resolveIcon(config.getProviderId(), config.getName());
            // Fall back to the default icon when the provider has none
            vz4.d(icon == null ? zja.a(zz4.a) : icon, null, tfa.o(modifierCompanion, le3.n(24.0F)), appTheme.a(composer, themeFlags).L(), composer, 432, 0);
            // Closes the icon box. The spacer and the text column that follow are siblings inside
            // the row.
            composer.U();
            epa.a(tfa.s(modifierCompanion, le3.n(12.0F)), composer, 6);
            j87 modifier2WeightDefaults$default = hl9.b(rowScopeInstance, modifierCompanion, 1.0F, false, 2, null);
            uz6 alignmentRefColumnPolicy = rx1.a(arrangement.i(), alignmentCompanion.k(), composer, 0);
            int eBCurrentCompositeKeyHash4 = Long.hashCode(gb2.b(composer, 0));
            de2 localMap3 = composer.J();
            j87 modifierComposeModifier3 = kc2.e(composer, modifier2WeightDefaults$default);
            Function0 constructor3 = composeNodeCompanion.b();
            if (composer.v() == null) {
                gb2.d();
            }
            composer.s();
            if (composer.n()) {
                composer.z(constructor3);
            } else {
                composer.L();
            }
            sc2 composerCreateUpdater3 = qac.b(composer);
            qac.e(composerCreateUpdater3, alignmentRefColumnPolicy, composeNodeCompanion.d());
            qac.e(composerCreateUpdater3, localMap3, composeNodeCompanion.f());
            qac.e(composerCreateUpdater3, eBCurrentCompositeKeyHash4, composeNodeCompanion.c());
            qac.d(composerCreateUpdater3, composeNodeCompanion.a());
            qac.e(composerCreateUpdater3, modifierComposeModifier3, composeNodeCompanion.e());
            vx1 columnScopeInstance = vx1.a;
            String name = config.getName();
            long titleSize = vpb.d(16);
            kc4 fontWeight = kc4.d.e();
            znb.a textOverflow = znb.a;
            jmb.e(name, null, 0L, null, titleSize, null, fontWeight, null, 0L, null, null, 0L, textOverflow.b(), false, 1, 0, null, null, composer, 1597440, 24960, 241582);
            epa.a(tfa.i(modifierCompanion, le3.n(2.0F)), composer, 6);
            String stringResFormat;
            // With more than one model, the summary uses a format string that also shows the model
            // count. With one model or fewer, the label and subtitle are joined with a middle dot.
            if (config.getModels().size() > 1) {
                composer.X(-2005058826);
                stringResFormat = b0b.b(ResourceIds3.providerSummaryFormat, new Object[]{config.getPrimaryModel().getLabel(), config.getSubtitle(), config.getModels().size()}, composer, 0);
                composer.M();
            } else {
                // This branch makes no composable calls, but it still opens and closes a group, so
                // both branches leave the same group structure.
                composer.X(-2005052982);
                composer.M();
                stringResFormat = config.getPrimaryModel().getLabel() + " \u00b7 " + config.getSubtitle();
            }
            long subtitleSize = vpb.d(12);
            jmb.e(stringResFormat, null, appTheme.a(composer, themeFlags).I(), null, subtitleSize, null, null, null, 0L, null, null, 0L, textOverflow.b(), false, 1, 0, null, null, composer, 24576, 24960, 241642);
            composer.U();
            epa.a(tfa.s(modifierCompanion, le3.n(8.0F)), composer, 6);
            uz6 alignmentRefBoxPolicy2 = hk0.h(alignmentCompanion.o(), false);
            int eBCurrentCompositeKeyHash6 = Long.hashCode(gb2.b(composer, 0));
            de2 localMap4 = composer.J();
            j87 modifierComposeModifier4 = kc2.e(composer, modifierCompanion);
            Function0 constructor4 = composeNodeCompanion.b();
            if (composer.v() == null) {
                gb2.d();
            }
            composer.s();
            if (composer.n()) {
                composer.z(constructor4);
            } else {
                composer.L();
            }
            sc2 composerCreateUpdater4 = qac.b(composer);
            qac.e(composerCreateUpdater4, alignmentRefBoxPolicy2, composeNodeCompanion.d());
            qac.e(composerCreateUpdater4, localMap4, composeNodeCompanion.f());
            qac.e(composerCreateUpdater4, eBCurrentCompositeKeyHash6, composeNodeCompanion.c());
            qac.d(composerCreateUpdater4, composeNodeCompanion.a());
            qac.e(composerCreateUpdater4, modifierComposeModifier4, composeNodeCompanion.e());
            epa.a(tfa.p(modifierCompanion, le3.n(49.0F), le3.n(28.0F)), composer, 6);
            boolean stateFlagValue = getStateFlagValue(menuExpanded);
            String stringRes = b0b.a(ResourceIds3.providerMenuAction, composer, 0);
            Object objRememberedValue = composer.f();
            sc2.a composerCompanion = sc2.a_4;
            // Created once and then reused. The two holders it captures are remembered once per
            // item in ProviderItemMiuix, so they do not change between recompositions.
            if (objRememberedValue == composerCompanion.a()) {
                // Closes the menu in the same step that opens the confirmation dialog, so this
                // path never leaves both open.
                objRememberedValue = (Function0<Unit>) () -> hideAndShowNext(menuExpanded, dialogVisible);
                composer.N(objRememberedValue);
            }
            Function0 onMenuItemClick = (Function0) objRememberedValue;
            List listListOf = CollectionsKt.listOf(new fi3(stringRes, false, false, onMenuItemClick, null, null, null, 118, null));
            List menuGroups = CollectionsKt.listOf(new ei3(listListOf, false, 2, null));
            Object objRememberedValue2 = composer.f();
            if (objRememberedValue2 == composerCompanion.a()) {
                objRememberedValue2 = (Function0<Unit>) () -> hide(menuExpanded);
                composer.N(objRememberedValue2);
            }
            // 384 is 3 << 7. It marks the third argument, the remembered hide lambda, as not
            // needing a comparison.
            e08.d(stateFlagValue, menuGroups, (Function0) objRememberedValue2, null, null, null, null, false, null, 0.0F, false, null, false, composer, 384, 0, 8184);
            // The first U() closes the menu box and the second closes the row. Both are needed to
            // match the two nodes still open.
            composer.U();
            composer.U();
            if (zc2.k()) {
                zc2.m();
            }
        } else {
            composer.E();
        }
        return Unit.INSTANCE;
    }

    public static final Unit hideAndShowNext(xc7 menuExpanded, xc7 dialogVisible) {
        setStateValue(menuExpanded, false);
        setStateFlag(dialogVisible, true);
        return Unit.INSTANCE;
    }

    public static final Unit hide(xc7 menuExpanded) {
        setStateValue(menuExpanded, false);
        return Unit.INSTANCE;
    }

    /**
     * Scaffold for the list screen. Bit 64 of i2 means function2 was omitted, and a placeholder
     * lambda is used instead.
     */
    public static final void ProviderListScreen(ProviderListState state, Function0 onNavigationClick, Function0 onFabClick, Function1 onItemClick, Function1 onItemLongClick, Function0 onRefresh, Function2 function2, sc2 composer, int i, int i2) {
        int i3;
        Function2 function22;
        // Each getClass() call throws NullPointerException on null, so these lines enforce
        // non-null arguments.
        state.getClass();
        onNavigationClick.getClass();
        onFabClick.getClass();
        onItemClick.getClass();
        onItemLongClick.getClass();
        onRefresh.getClass();
        sc2 composerStartReplaceGroup = composer.q(1531655236);
        // Each argument has a 3-bit slot in i3, starting at bit 1. A slot left at 0 by the caller
        // is filled in here: 4 << shift when the value changed, 2 << shift when it did not.
        if ((i & 6) == 0) {
            i3 = (composerStartReplaceGroup.W(state) ? 4 : 2) | i;
        } else {
            i3 = i;
        }
        if ((i & 48) == 0) {
            i3 |= composerStartReplaceGroup.l(onNavigationClick) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i3 |= composerStartReplaceGroup.l(onFabClick) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            i3 |= composerStartReplaceGroup.l(onItemClick) ? 2048 : 1024;
        }
        if ((i & 24576) == 0) {
            i3 |= composerStartReplaceGroup.l(onItemLongClick) ? 16384 : 8192;
        }
        if ((196608 & i) == 0) {
            i3 |= composerStartReplaceGroup.l(onRefresh) ? 131072 : 65536;
        }
        // 1572864 is 3 << 19, which fills the seventh slot. A defaulted function2 is then never
        // compared.
        if ((i2 & 64) != 0) {
            i3 |= 1572864;
            function22 = function2;
        } else if ((i & 1572864) == 0) {
            function22 = function2;
            i3 |= composerStartReplaceGroup.l(function22) ? 1048576 : 524288;
        } else {
            function22 = function2;
        }
        // 599187 masks the force bit and the low bit of all seven slots. 599186 is 2 + 16 + 128 +
        // 1024 + 8192 + 65536 + 524288, meaning every slot is unchanged and the force bit is
        // clear. Only then is the body skipped.
        if (!composerStartReplaceGroup.G((599187 & i3) != 599186, i3 & 1)) {
            composerStartReplaceGroup.E();
        } else {
            Function2 placeholderLambda = (i2 & 64) != 0 ? ProviderListMiuixComposables.INSTANCE.getPlaceholderLambda() : function22;
            if (zc2.k()) {
                zc2.n(1531655236, i3, -1, "me.yun.lspilot.ui.screen.aimodels.ProviderListScreenMiuix (ProviderListMiuix.kt:93)");
            }
            vv9 scrollState3RememberTopBarState = pxb.u(null, null, null, null, composerStartReplaceGroup, 0, 15);
            wy5 hazeState = ng0.f((Boolean) composerStartReplaceGroup.C(PreferenceFlags.getDarkThemeLocal()), composerStartReplaceGroup, 0);
            final long surface;
            // With a haze state, the bar color comes from a fixed hl1 constant. Without one, it
            // comes from the theme via V().
            if (hazeState != null) {
                composerStartReplaceGroup.X(-1253084721);
                composerStartReplaceGroup.M();
                surface = hl1.b.e();
            } else {
                composerStartReplaceGroup.X(-1253083797);
                surface = f77.a_4.a(composerStartReplaceGroup, f77.b).V();
                composerStartReplaceGroup.M();
            }
            q09 overscrollControllerRememberTabRowState = m09.L(composerStartReplaceGroup, 0);
            // Passed down through ProviderListBody as its tabs parameter, in this order.
            List listListOf = CollectionsKt.listOf((Object[]) new String[]{b0b.a(ResourceIds3.pullToRefresh, composerStartReplaceGroup, 0), b0b.a(ResourceIds3.releaseToRefresh, composerStartReplaceGroup, 0), b0b.a(ResourceIds3.refreshing, composerStartReplaceGroup, 0), b0b.a(ResourceIds3.refreshComplete, composerStartReplaceGroup, 0)});
            c22 composableLambda = w22.d(-1199762432, true, (Function2<sc2, Integer, Unit>) (composer2, i4) -> TopBarContent(hazeState, scrollState3RememberTopBarState, surface, onNavigationClick, composer2, i4), composerStartReplaceGroup, 54);
            c22 composableLambda2 = w22.d(-2072172994, true, (Function2<sc2, Integer, Unit>) (composer3, i5) -> ProviderListFab(onFabClick, composer3, i5), composerStartReplaceGroup, 54);
            koc.a companion = koc.a_4;
            Function2 function23 = placeholderLambda;
            koc colorTokens = roc.f(roc.b(qpc.h(companion, composerStartReplaceGroup, 6), qpc.c(companion, composerStartReplaceGroup, 6)), kpc.a.g());
            Function3 function3 = (Function3<e38, sc2, Integer, Unit>) (paddingValues, composer4, i6) -> {
                return ProviderListBody(hazeState, function23, state, onRefresh, overscrollControllerRememberTabRowState, listListOf, scrollState3RememberTopBarState, onItemClick, onItemLongClick, paddingValues, composer4, i6);
            };
            function22 = function23;
            // 3120 is 3 << 4 plus 3 << 10. It marks the top bar and FAB lambdas, the second and
            // fourth arguments, as not needing a comparison.
            ot9.o(null, composableLambda, null, composableLambda2, 0, null, 0, null, null, 0L, colorTokens, w22.d(439423628, true, function3, composerStartReplaceGroup, 54), composerStartReplaceGroup, 3120, 48, 1013);
            if (zc2.k()) {
                zc2.m();
            }
        }
        // When a restart scope exists, re-running this screen calls updateProviderListScreen with
        // the same arguments and the original flags i and i2.
        qv9 scopeUpdateScopeEndRestartGroup = composerStartReplaceGroup.y();
        if (scopeUpdateScopeEndRestartGroup != null) {
            Function2 function24 = function22;
            scopeUpdateScopeEndRestartGroup.a((Function2<sc2, Integer, Unit>) (composer5, i7) -> {
                return updateProviderListScreen(state, onNavigationClick, onFabClick, onItemClick, onItemLongClick, onRefresh, function24, i, i2, composer5, i7);
            });
        }
    }

    /**
     * Read through a lambda, so the height is taken when the lambda is invoked, not while
     * composing.
     */
    public static final float getTopBarHeight(vv9 scrollState) {
        return scrollState.d().d();
    }

    public static final Unit ProviderListTitle(long j, vv9 scrollState, Function0 onNavigationClick, sc2 composer, int i) {
        if (composer.G((i & 3) != 2, i & 1)) {
            if (zc2.k()) {
                zc2.n(768538663, i, -1, "me.yun.lspilot.ui.screen.aimodels.ProviderListScreenMiuix.<anonymous>.<anonymous> (ProviderListMiuix.kt:110)");
            }
            // 100663296 is 3 << 25. It marks the ninth argument, the navigation icon lambda, as
            // not needing a comparison.
            pxb.B(b0b.a(ResourceIds3.providerListTitle, composer, 0), null, j, 0L, null, 0L, null, 0L, w22.d(57749491, true, (Function2<sc2, Integer, Unit>) (composer2, i2) -> {
                return NavigationIcon(onNavigationClick, composer2, (int) i2);
            }, composer, 54), null, scrollState, false, 0.0F, 0.0F, 0.0F, null, composer, 100663296, 0, 64250);
            if (zc2.k()) {
                zc2.m();
            }
        } else {
            composer.E();
        }
        return Unit.INSTANCE;
    }

    public static final Unit NavigationIcon(Function0 onNavigationClick, sc2 composer, int i) {
        if (composer.G((i & 3) != 2, i & 1)) {
            if (zc2.k()) {
                zc2.n(57749491, i, -1, "me.yun.lspilot.ui.screen.aimodels.ProviderListScreenMiuix.<anonymous>.<anonymous>.<anonymous> (ProviderListMiuix.kt:114)");
            }
            // 100663296 is 3 << 25 here too, covering the icon lambda in the ninth position.
            nz4.c(onNavigationClick, null, false, false, 0L, 0.0F, 0.0F, 0.0F, ProviderListMiuixComposables.INSTANCE.getNavigationIconLambda(), composer, 100663296, 254);
            if (zc2.k()) {
                zc2.m();
            }
        } else {
            composer.E();
        }
        return Unit.INSTANCE;
    }

    /**
     * f is the scaffold's top padding. The list is pulled up by f and padded back down by f plus
     * 12, so the two cancel except for 12. For f = 56 the values are -56 and 68.
     */
    public static final Unit ProviderListContent(float f, vv9 scrollState, float bottomPaddingPx, ProviderListState state, Function1 onItemClick, Function1 onItemLongClick, sc2 composer, int i) {
        if (composer.G((i & 3) != 2, i & 1)) {
            if (zc2.k()) {
                zc2.n(-1442898899, i, -1, "me.yun.lspilot.ui.screen.aimodels.ProviderListScreenMiuix.<anonymous>.<anonymous>.<anonymous> (ProviderListMiuix.kt:169)");
            }
            j87 modifierFillMax = jn7.b(d28.f(bw9.b(b38.o(kt7.e(tfa.f(j87.a_4, 0.0F, 1, null), 0.0F, le3.n(-f), 1, null), le3.n(12.0F), 0.0F, 2, null), 0, 1, null), false, null, 3, null), scrollState.a(), null, 2, null);
            e38 paddingValuesPaddingValues$default = b38.i(0.0F, le3.n(f + le3.n(12.0F)), 0.0F, bottomPaddingPx, 5, null);
            // The builder lambda is rebuilt when state or either click callback changes. Otherwise
            // the stored lambda is reused.
            boolean changedValue = composer.W(state) | composer.W(onItemClick) | composer.W(onItemLongClick);
            Object objRememberedValue = composer.f();
            if (changedValue || objRememberedValue == sc2.a_4.a()) {
                objRememberedValue = (Function1<b66, Unit>) (lazyListScope) -> {
                    return populateProviderList(state, onItemClick, onItemLongClick, lazyListScope);
                };
                composer.N(objRememberedValue);
            }
            t16.c(modifierFillMax, null, paddingValuesPaddingValues$default, false, null, null, null, false, null, (Function1) objRememberedValue, composer, 0, 506);
            if (zc2.k()) {
                zc2.m();
            }
        } else {
            composer.E();
        }
        return Unit.INSTANCE;
    }

    /**
     * An empty provider list yields one fixed item instead of rows. Otherwise there is one row per
     * provider, keyed by getKey(), followed by a spacing item.
     */
    public static final Unit populateProviderList(ProviderListState state, Function1 onItemClick, Function1 onItemLongClick, b66 LazyColumn) {
        LazyColumn.getClass();
        if (state.getProviders().isEmpty()) {
            b66.a(LazyColumn, null, null, ProviderListMiuixComposables.INSTANCE.getProviderListLambda(), 3, null);
        } else {
            List providers = state.getProviders();
            Function1 keySelector = (Function1<AiModelConfig, Object>) item -> getProviderKey(item);
            NullKeyMapper contentType = NullKeyMapper.INSTANCE;
            // Keys come from getKey(), so two providers with the same key collide in the lazy
            // list. The count and both mappers use the same list instance, which keeps indices in
            // range.
            LazyColumn.d(providers.size(), new KeyMapper(keySelector, providers), new ContentTypeMapper(contentType, providers), w22.b(802480018, true, new ProviderItemRenderer(providers, onItemClick, onItemLongClick)));
            b66.a(LazyColumn, null, null, ProviderListMiuixComposables.INSTANCE.getHeaderSpacingLambda(), 3, null);
        }
        return Unit.INSTANCE;
    }

    /**
     * Non-null check on the item, then its key.
     */
    public static final Object getProviderKey(AiModelConfig item) {
        item.getClass();
        return item.getKey();
    }

    public static final void ProviderItemEntry(AiModelConfig config, Function0 onItemClick, Function0 onItemLongClick, sc2 composer, int i) {
        ProviderItemMiuix(config, onItemClick, onItemLongClick, composer, i);
    }

    /**
     * The height lambda is rebuilt only when the scroll state changes. 3072 is 3 << 10 and marks
     * the title lambda, the fourth argument, as not needing a comparison.
     */
    public static Unit TopBarContent(wy5 hazeState, vv9 scrollState, long j, Function0 onNavigationClick, sc2 composer, int i) {
        if (composer.G((i & 3) != 2, i & 1)) {
            if (zc2.k()) {
                zc2.n(-1199762432, i, -1, "me.yun.lspilot.ui.screen.aimodels.ProviderListScreenMiuix.<anonymous> (ProviderListMiuix.kt:109)");
            }
            boolean changedScrollState = composer.W(scrollState);
            Object objRememberedValue = composer.f();
            if (changedScrollState || objRememberedValue == sc2.a_4.a()) {
                objRememberedValue = (Function0<Float>) () -> {
                    return getTopBarHeight(scrollState);
                };
                composer.N(objRememberedValue);
            }
            ng0.d(hazeState, false, (Function0) objRememberedValue, w22.d(768538663, true, (Function2<sc2, Integer, Unit>) (composer2, i2) -> {
                return ProviderListTitle(j, scrollState, onNavigationClick, composer2, (int) i2);
            }, composer, 54), composer, 3072, 2);
            if (zc2.k()) {
                zc2.m();
            }
        } else {
            composer.E();
        }
        return Unit.INSTANCE;
    }

    /**
     * 12607488 is 3 << 13 plus 3 << 22. It marks the zero elevation value (fifth argument) and the
     * icon lambda (eighth argument) as not needing a comparison.
     */
    public static Unit ProviderListFab(Function0 onFabClick, sc2 composer, int i) {
        if (composer.G((i & 3) != 2, i & 1)) {
            if (zc2.k()) {
                zc2.n(-2072172994, i, -1, "me.yun.lspilot.ui.screen.aimodels.ProviderListScreenMiuix.<anonymous> (ProviderListMiuix.kt:132)");
            }
            long primary = f77.a_4.a(composer, f77.b).L();
            j87.a companion = j87.a_4;
            m54.c(onFabClick, b38.q(companion, 0.0F, 0.0F, le3.n(20.0F), le3.n(20.0F), 3, null), null, primary, le3.n(0.0F), 0.0F, 0.0F, ProviderListMiuixComposables.INSTANCE.getProviderIconLambda(), composer, 12607488, 100);
            if (zc2.k()) {
                zc2.m();
            }
        } else {
            composer.E();
        }
        return Unit.INSTANCE;
    }

    /**
     * Sets bit 0 of i, the force bit that the G() calls test with "& 1", so the restarted call is
     * not skipped.
     */
    public static Unit updateProviderListScreen(ProviderListState state, Function0 onNavigationClick, Function0 onFabClick, Function1 onItemClick, Function1 onItemLongClick, Function0 onRefresh, Function2 function2, int i, int i2, sc2 composer, int i3) {
        ProviderListScreen(state, onNavigationClick, onFabClick, onItemClick, onItemLongClick, onRefresh, function2, composer, v59.a(i | 1), i2);
        return Unit.INSTANCE;
    }

    /**
     * When a density was captured, it is provided again around the dialog body. When density is
     * null, the body is invoked directly with the current one.
     */
    public static Unit DialogContent(mz2 density, String message, String dismissText, Function0 function0, String confirmText, Function0 function02, sc2 composer, int i) {
        if (composer.G((i & 3) != 2, i & 1)) {
            if (zc2.k()) {
                zc2.n(928265302, i, -1, "me.yun.lspilot.ui.screen.aimodels.MiuixAlertDialog.<anonymous> (ProviderListMiuix.kt:378)");
            }
            Function2 composableLambda = w22.d(1691901231, true, (Function2<sc2, Integer, Unit>) (composer2, i2) -> {
                return MiuixAlertDialogBody(message, dismissText, function0, confirmText, function02, composer2, (int) i2);
            }, composer, 54);
            if (density != null) {
                composer.X(-1341576329);
                ce2.d(fe2.g().d(density), w22.d(174526705, true, (Function2<sc2, Integer, Unit>) (composer22, i3) -> {
                    return DialogButtonContent(composableLambda, composer22, (int) i3);
                }, composer, 54), composer, ew8.i | 48);
                composer.M();
            } else {
                composer.X(-1341425731);
                composableLambda.invoke(composer, 6);
                composer.M();
            }
            if (zc2.k()) {
                zc2.m();
            }
        } else {
            composer.E();
        }
        return Unit.INSTANCE;
    }

    /**
     * Top padding becomes an offset on the refresh container, and bottom padding becomes the
     * list's content padding. Only the start and end padding are applied to the box.
     */
    public static Unit ProviderListBody(wy5 hazeState, Function2 contentSlot, ProviderListState state, Function0 onRetry, q09 overscrollController, List tabs, vv9 scrollState, Function1 onItemClick, Function1 onItemLongClick, e38 paddingValues, sc2 composer, int i) {
        paddingValues.getClass();
        if ((i & 6) == 0) {
            i = (composer.W(paddingValues) ? 4 : 2) | i;
        }
        if (composer.G((i & 19) != 18, i & 1)) {
            if (zc2.k()) {
                zc2.n(439423628, i, -1, "me.yun.lspilot.ui.screen.aimodels.ProviderListScreenMiuix.<anonymous> (ProviderListMiuix.kt:149)");
            }
            float fCalculateTopPadding = paddingValues.d();
            float bottomPaddingPx = paddingValues.a();
            pz5 layoutDirection = (pz5) composer.C(fe2.m());
            j87.a companion = j87.a_4;
            // The haze modifier is added only when hazeState is non-null. Otherwise the plain
            // companion is chained, which adds nothing.
            j87 modifierPadding = b38.q(companion, b38.k(paddingValues, layoutDirection), 0.0F, b38.j(paddingValues, layoutDirection), 0.0F, 10, null).c(hazeState != null ? bz5.a(companion, hazeState) : companion);
            uz6 alignmentRefBoxPolicy = hk0.h(rc.a_4.o(), false);
            int eBCurrentCompositeKeyHash = Long.hashCode(gb2.b(composer, 0));
            de2 localMap = composer.J();
            j87 modifierComposeModifier = kc2.e(composer, modifierPadding);
            fc2.a composeNodeCompanion = fc2.h1;
            Function0 constructor = composeNodeCompanion.b();
            if (composer.v() == null) {
                gb2.d();
            }
            composer.s();
            if (composer.n()) {
                composer.z(constructor);
            } else {
                composer.L();
            }
            sc2 composerCreateUpdater = qac.b(composer);
            qac.e(composerCreateUpdater, alignmentRefBoxPolicy, composeNodeCompanion.d());
            qac.e(composerCreateUpdater, localMap, composeNodeCompanion.f());
            qac.e(composerCreateUpdater, eBCurrentCompositeKeyHash, composeNodeCompanion.c());
            qac.d(composerCreateUpdater, composeNodeCompanion.a());
            qac.e(composerCreateUpdater, modifierComposeModifier, composeNodeCompanion.e());
            nk0 boxScopeInstance = nk0.a;
            j87 modifierOffset = kt7.e(tfa.f(companion, 0.0F, 1, null), 0.0F, fCalculateTopPadding, 1, null);
            m09.n(state.getTabs(), onRetry, modifierOffset, overscrollController, null, null, 0L, 0.0F, tabs, null, w22.d(-1442898899, true, (Function2<sc2, Integer, Unit>) (composer3, i2) -> {
                return ProviderListContent(fCalculateTopPadding, scrollState, bottomPaddingPx, state, onItemClick, onItemLongClick, composer3, (int) i2);
            }, composer, 54), composer, q09.p << 9, 6, 752);
            composer.U();
            // Runs after the box is closed, so the slot content is a sibling of the box rather
            // than a child.
            contentSlot.invoke(composer, 0);
            if (zc2.k()) {
                zc2.m();
            }
        } else {
            composer.E();
        }
        return Unit.INSTANCE;
    }

    /**
     * Re-runs ProviderItemMiuix with the force bit set in the original flags.
     */
    public static Unit updateProviderItem(AiModelConfig config, Function0 onItemClick, Function0 onItemLongClick, int i, sc2 composer, int i2) {
        ProviderItemMiuix(config, onItemClick, onItemLongClick, composer, v59.a(i | 1));
        return Unit.INSTANCE;
    }

    public static Unit updateMiuixAlertDialog(String title, String message, String confirmText, String dismissText, Function0 onConfirm, Function0 onDismiss, mz2 density, int i, int i2, sc2 composer, int i3) {
        MiuixAlertDialog(title, message, confirmText, dismissText, onConfirm, onDismiss, density, composer, v59.a(i | 1), i2);
        return Unit.INSTANCE;
    }

    /**
     * Bit 64 of i2 means density was omitted, and it then defaults to null. null makes
     * DialogContent skip providing a density.
     */
    public static final void MiuixAlertDialog(String title, String message, String confirmText, String dismissText, Function0 onConfirm, Function0 onDismiss, mz2 density, sc2 composer, int i, int i2) {
        int i3;
        mz2 unitConverter;
        sc2 composerStartReplaceGroup = composer.q(-153928316);
        if ((i & 6) == 0) {
            i3 = (composerStartReplaceGroup.W(title) ? 4 : 2) | i;
        } else {
            i3 = i;
        }
        if ((i & 48) == 0) {
            i3 |= composerStartReplaceGroup.W(message) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i3 |= composerStartReplaceGroup.W(confirmText) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            i3 |= composerStartReplaceGroup.W(dismissText) ? 2048 : 1024;
        }
        if ((i & 24576) == 0) {
            i3 |= composerStartReplaceGroup.l(onConfirm) ? 16384 : 8192;
        }
        if ((196608 & i) == 0) {
            i3 |= composerStartReplaceGroup.l(onDismiss) ? 131072 : 65536;
        }
        if ((i2 & 64) != 0) {
            i3 |= 1572864;
            unitConverter = density;
        } else if ((i & 1572864) == 0) {
            unitConverter = density;
            i3 |= composerStartReplaceGroup.W(unitConverter) ? 1048576 : 524288;
        } else {
            unitConverter = density;
        }
        if (!composerStartReplaceGroup.G((599187 & i3) != 599186, i3 & 1)) {
            composerStartReplaceGroup.E();
        } else {
            if ((i2 & 64) != 0) {
                unitConverter = null;
            }
            mz2 density2 = unitConverter;
            if (zc2.k()) {
                zc2.n(-153928316, i3, -1, "me.yun.lspilot.ui.screen.aimodels.MiuixAlertDialog (ProviderListMiuix.kt:372)");
            }
            // ((i3 << 6) & 0x380) moves title's slot from bits 1 to 3 up to bits 7 to 9, the third
            // argument. ((i3 << 9) & 0xe000000) moves onDismiss's slot from bits 16 to 18 up to
            // bits 25 to 27, the ninth argument. The 6 marks the literal true as not needing a
            // comparison.
            i08.d(true, null, title, 0L, null, 0L, 0L, false, onDismiss, null, 0L, 0L, false, false, w22.d(928265302, true, (Function2<sc2, Integer, Unit>) (composer2, i4) -> {
                return DialogContent(density2, message, dismissText, onDismiss, confirmText, onConfirm, composer2, i4);
            }, composerStartReplaceGroup, 54), composerStartReplaceGroup, ((i3 << 6) & 0x380) | 6 | ((i3 << 9) & 0xe000000), 24576, 16122);
            if (zc2.k()) {
                zc2.m();
            }
        }
        qv9 scopeUpdateScopeEndRestartGroup = composerStartReplaceGroup.y();
        if (scopeUpdateScopeEndRestartGroup != null) {
            mz2 density3 = unitConverter;
            scopeUpdateScopeEndRestartGroup.a((Function2<sc2, Integer, Unit>) (composer3, i5) -> {
                return updateMiuixAlertDialog(title, message, confirmText, dismissText, onConfirm, onDismiss, density3, i, i2, composer3, i5);
            });
        }
    }

    /**
     * Message above a row of two equally weighted buttons, dismiss on the left and confirm on the
     * right, separated by a 20 spacer.
     */
    public static final Unit MiuixAlertDialogBody(final String message, final String dismissText, final Function0 onDismiss, final String confirmText, final Function0 onConfirm, sc2 composer, int i) {
        if (composer.G((i & 3) != 2, i & 1)) {
            if (zc2.k()) {
                zc2.n(1691901231, i, -1, "me.yun.lspilot.ui.screen.aimodels.MiuixAlertDialog.<anonymous>.<anonymous> (ProviderListMiuix.kt:379)");
            }
            j87.a companion = j87.a_4;
            vv arrangement = vv.a;
            vv.n verticalArrangement = arrangement.i();
            rc.a alignmentCompanion = rc.a_4;
            uz6 alignmentRefColumnPolicy = rx1.a(verticalArrangement, alignmentCompanion.k(), composer, 0);
            int eBCurrentCompositeKeyHash = Long.hashCode(gb2.b(composer, 0));
            de2 localMap = composer.J();
            j87 modifierComposeModifier = kc2.e(composer, companion);
            fc2.a composeNodeCompanion = fc2.h1;
            Function0 constructor = composeNodeCompanion.b();
            if (composer.v() == null) {
                gb2.d();
            }
            composer.s();
            if (composer.n()) {
                composer.z(constructor);
            } else {
                composer.L();
            }
            sc2 composerCreateUpdater = qac.b(composer);
            qac.e(composerCreateUpdater, alignmentRefColumnPolicy, composeNodeCompanion.d());
            qac.e(composerCreateUpdater, localMap, composeNodeCompanion.f());
            qac.e(composerCreateUpdater, eBCurrentCompositeKeyHash, composeNodeCompanion.c());
            qac.d(composerCreateUpdater, composeNodeCompanion.a());
            qac.e(composerCreateUpdater, modifierComposeModifier, composeNodeCompanion.e());
            vx1 columnScopeInstance = vx1.a;
            jmb.e(message, b38.q(tfa.h(companion, 0.0F, 1, null), 0.0F, 0.0F, 0.0F, le3.n(12.0F), 7, null), 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 48, 0, 262140);
            vv.f horizontalArrangement = arrangement.f();
            j87 modifierPadding$default = b38.q(companion, 0.0F, le3.n(12.0F), 0.0F, 0.0F, 13, null);
            uz6 alignmentRefRowPolicy = el9.b(horizontalArrangement, alignmentCompanion.l(), composer, 6);
            int eBCurrentCompositeKeyHash2 = Long.hashCode(gb2.b(composer, 0));
            de2 localMap2 = composer.J();
            j87 modifierComposeModifier2 = kc2.e(composer, modifierPadding$default);
            Function0 constructor2 = composeNodeCompanion.b();
            if (composer.v() == null) {
                gb2.d();
            }
            composer.s();
            if (composer.n()) {
                composer.z(constructor2);
            } else {
                composer.L();
            }
            sc2 composerCreateUpdater2 = qac.b(composer);
            qac.e(composerCreateUpdater2, alignmentRefRowPolicy, composeNodeCompanion.d());
            qac.e(composerCreateUpdater2, localMap2, composeNodeCompanion.f());
            qac.e(composerCreateUpdater2, eBCurrentCompositeKeyHash2, composeNodeCompanion.c());
            qac.d(composerCreateUpdater2, composeNodeCompanion.a());
            qac.e(composerCreateUpdater2, modifierComposeModifier2, composeNodeCompanion.e());
            il9 rowScopeInstance = il9.a;
            fs0.h(dismissText, onDismiss, hl9.b(rowScopeInstance, companion, 1.0F, false, 2, null), false, 0.0F, 0.0F, 0.0F, null, null, null, null, null, composer, 0, 0, 4088);
            epa.a(tfa.s(companion, le3.n(20.0F)), composer, 6);
            fs0.h(confirmText, onConfirm, hl9.b(rowScopeInstance, companion, 1.0F, false, 2, null), false, 0.0F, 0.0F, 0.0F, zr0.a.g(0L, 0L, 0L, 0L, composer, zr0.f << 12, 15), null, null, null, null, composer, 0, 0, 3960);
            // Closes the button row and then the column.
            composer.U();
            composer.U();
            if (zc2.k()) {
                zc2.m();
            }
        } else {
            composer.E();
        }
        return Unit.INSTANCE;
    }

    public static final Unit DialogButtonContent(Function2 function2, sc2 composer, int i) {
        if (composer.G((i & 3) != 2, i & 1)) {
            if (zc2.k()) {
                zc2.n(174526705, i, -1, "me.yun.lspilot.ui.screen.aimodels.MiuixAlertDialog.<anonymous>.<anonymous> (ProviderListMiuix.kt:407)");
            }
            function2.invoke(composer, 6);
            if (zc2.k()) {
                zc2.m();
            }
        } else {
            composer.E();
        }
        return Unit.INSTANCE;
    }

    /**
     * Each item holds two remembered flags. mutableState drives the menu and mutableState2 drives
     * the confirmation dialog. Both start false and live as long as this item stays in the
     * composition.
     */
    public static final void ProviderItemMiuix(final AiModelConfig config, final Function0 onItemClick, final Function0 onItemLongClick, sc2 composer, int i) {
        int i2;
        sc2 composerStartReplaceGroup = composer.q(-1654026623);
        if ((i & 6) == 0) {
            i2 = (composerStartReplaceGroup.W(config) ? 4 : 2) | i;
        } else {
            i2 = i;
        }
        if ((i & 48) == 0) {
            i2 |= composerStartReplaceGroup.l(onItemClick) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i2 |= composerStartReplaceGroup.l(onItemLongClick) ? 256 : 128;
        }
        if (!composerStartReplaceGroup.G((i2 & 147) != 146, i2 & 1)) {
            composerStartReplaceGroup.E();
        } else {
            if (zc2.k()) {
                zc2.n(-1654026623, i2, -1, "me.yun.lspilot.ui.screen.aimodels.ProviderItemMiuix (ProviderListMiuix.kt:253)");
            }
            Object objRememberedValue = composerStartReplaceGroup.f();
            sc2.a companion = sc2.a_4;
            if (objRememberedValue == companion.a()) {
                objRememberedValue = mma.i(Boolean.FALSE, null, 2, null);
                composerStartReplaceGroup.N(objRememberedValue);
            }
            final xc7 mutableState = (xc7) objRememberedValue;
            Object objRememberedValue2 = composerStartReplaceGroup.f();
            if (objRememberedValue2 == companion.a()) {
                objRememberedValue2 = mma.i(Boolean.FALSE, null, 2, null);
                composerStartReplaceGroup.N(objRememberedValue2);
            }
            final xc7 mutableState2 = (xc7) objRememberedValue2;
            mz2 density = (mz2) composerStartReplaceGroup.C(fe2.g());
            // The dialog is composed only while mutableState2 is true. Confirming runs
            // onItemLongClick, so that callback fires only after confirmation.
            if (getStateFlag(mutableState2)) {
                composerStartReplaceGroup.X(1052975061);
                String stringRes = b0b.a(ResourceIds3.providerMenuAction, composerStartReplaceGroup, 0);
                String stringResFormat = b0b.b(ResourceIds3.providerActionMessage, new Object[]{config.getName()}, composerStartReplaceGroup, 0);
                String stringRes2 = b0b.a(ResourceIds3.confirm, composerStartReplaceGroup, 0);
                String stringRes3 = b0b.a(ResourceIds3.cancel, composerStartReplaceGroup, 0);
                // 896 masks onItemLongClick's slot, bits 7 to 9. 256 is 4 << 6, meaning "changed",
                // so the confirm lambda is rebuilt only then.
                boolean z = (i2 & 896) == 256;
                Object objRememberedValue3 = composerStartReplaceGroup.f();
                if (z || objRememberedValue3 == companion.a()) {
                    objRememberedValue3 = (Function0<Unit>) () -> {
                        return confirmAndDismiss(onItemLongClick, mutableState2);
                    };
                    composerStartReplaceGroup.N(objRememberedValue3);
                }
                Function0 function0 = (Function0) objRememberedValue3;
                Object objRememberedValue4 = composerStartReplaceGroup.f();
                if (objRememberedValue4 == companion.a()) {
                    objRememberedValue4 = (Function0<Unit>) () -> {
                        return dismiss(mutableState2);
                    };
                    composerStartReplaceGroup.N(objRememberedValue4);
                }
                // 196608 is 3 << 16. It marks onDismiss, which is remembered without keys, as not
                // needing a comparison.
                MiuixAlertDialog(stringRes, stringResFormat, stringRes2, stringRes3, function0, (Function0) objRememberedValue4, density, composerStartReplaceGroup, 196608, 0);
                composerStartReplaceGroup.M();
            } else {
                composerStartReplaceGroup.X(1053478625);
                composerStartReplaceGroup.M();
            }
            j87.a companion2 = j87.a_4;
            uz6 alignmentRefBoxPolicy = hk0.h(rc.a_4.o(), false);
            int eBCurrentCompositeKeyHash = Long.hashCode(gb2.b(composerStartReplaceGroup, 0));
            de2 applier = composerStartReplaceGroup.J();
            j87 modifierComposeModifier = kc2.e(composerStartReplaceGroup, companion2);
            fc2.a composeNodeCompanion = fc2.h1;
            Function0 constructor = composeNodeCompanion.b();
            if (composerStartReplaceGroup.v() == null) {
                gb2.d();
            }
            composerStartReplaceGroup.s();
            if (composerStartReplaceGroup.n()) {
                composerStartReplaceGroup.z(constructor);
            } else {
                composerStartReplaceGroup.L();
            }
            sc2 composerCreateUpdater = qac.b(composerStartReplaceGroup);
            qac.e(composerCreateUpdater, alignmentRefBoxPolicy, composeNodeCompanion.d());
            qac.e(composerCreateUpdater, applier, composeNodeCompanion.f());
            qac.e(composerCreateUpdater, eBCurrentCompositeKeyHash, composeNodeCompanion.c());
            qac.d(composerCreateUpdater, composeNodeCompanion.a());
            qac.e(composerCreateUpdater, modifierComposeModifier, composeNodeCompanion.e());
            nk0 boxScopeInstance = nk0.a;
            j87 modifierFillMaxWidth$default = b38.q(tfa.h(companion2, 0.0F, 1, null), 0.0F, 0.0F, 0.0F, le3.n(12.0F), 7, null);
            boolean stateFlagValue = getStateFlagValue(mutableState);
            Object objRememberedValue5 = composerStartReplaceGroup.f();
            if (objRememberedValue5 == companion.a()) {
                objRememberedValue5 = (Function0<Unit>) () -> {
                    return show(mutableState);
                };
                composerStartReplaceGroup.N(objRememberedValue5);
            }
            // onItemClick is passed directly, and the next callback only opens the menu. ((i2 <<
            // 18) & 0x1c00000) moves onItemClick's slot from bits 4 to 6 up to bits 22 to 24, its
            // position as the eighth argument.
            qz0.l(modifierFillMaxWidth$default, 0.0F, null, null, null, true, stateFlagValue, onItemClick, (Function0) objRememberedValue5, w22.d(1087476093, true, (Function3<ux1, sc2, Integer, Unit>) (columnScope, composer2, i4) -> {
                return ProviderItemContent(config, mutableState, mutableState2, columnScope, composer2, (int) i4);
            }, composerStartReplaceGroup, 54), composerStartReplaceGroup, ((i2 << 18) & 0x1c00000) | 0x36030006, 30);
            composerStartReplaceGroup.U();
            if (zc2.k()) {
                zc2.m();
            }
        }
        qv9 scopeUpdateScopeEndRestartGroup = composerStartReplaceGroup.y();
        if (scopeUpdateScopeEndRestartGroup != null) {
            scopeUpdateScopeEndRestartGroup.a((Function2<sc2, Integer, Unit>) (composer2, i4) -> {
                return updateProviderItem(config, onItemClick, onItemLongClick, i, composer2, i4);
            });
        }
    }

    /**
     * Same read as getStateFlag; both expect a non-null Boolean.
     */
    public static final boolean getStateFlagValue(xc7 state) {
        return ((Boolean) state.getValue()).booleanValue();
    }
}
