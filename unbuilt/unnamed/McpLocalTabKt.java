/*
 * Builds a scrollable list of server cards that can be refreshed. Each card shows a server's
 * transport, its tool count, its connection status, an enable switch and a long-press action menu.
 * McpLocalTabContent resolves its omitted parameters and hands McpLocalTabBody to
 * RefreshContainer. The body fills the list through buildServerList, which adds one ServerItem per
 * server, keyed by the server's name. ServerItem finds the server's connection in the connections
 * map by that name and binds the four list-level callbacks to the server before calling
 * McpServerCard. McpServerCard keeps a remembered boolean menu flag, which showMenu and the close
 * helpers write and McpServerCardContent reads to decide whether the menu shows.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

public abstract class McpLocalTabKt {

	/**
	 * Unboxes the state's value with an unchecked cast, so the state must hold a Boolean, as the
	 * one McpServerCard creates from Boolean.FALSE does.
	 */
	public static final boolean readFlag(xc7 state) {
		return (Boolean) state.getValue();
	}

	public static final void writeFlag(xc7 state, boolean value) {
		state.setValue(value);
	}

	/**
	 * Long-press action of the card: sets the menu flag to true so that ActionMenu in
	 * McpServerCardContent receives a visible value on its next read.
	 */
	public static final Unit showMenu(xc7 menuExpanded) {
		writeFlag(menuExpanded, true);
		return Unit.INSTANCE;
	}

	/**
	 * Card body drawn inside ClickableCard. It lays out a row holding a tinted icon box, a
	 * weighted text column (title, transport, optional tool count, status line), an optional count
	 * badge, and a box with the enable switch and the action menu. menuExpanded belongs to
	 * McpServerCard and is touched here only through readFlag and the close helpers.
	 */
	public static final Unit McpServerCardContent(McpLocalUiState server, McpConnectionState connection,
			String defaultName, Function0 onToggle, Function0 onSelect, Function0 onDelete, xc7 menuExpanded,
			ux1 cardScope, sc2 composer, int changed) {
		// 0x11 keeps bits 0 and 4. The body runs unless the result is exactly 16: changed 16 gives
		// 16, which lets G skip and calls E() instead; changed 17 gives 17, so the body runs.
		if (composer.G((changed & 0x11) != 16, changed & 1)) {
			if (zc2.k()) {
				zc2.n(-1123198278, changed, -1,
						"com.example.lspilot.ui.screen.extensions.McpServerCard.<anonymous>.<anonymous> (McpLocalTab.kt:185)");
			}
			j87.a modifierCompanion = j87.a_4;
			j87 rowModifier = b38.n(tfa.h(modifierCompanion, 0.0F, 1, null), le3.n(12.0F), le3.n(10.0F));
			rc.a alignment = rc.a_4;
			rc.c centerVertically = alignment.i();
			vv arrangement = vv.a;
			uz6 rowPolicy = el9.b(arrangement.h(), centerVertically, composer, 48);
			int rowKeyHash = Long.hashCode(gb2.b(composer, 0));
			de2 rowLocals = composer.J();
			j87 rowMaterialized = kc2.e(composer, rowModifier);
			fc2.a node = fc2.h1;
			Function0 rowFactory = node.b();
			if (composer.v() == null) {
				gb2.d();
			}
			// Node sequence used by every box, row and column in this file: when n() is true the
			// factory from fc2.h1 creates the node, otherwise L() reuses the existing one. The qac
			// updater then writes policy, locals, key hash and materialized modifier in that
			// order, and a later U() closes the node.
			composer.s();
			if (composer.n()) {
				composer.z(rowFactory);
			} else {
				composer.L();
			}
			sc2 rowUpdater = qac.b(composer);
			qac.e(rowUpdater, rowPolicy, node.d());
			qac.e(rowUpdater, rowLocals, node.f());
			qac.e(rowUpdater, rowKeyHash, node.c());
			qac.d(rowUpdater, node.a());
			qac.e(rowUpdater, rowMaterialized, node.e());
			il9 rowScope = il9.a;
			j87 iconBoxShape = id1.a(tfa.o(modifierCompanion, le3.n(38.0F)), ck9.c(le3.n(10.0F)));
			long iconBackground;
			// The enabled state picks the theme color: L() when enabled, I() when disabled. The
			// background is that color passed through hl1.l with 0.1F. Each branch has its own X
			// key, so the two branches never share slots.
			if (server.isEnabled()) {
				composer.X(-1532626882);
				iconBackground = hl1.l(f77.a_4.a(composer, f77.b).L(), 0.1F, 0.0F, 0.0F, 0.0F, 14, null);
				composer.M();
			} else {
				composer.X(-1532519250);
				iconBackground = hl1.l(f77.a_4.a(composer, f77.b).I(), 0.1F, 0.0F, 0.0F, 0.0F, 14, null);
				composer.M();
			}
			j87 iconBoxModifier = c30.d(iconBoxShape, iconBackground, null, 2, null);
			uz6 iconBoxPolicy = hk0.h(alignment.e(), false);
			int iconBoxKeyHash = Long.hashCode(gb2.b(composer, 0));
			de2 iconBoxLocals = composer.J();
			j87 iconBoxMaterialized = kc2.e(composer, iconBoxModifier);
			Function0 iconBoxFactory = node.b();
			if (composer.v() == null) {
				gb2.d();
			}
			composer.s();
			if (composer.n()) {
				composer.z(iconBoxFactory);
			} else {
				composer.L();
			}
			sc2 iconBoxUpdater = qac.b(composer);
			qac.e(iconBoxUpdater, iconBoxPolicy, node.d());
			qac.e(iconBoxUpdater, iconBoxLocals, node.f());
			qac.e(iconBoxUpdater, iconBoxKeyHash, node.c());
			qac.d(iconBoxUpdater, node.a());
			qac.e(iconBoxUpdater, iconBoxMaterialized, node.e());
			nk0 iconBoxScope = nk0.a;
			s15 icon = av.a(zz4.a);
			j87 iconModifier = tfa.o(modifierCompanion, le3.n(24.0F));
			long iconTint;
			// The tint uses the same L()/I() choice at full strength. Here each branch opens its
			// group and the single M() after the if/else closes whichever one was opened.
			if (server.isEnabled()) {
				composer.X(1054228427);
				iconTint = f77.a_4.a(composer, f77.b).L();
			} else {
				composer.X(1054229243);
				iconTint = f77.a_4.a(composer, f77.b).I();
			}
			composer.M();
			uz4.d(icon, null, iconModifier, iconTint, composer, 432, 0);
			composer.U();
			epa.a(tfa.s(modifierCompanion, le3.n(12.0F)), composer, 6);
			// The text column gets a 1.0F weight from hl9.b inside the row scope, so it takes the
			// width left over by the icon box, the badge and the switch.
			j87 columnModifier = hl9.b(rowScope, modifierCompanion, 1.0F, false, 2, null);
			uz6 columnPolicy = rx1.a(arrangement.i(), alignment.k(), composer, 0);
			int columnKeyHash = Long.hashCode(gb2.b(composer, 0));
			de2 columnLocals = composer.J();
			j87 columnMaterialized = kc2.e(composer, columnModifier);
			Function0 columnFactory = node.b();
			if (composer.v() == null) {
				gb2.d();
			}
			composer.s();
			if (composer.n()) {
				composer.z(columnFactory);
			} else {
				composer.L();
			}
			sc2 columnUpdater = qac.b(composer);
			qac.e(columnUpdater, columnPolicy, node.d());
			qac.e(columnUpdater, columnLocals, node.f());
			qac.e(columnUpdater, columnKeyHash, node.c());
			qac.d(columnUpdater, node.a());
			qac.e(columnUpdater, columnMaterialized, node.e());
			vx1 columnScope = vx1.a;
			String displayName = server.getDisplayName();
			// A display name that is empty or only whitespace falls back to the localized
			// defaultName passed in by McpServerCard.
			String title = StringsKt.isBlank(displayName) ? defaultName : displayName;
			long titleSize = vpb.d(16);
			kc4 titleWeight = kc4.d.e();
			znb.a overflow = znb.a;
			int ellipsis = overflow.b();
			f77 theme = f77.a_4;
			int themeStable = f77.b;
			// Title, transport and tool count each pass 1 as the line limit and overflow.b() for
			// cut text; their sizes step down 16, 12, 11.
			jmb.e(title, null, theme.a(composer, themeStable).q(), null, titleSize, null, titleWeight, null, 0L, null,
					null, 0L, ellipsis, false, 1, 0, null, null, composer, 1597440, 24960, 241578);
			epa.a(tfa.i(modifierCompanion, le3.n(2.0F)), composer, 6);
			String transport = transportLabel(server.getTransport());
			long transportSize = vpb.d(12);
			jmb.e(transport, null, theme.a(composer, themeStable).I(), null, transportSize, null, null, null, 0L,
					null, null, 0L, overflow.b(), false, 1, 0, null, null, composer, 24576, 24960, 241642);
			// The tool count line appears only when at least one tool name is listed; three names
			// format mcp_tool_count with 3. The else branch opens and closes an empty group, so
			// the slot layout stays consistent either way.
			if (!server.getToolNames().isEmpty()) {
				composer.X(1297006022);
				epa.a(tfa.i(modifierCompanion, le3.n(2.0F)), composer, 6);
				String toolCount = b0b.b(Strings.mcp_tool_count, new Object[]{server.getToolNames().size()}, composer,
						0);
				long toolCountSize = vpb.d(11);
				jmb.e(toolCount, null, hl1.l(theme.a(composer, themeStable).I(), 0.7F, 0.0F, 0.0F, 0.0F, 14, null),
						null, toolCountSize, null, null, null, 0L, null, null, 0L, overflow.b(), false, 1, 0, null,
						null, composer, 24576, 24960, 241642);
				composer.M();
			} else {
				composer.X(1297474990);
				composer.M();
			}
			epa.a(tfa.i(modifierCompanion, le3.n(4.0F)), composer, 6);
			// The status line is given isEnabled explicitly with defaults 0, so its own default of
			// true is never used from here.
			McpStatusLine(connection, server.isEnabled(), composer, 0, 0);
			composer.U();
			epa.a(tfa.s(modifierCompanion, le3.n(8.0F)), composer, 6);
			// Requires the switch to be on and the status to be CONNECTED; a null connection
			// compares null and yields false. Only the count badge reads this value.
			boolean connected = server.isEnabled()
					&& (connection != null ? connection.getStatus() : null) == ConnectionStatus.CONNECTED;
			// prefer the configured items, fall back to what the live connection reports
			int totalCount;
			// Configured items win over the live count. With 4 items, total is 4. With no items
			// and a connection reporting 7 tools, total is 7 while enabledCount below stays 0,
			// since only configured items are counted. With neither, total is 0 and no badge is
			// drawn.
			if (!server.getServers().isEmpty()) {
				totalCount = server.getServers().size();
			} else if (connection != null) {
				totalCount = connection.getToolCount();
			} else {
				totalCount = 0;
			}
			if (totalCount > 0) {
				composer.X(-1529967919);
				List items = server.getServers();
				int enabledCount;
				// Counts the items whose getEnabled() is true; the ++enabledCount < 0 check calls
				// throwCountOverflow if the int count wraps past Integer.MAX_VALUE.
				if (items != null && items.isEmpty()) {
					enabledCount = 0;
				} else {
					Iterator iterator = items.iterator();
					enabledCount = 0;
					while (iterator.hasNext()) {
						if (((McpServerItem) iterator.next()).getEnabled() && ++enabledCount < 0) {
							CollectionsKt.throwCountOverflow();
						}
					}
				}
				// Shows enabledCount against totalCount, for example 2 of 4, with connected passed
				// through, followed by an 8-unit gap before the switch box.
				CountBadgeKt.countBadge(enabledCount, totalCount, null, connected, composer, 0, 4);
				epa.a(tfa.s(j87.a_4, le3.n(8.0F)), composer, 6);
				composer.M();
			} else {
				composer.X(-1529672892);
				composer.M();
			}
			j87.a menuBoxModifier = j87.a_4;
			uz6 menuBoxPolicy = hk0.h(rc.a_4.o(), false);
			int menuBoxKeyHash = Long.hashCode(gb2.b(composer, 0));
			de2 menuBoxLocals = composer.J();
			j87 menuBoxMaterialized = kc2.e(composer, menuBoxModifier);
			fc2.a menuBoxNode = fc2.h1;
			Function0 menuBoxFactory = menuBoxNode.b();
			if (composer.v() == null) {
				gb2.d();
			}
			composer.s();
			if (composer.n()) {
				composer.z(menuBoxFactory);
			} else {
				composer.L();
			}
			sc2 menuBoxUpdater = qac.b(composer);
			qac.e(menuBoxUpdater, menuBoxPolicy, menuBoxNode.d());
			qac.e(menuBoxUpdater, menuBoxLocals, menuBoxNode.f());
			qac.e(menuBoxUpdater, menuBoxKeyHash, menuBoxNode.c());
			qac.d(menuBoxUpdater, menuBoxNode.a());
			qac.e(menuBoxUpdater, menuBoxMaterialized, menuBoxNode.e());
			nk0 menuBoxScope = nk0.a;
			boolean enabled = server.isEnabled();
			// The switch callback is cached in the composer slot. It is rebuilt only when onToggle
			// changes (W) or the slot still holds the empty sentinel from sc2.a_4.a(). The select
			// and delete callbacks below use the same guard.
			boolean toggleChanged = composer.W(onToggle);
			Object switchCallback = composer.f();
			if (toggleChanged || switchCallback == sc2.a_4.a()) {
				// The switch's checked value is dropped: onSwitchChange only invokes onToggle,
				// which ServerItem has already bound to this server.
				switchCallback = (Function1<Boolean, Unit>) checked -> onSwitchChange(onToggle, (boolean) checked);
				composer.N(switchCallback);
			}
			ToggleSwitchKt.ToggleSwitch(enabled, (Function1) switchCallback, null, null, false, composer, 0, 28);
			// The flag is read once here and passed to ActionMenu as its visibility; the select,
			// delete and dismiss callbacks below all set it back to false.
			boolean menuVisible = readFlag(menuExpanded);
			String selectLabel = b0b.a(Strings.menu_select, composer, 0);
			boolean selectChanged = composer.W(onSelect);
			Object selectCallback = composer.f();
			if (selectChanged || selectCallback == sc2.a_4.a()) {
				// Select and delete clear the menu flag before running their action, so the flag
				// is already false even if the action throws.
				selectCallback = (Function0<Unit>) () -> closeMenuAndSelect(onSelect, menuExpanded);
				composer.N(selectCallback);
			}
			Function0 selectAction = (Function0) selectCallback;
			DropdownMenuItemData selectItem = new DropdownMenuItemData(selectLabel, false, false, selectAction, null,
					null, null, 118, null);
			String deleteLabel = b0b.a(Strings.menu_delete, composer, 0);
			boolean deleteChanged = composer.W(onDelete);
			Object deleteCallback = composer.f();
			if (deleteChanged || deleteCallback == sc2.a_4.a()) {
				deleteCallback = (Function0<Unit>) () -> closeMenuAndDelete(onDelete, menuExpanded);
				composer.N(deleteCallback);
			}
			// Fixed order, select then delete, placed in a single MenuGroup.
			DropdownMenuItemData[] menuItems = new DropdownMenuItemData[2];
			menuItems[0] = selectItem;
			Function0 deleteAction = (Function0) deleteCallback;
			menuItems[1] = new DropdownMenuItemData(deleteLabel, false, false, deleteAction, null, null, null, 118,
					null);
			List itemList = CollectionsKt.listOf(menuItems);
			List groups = CollectionsKt.listOf(new MenuGroup(itemList, false, 2, null));
			// Dismiss has no input to compare, so it is built only while the slot is empty and
			// reused afterwards; it captures only menuExpanded, which McpServerCard keeps across
			// passes.
			Object dismissCallback = composer.f();
			if (dismissCallback == sc2.a_4.a()) {
				dismissCallback = (Function0<Unit>) () -> closeMenu(menuExpanded);
				composer.N(dismissCallback);
			}
			ActionMenuKt.ActionMenu(menuVisible, groups, (Function0) dismissCallback, null, null, null, null, false,
					null, 0.0F, false, null, false, composer, 384, 0, 8184);
			// The two U() calls close the menu box and then the outer row, matching the s() calls
			// that opened them.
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

	/**
	 * Adapts the switch's one-argument callback to onToggle's no-argument form; checked is not
	 * used.
	 */
	public static final Unit onSwitchChange(Function0 onToggle, boolean checked) {
		onToggle.invoke();
		return Unit.INSTANCE;
	}

	/**
	 * Clears the menu flag, then runs the select action.
	 */
	public static final Unit closeMenuAndSelect(Function0 onSelect, xc7 menuExpanded) {
		writeFlag(menuExpanded, false);
		onSelect.invoke();
		return Unit.INSTANCE;
	}

	/**
	 * Clears the menu flag, then runs the delete action.
	 */
	public static final Unit closeMenuAndDelete(Function0 onDelete, xc7 menuExpanded) {
		writeFlag(menuExpanded, false);
		onDelete.invoke();
		return Unit.INSTANCE;
	}

	/**
	 * Dismiss handler for ActionMenu: hides the menu without running any action.
	 */
	public static final Unit closeMenu(xc7 menuExpanded) {
		writeFlag(menuExpanded, false);
		return Unit.INSTANCE;
	}

	/**
	 * Draws a small colored dot followed by a one-line label. Both come from one (color, label)
	 * Pair, chosen first by the enabled flag and then by connection status.
	 */
	public static final void McpStatusLine(McpConnectionState connection, boolean isEnabled, sc2 composer,
			int changed, int defaults) {
		int dirty = changed;
		sc2 restartComposer = composer.q(-1716576558);
		// Two bits per parameter: bits 1-2 for connection (4 when W reports a change, 2 when not)
		// and bits 4-5 for isEnabled (32 or 16 via c). Bits the caller already set are kept and
		// not checked again.
		if ((changed & 6) == 0) {
			dirty = (restartComposer.W(connection) ? 4 : 2) | changed;
		}
		// Bit 2 of defaults means isEnabled was omitted: both of its bits are set (0x30), and the
		// body replaces the value with true.
		int enabledDefault = defaults & 2;
		if (enabledDefault != 0) {
			dirty |= 0x30;
		} else if ((changed & 0x30) == 0) {
			dirty |= restartComposer.c(isEnabled) ? 32 : 16;
		}
		// 0x13 keeps bit 0 and the "same" bits of both parameters. With connection same (2) and
		// enabled same (16), 18 & 0x13 = 18, so G may skip. If connection changed, 4|16 = 20 gives
		// 16, and the body runs. A defaulted isEnabled with an unchanged connection, 2|0x30, also
		// gives 18.
		if (restartComposer.G((dirty & 0x13) != 18, dirty & 1)) {
			if (enabledDefault != 0) {
				isEnabled = true;
			}
			if (zc2.k()) {
				zc2.n(-1716576558, dirty, -1,
						"com.example.lspilot.ui.screen.extensions.McpStatusLine (McpLocalTab.kt:296)");
			}
			Pair pair;
			// Checked first, so a disabled server reads as disabled even when its connection is
			// CONNECTED or ERROR. It uses the dimmed I() color passed through hl1.l with 0.6F.
			if (!isEnabled) {
				restartComposer.X(-362625957);
				pair = TuplesKt.to(
						hl1.h(hl1.l(f77.a_4.a(restartComposer, f77.b).I(), 0.6F, 0.0F, 0.0F, 0.0F, 14, null)),
						b0b.a(Strings.mcp_status_disabled, restartComposer, 0));
				restartComposer.M();
			} else if (connection == null) {
				restartComposer.X(-362621635);
				pair = TuplesKt.to(
						hl1.h(hl1.l(f77.a_4.a(restartComposer, f77.b).I(), 0.6F, 0.0F, 0.0F, 0.0F, 14, null)),
						b0b.a(Strings.mcp_status_not_connected, restartComposer, 0));
				restartComposer.M();
			} else if (connection.getStatus() == ConnectionStatus.CONNECTING) {
				restartComposer.X(-362616553);
				pair = TuplesKt.to(hl1.h(f77.a_4.a(restartComposer, f77.b).L()),
						b0b.a(Strings.mcp_status_connecting, restartComposer, 0));
				restartComposer.M();
			} else if (connection.getStatus() == ConnectionStatus.CONNECTED) {
				restartComposer.X(-362612300);
				pair = TuplesKt.to(hl1.h(jl1.d(4282240875L)),
						b0b.a(Strings.mcp_status_connected, restartComposer, 0));
				restartComposer.M();
			} else if (connection.getStatus() == ConnectionStatus.ERROR) {
				restartComposer.X(-362606590);
				hl1 errorColor = hl1.h(f77.a_4.a(restartComposer, f77.b).o());
				String message = connection.getErrorMessage();
				if (message == null || StringsKt.isBlank(message)) {
					message = null;
				}
				if (message == null) {
					restartComposer.X(-362604452);
					message = b0b.a(Strings.mcp_status_error, restartComposer, 0);
				} else {
					restartComposer.X(-362605909);
				}
				restartComposer.M();
				pair = TuplesKt.to(errorColor, message);
				restartComposer.M();
			} else {
				restartComposer.X(-362602467);
				pair = TuplesKt.to(
						hl1.h(hl1.l(f77.a_4.a(restartComposer, f77.b).I(), 0.6F, 0.0F, 0.0F, 0.0F, 14, null)),
						b0b.a(Strings.mcp_status_not_connected, restartComposer, 0));
				restartComposer.M();
			}
			// hl1.h wrapped the color so it could sit in the Pair; v() reads it back as the long
			// used for both the dot and the label.
			long color = ((hl1) pair.component1()).v();
			String label = (String) pair.component2();
			rc.c centerVertically = rc.a_4.i();
			j87.a modifierCompanion = j87.a_4;
			uz6 rowPolicy = el9.b(vv.a.h(), centerVertically, restartComposer, 48);
			int rowKeyHash = Long.hashCode(gb2.b(restartComposer, 0));
			de2 rowLocals = restartComposer.J();
			j87 rowMaterialized = kc2.e(restartComposer, modifierCompanion);
			fc2.a node = fc2.h1;
			Function0 rowFactory = node.b();
			if (restartComposer.v() == null) {
				gb2.d();
			}
			restartComposer.s();
			if (restartComposer.n()) {
				restartComposer.z(rowFactory);
			} else {
				restartComposer.L();
			}
			sc2 rowUpdater = qac.b(restartComposer);
			qac.e(rowUpdater, rowPolicy, node.d());
			qac.e(rowUpdater, rowLocals, node.f());
			qac.e(rowUpdater, rowKeyHash, node.c());
			qac.d(rowUpdater, node.a());
			qac.e(rowUpdater, rowMaterialized, node.e());
			il9 rowScope = il9.a;
			// status dot
			hk0.b(c30.d(id1.a(tfa.o(modifierCompanion, le3.n(6.0F)), ck9.f()), color, null, 2, null),
					restartComposer, 0);
			// 6-unit gap between the 6-unit dot and the label, which is size 11 and limited to one
			// line.
			epa.a(tfa.s(modifierCompanion, le3.n(6.0F)), restartComposer, 6);
			jmb.e(label, null, color, null, vpb.d(11), null, null, null, 0L, null, null, 0L, znb.a.b(), false, 1, 0,
					null, null, restartComposer, 24576, 24960, 241642);
			restartComposer.U();
			if (zc2.k()) {
				zc2.m();
			}
		} else {
			restartComposer.E();
		}
		// Registers a restart lambda that calls updateStatusLine with the same connection, the
		// resolved isEnabled, and the caller's changed and defaults. A restart therefore applies
		// the defaults the same way.
		qv9 scope = restartComposer.y();
		if (scope != null) {
			boolean enabledValue = isEnabled;
			scope.a((Function2<sc2, Integer, Unit>) (nextComposer, force) -> updateStatusLine(connection,
					enabledValue, changed, defaults, nextComposer, force));
		}
	}

	/**
	 * Maps the two transport constants to fixed labels. Any other value goes to av2.a() before the
	 * null return. A null transport throws NullPointerException at the enum switch.
	 */
	public static final String transportLabel(McpTransport transport) {
		switch (transport) {
			case SSE:
				return "SSE";
			case STREAMABLE_HTTP:
				return "Streamable HTTP";
			default:
				av2.a();
				return null;
		}
	}

	/**
	 * List area inside the refresh container, moved back up by statsRowHeight and padded so
	 * content clears the stats row and the bottom navigation. Example: statsRowHeight 56 and
	 * bottomNavHeight 80 give a kt7.e shift of -56, top padding 68 and bottom padding 168.
	 */
	public static Unit McpLocalTabBody(float statsRowHeight, fn7 bgGradient, float bottomNavHeight, List servers,
			Map connections, Function1 onSelect, Function1 onToggle, Function1 onDelete, Function1 onConnect,
			sc2 composer, int changed) {
		if (composer.G((changed & 3) != 2, changed & 1)) {
			if (zc2.k()) {
				zc2.n(2011475738, changed, -1,
						"com.example.lspilot.ui.screen.extensions.McpLocalTabContent.<anonymous> (McpLocalTab.kt:97)");
			}
			j87 modifierCompanion = j87.a_4;
			// Uses the negated height in the same kt7.e call that McpLocalTabContent gives
			// +statsRowHeight. The gradient modifier is chained only when bgGradient is non-null;
			// otherwise the plain modifierCompanion is chained.
			j87 listModifier = b38.o(kt7.e(tfa.f(modifierCompanion, 0.0F, 1, null), 0.0F, le3.n(-statsRowHeight), 1,
					null), le3.n(12.0F), 0.0F, 2, null)
					.c(bgGradient != null ? jn7.b(modifierCompanion, bgGradient, null, 2, null) : modifierCompanion);
			rc.b centerHorizontally = rc.a_4.g();
			// Top padding is statsRowHeight + 12 and bottom padding is bottomNavHeight + 88; the
			// first and third values take their defaults via mask 5.
			e38 contentPadding = b38.i(0.0F, le3.n(statsRowHeight + le3.n(12.0F)), 0.0F,
					le3.n(bottomNavHeight + le3.n(88.0F)), 5, null);
			// The non-short-circuit | runs every comparison on each pass: l for the list, the map
			// and the callbacks, W for the rest. A change in any input rebuilds the list-content
			// lambda.
			boolean inputsChanged = composer.l(servers) | composer.l(connections) | composer.W(onSelect)
					| composer.W(onToggle) | composer.W(onDelete) | composer.W(onConnect);
			Object listContent = composer.f();
			if (inputsChanged || listContent == sc2.a_4.a()) {
				Function1 content = (Function1<b66, Unit>) listScope -> buildServerList(servers, connections, onSelect,
						onToggle, onDelete, onConnect, listScope);
				composer.N(content);
				listContent = content;
			}
			t16.c(listModifier, null, contentPadding, false, null, centerHorizontally, null, false, null,
					(Function1) listContent, composer, 196608, 474);
			if (zc2.k()) {
				zc2.m();
			}
		} else {
			composer.E();
		}
		return Unit.INSTANCE;
	}

	/**
	 * Restart entry for McpStatusLine. v59.a(changed | 1) sets bit 0, which reaches G as dirty &
	 * 1; force is not used.
	 */
	public static Unit updateStatusLine(McpConnectionState connection, boolean isEnabled, int changed, int defaults,
			sc2 composer, int force) {
		McpStatusLine(connection, isEnabled, composer, v59.a(changed | 1), defaults);
		return Unit.INSTANCE;
	}

	/**
	 * Restart entry for McpLocalTabContent. Bit 0 is forced only on changed; changedHigh goes
	 * through v59.a unchanged, and defaults is passed again so omitted parameters resolve the same
	 * way.
	 */
	public static Unit updateLocalTabContent(List servers, Map connections, Function1 onSelect, Function1 onToggle,
			Function1 onDelete, Function1 onConnect, j87 modifier, boolean isEnabled, Function0 onRefresh,
			float statsRowHeight, float bottomNavHeight, fn7 bgGradient, int changed, int changedHigh, int defaults,
			sc2 composer, int force) {
		McpLocalTabContent(servers, connections, onSelect, onToggle, onDelete, onConnect, modifier, isEnabled,
				onRefresh, statsRowHeight, bottomNavHeight, bgGradient, composer, v59.a(changed | 1),
				v59.a(changedHigh), defaults);
		return Unit.INSTANCE;
	}

	/**
	 * Restart entry for McpServerCard with the captured arguments and bit 0 set on changed.
	 */
	public static Unit updateServerCard(McpLocalUiState server, McpConnectionState connection, Function0 onSelect,
			Function0 onToggle, Function0 onDelete, Function0 onConnect, int changed, sc2 composer, int force) {
		McpServerCard(server, connection, onSelect, onToggle, onDelete, onConnect, composer, v59.a(changed | 1));
		return Unit.INSTANCE;
	}

	/**
	 * Top-level tab. It builds two change words: dirty covers the first ten parameters, and
	 * dirtyHigh covers bottomNavHeight and bgGradient. It then resolves the six optional
	 * parameters flagged in defaults and wraps McpLocalTabBody in RefreshContainer with four
	 * refresh hints.
	 */
	public static final void McpLocalTabContent(List servers, Map connections, Function1 onSelect, Function1 onToggle,
			Function1 onDelete, Function1 onConnect, j87 modifier, boolean isEnabled, Function0 onRefresh,
			float statsRowHeight, float bottomNavHeight, fn7 bgGradient, sc2 composer, int changed, int changedHigh,
			int defaults) {
		int dirty = changed;
		sc2 restartComposer = composer.q(1674381107);
		// Each parameter has a 3-bit slot starting at bit 1 (6, 0x30, 0x180, …); the lower bit of
		// a pair means unchanged, the upper bit means changed.
		if ((changed & 6) == 0) {
			dirty = (restartComposer.l(servers) ? 4 : 2) | changed;
		}
		if ((changed & 0x30) == 0) {
			dirty |= restartComposer.l(connections) ? 32 : 16;
		}
		if ((changed & 0x180) == 0) {
			dirty |= restartComposer.l(onSelect) ? 256 : 128;
		}
		if ((changed & 0xc00) == 0) {
			dirty |= restartComposer.l(onToggle) ? 2048 : 1024;
		}
		if ((changed & 0x6000) == 0) {
			dirty |= restartComposer.l(onDelete) ? 16384 : 8192;
		}
		if ((0x30000 & changed) == 0) {
			dirty |= restartComposer.l(onConnect) ? 131072 : 65536;
		}
		// defaults bits 0x40 to 0x800 mark omitted parameters seven to twelve. Their defaults are:
		// modifier j87.a_4, isEnabled false, onRefresh a remembered no-op, both heights 0, and
		// bgGradient null. A defaulted parameter gets both its bits set and is not compared.
		int modifierDefault = defaults & 0x40;
		if (modifierDefault != 0) {
			dirty |= 0x180000;
		} else if ((changed & 0x180000) == 0) {
			dirty |= restartComposer.W(modifier) ? 1048576 : 524288;
		}
		int enabledDefault = defaults & 0x80;
		if (enabledDefault != 0) {
			dirty |= 0xc00000;
		} else if ((changed & 0xc00000) == 0) {
			dirty |= restartComposer.c(isEnabled) ? 8388608 : 4194304;
		}
		int refreshDefault = defaults & 0x100;
		if (refreshDefault != 0) {
			dirty |= 0x6000000;
		} else if ((changed & 0x6000000) == 0) {
			dirty |= restartComposer.l(onRefresh) ? 67108864 : 33554432;
		}
		int topDefault = defaults & 0x200;
		if (topDefault != 0) {
			dirty |= 0x30000000;
		} else if ((changed & 0x30000000) == 0) {
			dirty |= restartComposer.g(statsRowHeight) ? 536870912 : 268435456;
		}
		// bottomNavHeight is the eleventh parameter, so its bits start over in dirtyHigh at bits
		// 1-2, with bgGradient at bits 4-5.
		int bottomDefault = defaults & 0x400;
		int dirtyHigh;
		if (bottomDefault != 0) {
			dirtyHigh = changedHigh | 6;
		} else if ((changedHigh & 6) == 0) {
			dirtyHigh = changedHigh | (restartComposer.g(bottomNavHeight) ? 4 : 2);
		} else {
			dirtyHigh = changedHigh;
		}
		int gradientDefault = defaults & 0x800;
		if (gradientDefault != 0) {
			dirtyHigh |= 0x30;
		} else if ((changedHigh & 0x30) == 0) {
			dirtyHigh |= restartComposer.l(bgGradient) ? 32 : 16;
		}
		j87 modifierValue;
		fn7 gradientValue;
		Function0 refreshValue;
		// 0x12492493 keeps bit 0 plus the "same" bit of each of the ten parameters, and 306783378
		// is all ten reporting same. Skipping is possible only when that holds and dirtyHigh &
		// 0x13 also equals 18.
		if (restartComposer.G((dirty & 0x12492493) != 306783378 || (dirtyHigh & 0x13) != 18, dirty & 1)) {
			if (modifierDefault != 0) {
				modifierValue = j87.a_4;
			} else {
				modifierValue = modifier;
			}
			if (enabledDefault != 0) {
				isEnabled = false;
			}
			// The default refresh is remembered once, so its identity stays fixed across passes
			// and does not count as a change to RefreshContainer.
			if (refreshDefault != 0) {
				Object remembered = restartComposer.f();
				if (remembered == sc2.a_4.a()) {
					remembered = (Function0<Unit>) () -> emptyRefresh();
					restartComposer.N(remembered);
				}
				refreshValue = (Function0) remembered;
			} else {
				refreshValue = onRefresh;
			}
			if (topDefault != 0) {
				statsRowHeight = le3.n(0.0F);
			}
			if (bottomDefault != 0) {
				bottomNavHeight = le3.n(0.0F);
			}
			if (gradientDefault != 0) {
				gradientValue = null;
			} else {
				gradientValue = bgGradient;
			}
			if (zc2.k()) {
				zc2.n(1674381107, dirty, dirtyHigh,
						"com.example.lspilot.ui.screen.extensions.McpLocalTabContent (McpLocalTab.kt:80)");
			}
			RefreshContainerState containerState = RefreshContainerKt.rememberRefreshContainerState(restartComposer,
					0);
			// Four localized hints passed to RefreshContainer as one list, in this order.
			List hints = CollectionsKt.listOf(new String[]{b0b.a(Strings.refresh_hint_first, restartComposer, 0),
					b0b.a(Strings.refresh_hint_second, restartComposer, 0),
					b0b.a(Strings.refresh_hint_third, restartComposer, 0),
					b0b.a(Strings.refresh_hint_fourth, restartComposer, 0)});
			// The container takes the kt7.e shift of statsRowHeight, which McpLocalTabBody undoes
			// with the negated value and turns into top padding.
			j87 containerModifier = kt7.e(tfa.f(modifierValue, 0.0F, 1, null), 0.0F, statsRowHeight, 1, null);
			// Copies to locals so the body lambda captures the resolved values rather than the
			// parameters.
			float topPadding = statsRowHeight;
			fn7 gradient = gradientValue;
			float bottomPadding = bottomNavHeight;
			// dirty >> 21 & 0x7e moves isEnabled's bits (22-23) to 1-2 and onRefresh's bits
			// (25-26) to 4-5, the slots of RefreshContainer's first two parameters.
			// RefreshContainerState.$stable << 9 is OR-ed in as well.
			RefreshContainerKt.RefreshContainer(isEnabled, refreshValue, containerModifier, containerState, null,
					null, 0L, 0.0F, hints, null,
					w22.d(2011475738, true,
							(Function2<sc2, Integer, Unit>) (bodyComposer, bodyChanged) -> McpLocalTabBody(topPadding,
									gradient, bottomPadding, servers, connections, onSelect, onToggle, onDelete,
									onConnect, bodyComposer, bodyChanged),
							restartComposer, 54),
					restartComposer, dirty >> 21 & 0x7e | RefreshContainerState.$stable << 9, 6, 752);
			if (zc2.k()) {
				zc2.m();
			}
		} else {
			// When skipped, the unresolved arguments are captured for the restart lambda; defaults
			// goes with them and is applied again when the lambda runs.
			restartComposer.E();
			refreshValue = onRefresh;
			gradientValue = bgGradient;
			modifierValue = modifier;
		}
		qv9 scope = restartComposer.y();
		if (scope != null) {
			j87 modifierArg = modifierValue;
			boolean enabledArg = isEnabled;
			Function0 refreshArg = refreshValue;
			float topArg = statsRowHeight;
			float bottomArg = bottomNavHeight;
			fn7 gradientArg = gradientValue;
			scope.a((Function2<sc2, Integer, Unit>) (nextComposer, force) -> updateLocalTabContent(servers,
					connections, onSelect, onToggle, onDelete, onConnect, modifierArg, enabledArg, refreshArg, topArg,
					bottomArg, gradientArg, changed, changedHigh, defaults, nextComposer, force));
		}
	}

	/**
	 * Default refresh action; does nothing.
	 */
	public static final Unit emptyRefresh() {
		return Unit.INSTANCE;
	}

	/**
	 * Fills the list scope: one fixed empty-state item when servers is empty, otherwise one keyed
	 * item per server.
	 */
	public static final Unit buildServerList(List servers, Map connections, Function1 onSelect, Function1 onToggle,
			Function1 onDelete, Function1 onConnect, b66 listScope) {
		if (servers.isEmpty()) {
			b66.a(listScope, null, null, McpLocalTabSingletons.INSTANCE.getEmptyItem(), 3, null);
		}
		// Per-iteration locals give each item lambda its own captured references; the assignments
		// after b66.a write the same values back.
		for (McpLocalUiState server : (List<McpLocalUiState>) servers) {
			Map serverConnections = connections;
			String key = server.getName();
			Function1 selectHandler = onSelect;
			Function1 toggleHandler = onToggle;
			Function1 deleteHandler = onDelete;
			Function1 connectHandler = onConnect;
			// Each item is keyed by server.getName(), the same string ServerItem uses to look up
			// the server's connection.
			b66.a(listScope, key, null,
					w22.b(-853358243, true,
							(Function3<w16, sc2, Integer, Unit>) (itemScope, itemComposer, itemChanged) -> ServerItem(
									server, serverConnections, selectHandler, toggleHandler, deleteHandler,
									connectHandler, itemScope, itemComposer, (int) itemChanged)),
					2, null);
			connections = serverConnections;
			onSelect = selectHandler;
			onToggle = toggleHandler;
			onDelete = deleteHandler;
			onConnect = connectHandler;
		}
		return Unit.INSTANCE;
	}

	/**
	 * One list row: finds this server's connection, binds the four Function1 handlers to the
	 * server as Function0 callbacks, and draws McpServerCard.
	 */
	public static final Unit ServerItem(McpLocalUiState server, Map connections, Function1 onSelect,
			Function1 onToggle, Function1 onDelete, Function1 onConnect, w16 itemScope, sc2 composer, int changed) {
		if (composer.G((changed & 0x11) != 16, changed & 1)) {
			if (zc2.k()) {
				zc2.n(-853358243, changed, -1,
						"com.example.lspilot.ui.screen.extensions.McpLocalTabContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (McpLocalTab.kt:143)");
			}
			// A name missing from connections yields a null connection, which McpStatusLine shows
			// as not connected and which gives the badge no live tool count.
			McpConnectionState connection = (McpConnectionState) connections.get(server.getName());
			// Each bound callback captures the server, so it is rebuilt when either the handler or
			// the server object changes.
			boolean selectChanged = composer.W(onSelect) | composer.l(server);
			Object selectCallback = composer.f();
			if (selectChanged || selectCallback == sc2.a_4.a()) {
				selectCallback = (Function0<Unit>) () -> selectServer(onSelect, server);
				composer.N(selectCallback);
			}
			Function0 selectAction = (Function0) selectCallback;
			boolean toggleChanged = composer.W(onToggle) | composer.l(server);
			Object toggleCallback = composer.f();
			if (toggleChanged || toggleCallback == sc2.a_4.a()) {
				toggleCallback = (Function0<Unit>) () -> toggleServer(onToggle, server);
				composer.N(toggleCallback);
			}
			Function0 toggleAction = (Function0) toggleCallback;
			boolean deleteChanged = composer.W(onDelete) | composer.l(server);
			Object deleteCallback = composer.f();
			if (deleteChanged || deleteCallback == sc2.a_4.a()) {
				deleteCallback = (Function0<Unit>) () -> deleteServer(onDelete, server);
				composer.N(deleteCallback);
			}
			Function0 deleteAction = (Function0) deleteCallback;
			boolean connectChanged = composer.W(onConnect) | composer.l(server);
			Object connectCallback = composer.f();
			if (connectChanged || connectCallback == sc2.a_4.a()) {
				connectCallback = (Function0<Unit>) () -> connectServer(onConnect, server);
				composer.N(connectCallback);
			}
			McpServerCard(server, connection, selectAction, toggleAction, deleteAction, (Function0) connectCallback,
					composer, 0);
			if (zc2.k()) {
				zc2.m();
			}
		} else {
			composer.E();
		}
		return Unit.INSTANCE;
	}

	public static final Unit selectServer(Function1 onSelect, McpLocalUiState server) {
		onSelect.invoke(server);
		return Unit.INSTANCE;
	}

	public static final Unit toggleServer(Function1 onToggle, McpLocalUiState server) {
		onToggle.invoke(server);
		return Unit.INSTANCE;
	}

	public static final Unit deleteServer(Function1 onDelete, McpLocalUiState server) {
		onDelete.invoke(server);
		return Unit.INSTANCE;
	}

	public static final Unit connectServer(Function1 onConnect, McpLocalUiState server) {
		onConnect.invoke(server);
		return Unit.INSTANCE;
	}

	/**
	 * Card wrapper: owns the remembered menu flag and the localized fallback name, and passes the
	 * long-press and click actions to ClickableCard with McpServerCardContent as its content.
	 */
	public static final void McpServerCard(McpLocalUiState server, McpConnectionState connection, Function0 onSelect,
			Function0 onToggle, Function0 onDelete, Function0 onConnect, sc2 composer, int changed) {
		int dirty = changed;
		sc2 restartComposer = composer.q(-1729120066);
		if ((changed & 6) == 0) {
			dirty = (restartComposer.l(server) ? 4 : 2) | changed;
		}
		if ((changed & 0x30) == 0) {
			dirty |= restartComposer.W(connection) ? 32 : 16;
		}
		if ((changed & 0x180) == 0) {
			dirty |= restartComposer.l(onSelect) ? 256 : 128;
		}
		if ((changed & 0xc00) == 0) {
			dirty |= restartComposer.l(onToggle) ? 2048 : 1024;
		}
		if ((changed & 0x6000) == 0) {
			dirty |= restartComposer.l(onDelete) ? 16384 : 8192;
		}
		if ((0x30000 & changed) == 0) {
			dirty |= restartComposer.l(onConnect) ? 131072 : 65536;
		}
		// 0x12493 keeps bit 0 and the "same" bit of all six parameters, and 74898
		// (2+16+128+1024+8192+65536) means every parameter is unchanged; only then may G skip.
		if (restartComposer.G((0x12493 & dirty) != 74898, dirty & 1)) {
			if (zc2.k()) {
				zc2.n(-1729120066, dirty, -1,
						"com.example.lspilot.ui.screen.extensions.McpServerCard (McpLocalTab.kt:166)");
			}
			// The menu flag is created once by mma.i from Boolean.FALSE and kept in the slot, so
			// each card starts with its menu closed and keeps the value across passes.
			Object remembered = restartComposer.f();
			sc2.a composerCompanion = sc2.a_4;
			if (remembered == composerCompanion.a()) {
				remembered = mma.i(Boolean.FALSE, null, 2, null);
				restartComposer.N(remembered);
			}
			xc7 menuExpanded = (xc7) remembered;
			String defaultName = b0b.a(Strings.mcp_server_unnamed, restartComposer, 0);
			j87.a modifierCompanion = j87.a_4;
			uz6 boxPolicy = hk0.h(rc.a_4.o(), false);
			int boxKeyHash = Long.hashCode(gb2.b(restartComposer, 0));
			de2 boxLocals = restartComposer.J();
			j87 boxMaterialized = kc2.e(restartComposer, modifierCompanion);
			fc2.a node = fc2.h1;
			String cardDefaultName = defaultName;
			Function0 boxFactory = node.b();
			if (restartComposer.v() == null) {
				gb2.d();
			}
			restartComposer.s();
			if (restartComposer.n()) {
				restartComposer.z(boxFactory);
			} else {
				restartComposer.L();
			}
			sc2 boxUpdater = qac.b(restartComposer);
			qac.e(boxUpdater, boxPolicy, node.d());
			qac.e(boxUpdater, boxLocals, node.f());
			qac.e(boxUpdater, boxKeyHash, node.c());
			qac.d(boxUpdater, node.a());
			qac.e(boxUpdater, boxMaterialized, node.e());
			nk0 boxScope = nk0.a;
			// b38.q is given only the fourth padding value, 12; mask 7 leaves the first three at
			// their defaults. This spaces the cards apart.
			j87 cardModifier = b38.q(tfa.h(modifierCompanion, 0.0F, 1, null), 0.0F, 0.0F, 0.0F, le3.n(12.0F), 7,
					null);
			boolean menuVisible = readFlag(menuExpanded);
			// long press opens the actions menu
			Object longClick = restartComposer.f();
			if (longClick == composerCompanion.a()) {
				longClick = (Function0<Unit>) () -> showMenu(menuExpanded);
				restartComposer.N(longClick);
			}
			// Plain click runs onConnect and long press runs the remembered showMenu. 0x1c00000 &
			// dirty << 6 moves onConnect's bits 16-17 to 22-23, the slot of ClickableCard's eighth
			// parameter, where onConnect is passed.
			ClickableCardKt.ClickableCard(cardModifier, 0.0F, null, null, null, true, menuVisible, onConnect,
					(Function0) longClick,
					w22.d(-1123198278, true,
							(Function3<ux1, sc2, Integer, Unit>) (cardScope, cardComposer,
									cardChanged) -> McpServerCardContent(server, connection, cardDefaultName, onToggle,
											onSelect, onDelete, menuExpanded, cardScope, cardComposer,
											(int) cardChanged),
							restartComposer, 54),
					restartComposer, 0x1c00000 & dirty << 6 | 0x36030006, 30);
			restartComposer.U();
			if (zc2.k()) {
				zc2.m();
			}
		} else {
			restartComposer.E();
		}
		// Registers the restart lambda with the caller's changed, so updateServerCard forces bit 0
		// and rebuilds the dirty bits.
		qv9 scope = restartComposer.y();
		if (scope != null) {
			scope.a((Function2<sc2, Integer, Unit>) (nextComposer, force) -> updateServerCard(server, connection,
					onSelect, onToggle, onDelete, onConnect, changed, nextComposer, force));
		}
	}
}
