package unnamed

fun ProviderListContent(
    xc: xc7<ErrorState?>,
    sc: sc2,
    i: Int
) {
    var z = false
    if (sc.G((i and 3) != 2, i and 1)) {
        if (zc2.k()) {
            zc2.n(-1763708017, i, -1, "com.example.lspilot.ui.screen.aimodels.ProviderListScreen.<anonymous> (ProviderListScreen.kt:33)")
        }
        // z is true for any non-null ErrorState, Idle included, so showIdleState also sets it
        // while clearError resets it.
        if (getError(xc) != null) {
            z = true
        }
        val fw = getError(xc)
        val s = fw?.message()
        var o = sc.f()
        if (o == sc2.a.a()) {
            o = { clearError(xc) }
            sc.N(o)
        }
        ProviderEditBottomSheet.showProviderEditSheet(
            z,
            s,
            o as () -> Unit,
            sc,
            384
        )
        if (zc2.k()) {
            zc2.m()
        }
    } else {
        sc.E()
    }
}

fun restartProviderListScreen(i: Int, sc: sc2, i1: Int) {
    ProviderListScreen(sc, v59.a(i or 1))
}

fun ProviderListScreen(
    sc: sc2,
    i: Int
) {
    val sc1 = sc.q(-1831574669)
    if (sc1.G(i != 0, i and 1)) {
        if (zc2.k()) {
            zc2.n(-1831574669, i, -1, "com.example.lspilot.ui.screen.aimodels.ProviderListScreen (ProviderListScreen.kt:14)")
        }
        val viewModelStoreOwner = gg6.a.b(sc1, 6)
        if (viewModelStoreOwner == null) {
            PrimitiveErrors.fail("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            return
        }
        // Owners of type androidx.lifecycle.e supply their own creation extras; any other owner
        // gets yp2.b.c.
        val extras = if (viewModelStoreOwner is androidx.lifecycle.e) viewModelStoreOwner.getDefaultViewModelCreationExtras() else yp2.b.c
        val events = pjc.b(AppEvents::class, viewModelStoreOwner, null, null, extras, sc1, 0, 0) as AppEvents
        val bua1 = m74.b(events.uiState, null, null, null, sc1, 0, 7)
        val um = sc1.C(NavigationLocal.local()) as NavigationCallback
        // Remembered values are cached in the composer and rebuilt only when empty or their key changed
        var it = sc1.f()
        val composerCompanion = sc2.a
        if (it == composerCompanion.a()) {
            it = mma.i(null, null, 2, null)
            sc1.N(it)
        }
        val xc = it as xc7<ErrorState?>
        val unit = Unit
        // events is the key here: a new events instance rebuilds the refresh effect, select and
        // reload callbacks.
        val at = sc1.l(events)
        var it2 = sc1.f()
        if (at || it2 == composerCompanion.a()) {
            val effect: suspend (yo2) -> Unit = { events.refresh() }
            it2 = effect
            sc1.N(it2)
        }
        to3.g(unit, it2 as Function2<Any?, Any?, Any?>, sc1, 6)
        val state = getState(bua1)
        // Keyed on um, so navigateUp always calls the current NavigationCallback.
        val at2 = sc1.W(um)
        var it3 = sc1.f()
        if (at2 || it3 == composerCompanion.a()) {
            it3 = { navigateUp(um) }
            sc1.N(it3)
        }
        val fw2 = it3 as () -> Unit
        // These two callbacks have no key and only capture xc, so one instance serves every call.
        var it4 = sc1.f()
        if (it4 == composerCompanion.a()) {
            it4 = { showIdleState(xc) }
            sc1.N(it4)
        }
        val fw3 = it4 as () -> Unit
        var it5 = sc1.f()
        if (it5 == composerCompanion.a()) {
            it5 = { msg: String -> showErrorMessage(xc, msg) }
            sc1.N(it5)
        }
        val fw4 = it5 as (String) -> Unit
        val at3 = sc1.l(events)
        var it6 = sc1.f()
        if (at3 || it6 == composerCompanion.a()) {
            it6 = { id: String -> selectProvider(events, id) }
            sc1.N(it6)
        }
        val fw6 = it6 as (String) -> Unit
        val at4 = sc1.l(events)
        var it7 = sc1.f()
        if (at4 || it7 == composerCompanion.a()) {
            it7 = { reloadProviders(events) }
            sc1.N(it7)
        }
        ProviderListView.showProviderList(
            state,
            fw2,
            fw3,
            fw4,
            fw6,
            it7 as () -> Unit,
            w22.d(-1763708017, true, { composer: sc2, changed: Int -> ProviderListContent(xc, composer, changed) }, sc1, 54),
            sc1,
            1576320,
            0
        )
        if (zc2.k()) {
            zc2.m()
        }
    } else {
        sc1.E()
    }
    // Registers restartProviderListScreen, which runs this screen again with i.
    val scopeUpdate = sc1.y()
    scopeUpdate?.a { composer: sc2, changed: Int ->
        restartProviderListScreen(i, composer, changed)
    }
}

fun getState(bua1: bua<*>): ProviderListState {
    // Throws ClassCastException if the state value is not a ProviderListState.
    return bua1.value as ProviderListState
}

fun clearError(xc: xc7<ErrorState?>) {
    setError(xc, null)
}

fun getError(xc: xc7<ErrorState?>): ErrorState? {
    return xc.value
}

fun setError(xc: xc7<ErrorState?>, fw: ErrorState?) {
    xc.value = fw
}

fun navigateUp(um: NavigationCallback) {
    um.goBack()
}

fun showIdleState(xc: xc7<ErrorState?>) {
    setError(xc, ErrorState.Idle)
}

fun showErrorMessage(xc: xc7<ErrorState?>, msg: String) {
    setError(xc, ErrorState.Message(msg))
}

fun selectProvider(events: AppEvents, id: String) {
    events.select(id)
}

fun reloadProviders(events: AppEvents) {
    events.reload()
}
