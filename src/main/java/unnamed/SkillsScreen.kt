/*
 * Builds a two-page skills screen in Compose, with a page of user skills and a page of built-in
 * skills, plus dialogs for pulling, creating and deleting skills. All data comes from one
 * ModuleUiState collected from ModuleViewModel2. The composables only read that state and send
 * user actions back as view-model calls, so a change goes from the view model to the state and
 * then to recomposition. One PagerState links the top TabSelector, the HorizontalPager and the
 * floating buttons. Each dialog is composed only while its condition on the state holds, and the
 * dialogs keep no open or closed flag of their own.
 */
package unnamed

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.launch
import me.yun.lspilot.R
import top.yukonga.miuix.kmp.basic.ButtonDefaults
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.FloatingActionButton
import top.yukonga.miuix.kmp.basic.PullToRefresh
import top.yukonga.miuix.kmp.basic.Switch
import top.yukonga.miuix.kmp.basic.TextButton
import top.yukonga.miuix.kmp.basic.rememberPullToRefreshState

/**
 * Skills screen with two pages: locally installed skills and built-in skills.
 */
@Composable
fun SkillsScreen(
  viewModel: ModuleViewModel2 = viewModel(),
) {
  // The navigator is used only by the back arrow, which calls dismiss on it.
  val navigation = LocalNavigator.current
  // Collection follows the lifecycle, so the screen gets no new state while it is below STARTED
  // and catches up when it resumes.
  val state by viewModel.stateFlow.collectAsStateWithLifecycle()
  val containerColor = MaterialTheme.colorScheme.surface
  // The order of the labels fixes the page indices: 0 is the local page and 1 is the built-in
  // page, matching the checks on the page index and currentPage below.
  val labels = listOf(stringResource(R.string.skills_tab_local), stringResource(R.string.skills_tab_builtin))
  // The page count lambda reads labels.size, so the pager always has as many pages as the selector
  // has tabs, two here.
  val pagerState = rememberPagerState(pageCount = { labels.size })
  val scope = rememberCoroutineScope()
  // Only the horizontal sides of the system bar and cutout insets reach the Scaffold content; top
  // and bottom spacing comes from the Scaffold padding and is passed down to the lists.
  val windowInsets = WindowInsets.systemBars.union(WindowInsets.displayCutout).only(WindowInsetsSides.Horizontal)

  Scaffold(
      topBar = {
          Column(
              Modifier
                  .background(containerColor)
                  .windowInsetsPadding(
                      WindowInsets.systemBars.union(WindowInsets.displayCutout).only(WindowInsetsSides.Horizontal)
                  )
          ) {
            // The bar is transparent so the surface color painted on the surrounding Column shows
            // through it.
            AppTopBar(
                title = stringResource(R.string.skills_title),
                containerColor = Color.Transparent,
                navigationIcon = {
                  IconButton(onClick = { navigation.dismiss() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                  }
                },
                actions = {},
            )
            // Choosing a tab animates the shared pager in a coroutine, and the highlighted tab
            // comes from pagerState.currentPage, so a swipe in the pager also moves the highlight.
            TabSelector(
                labels,
                pagerState.currentPage,
                { index -> scope.launch { pagerState.animateScrollToPage(index) } },
                Modifier.padding(horizontal = 12.dp),
                TabSelectorDefaults.colors(
                    containerColor = MaterialTheme.colorScheme.surfaceContainer,
                    selectedColor = MaterialTheme.colorScheme.surface,
                ),
            )
            Spacer(Modifier.height(8.dp))
          }
      },
      floatingActionButton = {
        if (pagerState.currentPage == 0) {
          // The floating buttons exist only while the local page is current; on the built-in page
          // the slot is left empty.
          Column(
              Modifier.padding(end = 20.dp, bottom = 20.dp),
              verticalArrangement = Arrangement.spacedBy(16.dp),
              horizontalAlignment = Alignment.End,
          ) {
            // The download button calls setSelectedTab, and the add button calls beginEditing; the
            // dialogs further down open from the state flags showAddDialog and isEditing.
            FloatingActionButton(
                { viewModel.setSelectedTab() },
                containerColor = MaterialTheme.colorScheme.primary,
                shadowElevation = 0.dp,
            ) {
              Icon(Icons.Filled.Download, contentDescription = null)
            }
            FloatingActionButton(
                { viewModel.beginEditing() },
                containerColor = MaterialTheme.colorScheme.primary,
                shadowElevation = 0.dp,
            ) {
              Icon(Icons.Filled.Add, contentDescription = null)
            }
          }
        }
      },
      contentWindowInsets = windowInsets,
  ) { paddingValues ->
    val layoutDirection = LocalLayoutDirection.current
    // The top padding includes the top bar's height, which Material3 Scaffold adds to content
    // padding. The Box applies only the start and end sides, so each list can draw under the bar
    // and add this value as its own content padding.
    val topPadding = paddingValues.calculateTopPadding()
    val bottomPadding = paddingValues.calculateBottomPadding()
    Box(
        Modifier
            .fillMaxSize()
            .padding(
                start = paddingValues.calculateStartPadding(layoutDirection),
                end = paddingValues.calculateEndPadding(layoutDirection),
            )
    ) {
      // Each page builds its own empty NestedScrollConnection, which consumes nothing, so nested
      // scrolling passes through unchanged.
      HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
        if (page == 0) {
          // Tapping a card or its switch calls toggleModule. A delete request passes the skill's
          // name to setFilterText, and pull-to-refresh calls loadModules.
          SkillsLocalTab(
              state,
              topPadding,
              bottomPadding,
              remember { object : NestedScrollConnection {} },
              { viewModel.toggleModule(it) },
              { viewModel.setFilterText(it.skill.name) },
              { viewModel.loadModules() },
          )
        } else {
          // The built-in page gets only the built-in list and the refreshing flag, not the whole
          // state, and it has no delete callback.
          SkillsBuiltinTab(
              state.builtinModules,
              topPadding,
              bottomPadding,
              remember { object : NestedScrollConnection {} },
              { viewModel.toggleModule(it) },
              { viewModel.loadModules() },
              state.isRefreshing,
          )
        }
      }
    }

    // The dialog's tab change goes to setPosition, URL edits go to setMessage, and ZIP path edits
    // and picks go to setSubtitle. importError and importResult appear as its second error line
    // and its status line.
    if (state.showAddDialog) {
      PullSkillDialog(
          state.selectedTab,
          state.installUrl,
          state.importUri,
          state.isBusy,
          state.queryError,
          state.importError,
          state.importResult,
          { viewModel.setPosition(it) },
          { viewModel.setMessage(it) },
          { viewModel.setSubtitle(it) },
          {
            // Tab 0 pulls from a repository URL, the other tab installs a picked ZIP.
            if (state.selectedTab == 0) {
              viewModel.installModule()
            } else {
              viewModel.importModules()
            }
          },
          { viewModel.clearStatus() },
      )
    }
    // The create dialog shares queryError with the pull dialog, so whichever of the two is open
    // shows the same error text.
    if (state.isEditing) {
      CreateSkillDialog(
          state.title,
          state.queryError,
          { viewModel.setTitle(it) },
          { viewModel.submitQuery() },
          { viewModel.clearError() },
      )
    }
    // Reading removeTarget twice is consistent here because state is one snapshot for this
    // composition, so the non-null assertion matches the check just above.
    if (state.removeTarget != null) {
      DeleteSkillDialog(state.removeTarget!!, { viewModel.removeEntry() }, { viewModel.clearNotice() })
    }
  }
}

@Composable
fun CreateSkillDialog(
    name: String,
    error: String?,
    onNameChange: (String) -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
  // The density is read outside the dialog and provided again inside it, so the dialog content
  // uses the same density as the screen that opened it.
  val density = LocalDensity.current
  AppDialog(
      show = true,
      title = stringResource(R.string.create_skill_title),
      onDismissRequest = onDismiss,
      dismissOnClickOutside = true,
  ) {
    CompositionLocalProvider(LocalDensity provides density) {
      Column {
        Text(
            stringResource(R.string.create_skill_message),
            Modifier.padding(bottom = 12.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 13.sp,
        )
        // The field is controlled: it shows only the name passed in, and each edit must come back
        // through onNameChange to change it.
        AppTextField(
            name,
            onNameChange,
            Modifier.fillMaxWidth(),
            label = stringResource(R.string.create_skill_name_hint),
            singleLine = true,
        )
        // The error appears only when it is non-null, and the 6 dp spacer goes with it, so no gap
        // is left when there is no error.
        if (error != null) {
          Spacer(Modifier.height(6.dp))
          Text(error, color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
        }
        Spacer(Modifier.height(12.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
          TextButton(stringResource(R.string.cancel), onDismiss, Modifier.weight(1f))
          // Create stays disabled while the name is empty or only whitespace, so onConfirm never
          // fires for a blank name.
          TextButton(
              stringResource(R.string.create_skill_confirm),
              onConfirm,
              Modifier.weight(1f),
              enabled = name.isNotBlank(),
              colors = ButtonDefaults.textButtonColorsPrimary(),
          )
        }
      }
    }
  }
}

@Composable
fun DeleteSkillDialog(
    name: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
  val density = LocalDensity.current
  AppDialog(
      show = true,
      title = stringResource(R.string.delete_skill_title),
      onDismissRequest = onDismiss,
      dismissOnClickOutside = true,
  ) {
    CompositionLocalProvider(LocalDensity provides density) {
      Column {
        // The skill name is put into the formatted message string, so the user sees which skill
        // will be deleted.
        Text(
            stringResource(R.string.delete_skill_message, name),
            Modifier.padding(bottom = 12.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 13.sp,
        )
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
          TextButton(stringResource(R.string.cancel), onDismiss, Modifier.weight(1f))
          TextButton(
              stringResource(R.string.delete),
              onConfirm,
              Modifier.weight(1f),
              colors = ButtonDefaults.textButtonColorsPrimary(),
          )
        }
      }
    }
  }
}

@Composable
fun StandardFormRow(label: String, example: String) {
  // Draws a bullet, the bold label, and the example put into the formatted example string, all in
  // one row.
  Row(Modifier.padding(bottom = 4.dp)) {
    Text("\u00b7 ", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
    Text(
        label,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
    )
    Text(
        stringResource(R.string.pull_skill_format_example, example),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 12.sp,
    )
  }
}

@Composable
fun PullSkillDialog(
    tab: Int,
    url: String,
    zipPath: String,
    pulling: Boolean,
    error: String?,
    pullError: String?,
    pullStatus: String?,
    onTabChange: (Int) -> Unit,
    onUrlChange: (String) -> Unit,
    onZipPathChange: (String) -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
  val density = LocalDensity.current
  // The URL is classified again only when its text changes. The result drives both the hint below
  // the field and whether the GitHub pull can be confirmed.
  val kind = remember(url) { SkillManager.classifyRepoUrl(url) }
  // GetContent gives null when the picker is cancelled, so a cancel leaves the path as it was. A
  // chosen URI goes through the same callback as typed text and replaces it.
  val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
    if (uri != null) {
      onZipPathChange(uri.toString())
    }
  }

  AppDialog(
      show = true,
      title = stringResource(R.string.pull_skill_title),
      onDismissRequest = onDismiss,
      dismissOnClickOutside = true,
  ) {
    CompositionLocalProvider(LocalDensity provides density) {
      Column {
        // The dialog's own tab index comes from the caller and each change goes back through
        // onTabChange, so which mode is open lives in the view-model state.
        TabSelector(
            listOf(stringResource(R.string.pull_tab_github), stringResource(R.string.skills_tab_local)),
            tab,
            onTabChange,
            Modifier.fillMaxWidth(),
            TabSelectorDefaults.colors(
                containerColor = MaterialTheme.colorScheme.surfaceContainer,
                selectedColor = MaterialTheme.colorScheme.surface,
            ),
        )
        Spacer(Modifier.height(8.dp))
        // Tab 0 shows the repository URL form; any other index shows the ZIP form.
        if (tab == 0) {
          Text(
              stringResource(R.string.pull_skill_github_description),
              Modifier.padding(bottom = 8.dp),
              color = MaterialTheme.colorScheme.onSurfaceVariant,
              fontSize = 13.sp,
          )
          // The three example rows show the shapes of link that the form describes: a file link, a
          // folder link, and a bare repository link.
          StandardFormRow(stringResource(R.string.pull_skill_format_file), "github.com/owner/repo/blob/branch/.../SKILL.md")
          StandardFormRow(stringResource(R.string.pull_skill_format_folder), "github.com/owner/repo/tree/branch/path")
          StandardFormRow(stringResource(R.string.pull_skill_format_repo), "github.com/owner/repo")
          Spacer(Modifier.height(8.dp))
          AppTextField(
              url,
              onUrlChange,
              Modifier.fillMaxWidth(),
              label = stringResource(R.string.pull_skill_url_hint),
              singleLine = true,
            )
          // For an INVALID kind the hint is null while the field is blank, so an empty field shows
          // no error. For example, "abc" gives the invalid text and an empty string gives none.
          val hint = when (kind) {
            RepoUrlKind.SINGLE -> stringResource(R.string.pull_skill_kind_single)
            RepoUrlKind.WHOLE_REPO -> stringResource(R.string.pull_skill_kind_whole_repo)
            RepoUrlKind.INVALID -> if (url.isNotBlank()) {
              stringResource(R.string.pull_skill_kind_invalid)
            } else {
              null
            }
          }
          // Only the invalid hint uses the error color; the single and whole-repository hints use
          // the muted text color.
          if (hint != null) {
            Spacer(Modifier.height(6.dp))
            Text(
                hint,
                color = if (kind == RepoUrlKind.INVALID) {
                  MaterialTheme.colorScheme.error
                } else {
                  MaterialTheme.colorScheme.onSurfaceVariant
                },
                fontSize = 12.sp,
            )
          }
        } else {
          Text(
              stringResource(R.string.pull_skill_zip_description),
              Modifier.padding(bottom = 6.dp),
              color = MaterialTheme.colorScheme.onSurfaceVariant,
              fontSize = 13.sp,
          )
          Row(
              Modifier.fillMaxWidth(),
              horizontalArrangement = Arrangement.spacedBy(8.dp),
              verticalAlignment = Alignment.CenterVertically,
          ) {
            // The field takes the rest of the row's width next to the pick button and can also be
            // edited by hand.
            AppTextField(
                zipPath,
                onZipPathChange,
                Modifier.weight(1f),
                label = stringResource(R.string.pull_skill_zip_path_hint),
                singleLine = true,
                )
            // The picker is limited to the application/zip MIME type.
            TextButton(stringResource(R.string.pull_skill_pick_zip), { launcher.launch("application/zip") })
          }
        }
        // Up to three message lines can show at once: the query error, the pull or import error,
        // and a status line in the tertiary color.
        if (error != null) {
          Spacer(Modifier.height(6.dp))
          Text(error, color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
        }
        if (pullError != null) {
          Spacer(Modifier.height(6.dp))
          Text(pullError, color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
        }
        if (pullStatus != null) {
          Spacer(Modifier.height(6.dp))
          Text(pullStatus, color = MaterialTheme.colorScheme.tertiary, fontSize = 12.sp)
        }
        Spacer(Modifier.height(12.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
          TextButton(stringResource(R.string.cancel), onDismiss, Modifier.weight(1f))
          // The label depends on both the tab and the busy flag; for example, tab 0 while pulling
          // shows the pulling text, and tab 1 while idle shows the install text.
          val confirmLabel = if (pulling) {
            stringResource(if (tab == 0) R.string.pull_skill_pulling else R.string.pull_skill_installing)
          } else {
            stringResource(if (tab == 0) R.string.pull_skill_pull else R.string.pull_skill_install)
          }
          // Confirm is disabled while busy. When idle it needs a URL not classed INVALID on tab 0,
          // or a non-blank ZIP path on the other tab.
          TextButton(
              confirmLabel,
              onConfirm,
              Modifier.weight(1f),
              enabled = !pulling && (if (tab == 0) kind != RepoUrlKind.INVALID else zipPath.isNotBlank()),
              colors = ButtonDefaults.textButtonColorsPrimary(),
          )
        }
      }
    }
  }
}

@Composable
fun SkillCard(
    skill: ModuleItem,
    onToggle: () -> Unit,
    onDelete: () -> Unit,
) {
  // m holds the skill's own metadata, while skill carries the isBuiltin and enabled flags for the
  // card.
  val m = skill.skill
  // This flag opens the delete menu. It lives in this card only, so each card's menu is separate,
  // and the flag is not saved across process death.
  var expanded by remember { mutableStateOf(false) }

  Box {
    // While the menu is open the card stays shown as pressed, and for built-in skills both the
    // pressed look and the menu stay off even if the flag were set.
    Card(
        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
        holdDownState = expanded && !skill.isBuiltin,
        onClick = onToggle,
        // Built-in skills cannot be deleted, so they get no context menu.
        onLongPress = { if (!skill.isBuiltin) expanded = true },
    ) {
      Row(
          Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
          verticalAlignment = Alignment.CenterVertically,
      ) {
        Box(
            Modifier
                .size(38.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)),
            contentAlignment = Alignment.Center,
        ) {
          Icon(
              Icons.Filled.Extension,
              contentDescription = null,
              modifier = Modifier.size(24.dp),
              tint = MaterialTheme.colorScheme.primary,
          )
        }
        Spacer(Modifier.width(12.dp))
        // The text column takes all the width left over after the icon and the switch, and each
        // line is cut to one line with an ellipsis.
        Column(Modifier.weight(1f)) {
          Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                m.name,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
          }
          // A description that is empty or only whitespace is replaced by the no-description text.
          Text(
              m.description.ifBlank { stringResource(R.string.skill_no_description) },
              Modifier.padding(top = 2.dp),
              color = MaterialTheme.colorScheme.onSurfaceVariant,
              fontSize = 12.sp,
              overflow = TextOverflow.Ellipsis,
              maxLines = 1,
          )
          // Each detail is null when its field is null. For example, author null, version "1.2"
          // and repo "r" give "v1.2", then " · ", then the formatted source text.
          val author = m.author?.let { stringResource(R.string.skill_author, it) }
          val version = m.version?.let { "v" + it }
          val source = m.repo?.let { stringResource(R.string.skill_source, it) }
          // When all three details are null the joined string is empty and the whole line is left
          // out.
          val details = listOfNotNull(author, version, source).joinToString(" \u00b7 ")
          if (details.isNotEmpty()) {
            Text(
                details,
                Modifier.padding(top = 2.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
          }
          // The badge line appears only for skills with hasScript set.
          if (m.hasScript) {
            Text(
                stringResource(R.string.skill_badge),
                Modifier.padding(top = 4.dp),
                color = MaterialTheme.colorScheme.primary,
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
          }
        }
        Spacer(Modifier.width(8.dp))
        Box {
          // The switch shows skill.enabled, ignores the new value it reports, and calls the same
          // onToggle as tapping the card.
          Switch(skill.enabled, { onToggle() })
          // The menu is anchored to the switch's Box, and dismissing it only clears the local
          // flag.
          DropdownMenu(expanded && !skill.isBuiltin, { expanded = false }) {
            // The menu is closed before onDelete runs, so it is already closed when the delete
            // dialog appears.
            DropdownMenuItem(
                text = { Text(stringResource(R.string.delete)) },
                onClick = {
                  expanded = false
                  onDelete()
                },
            )
          }
        }
      }
    }
  }
}

@Composable
fun SkillsLocalTab(
    state: ModuleUiState,
    topPadding: Dp,
    bottomPadding: Dp,
    nestedScrollConnection: NestedScrollConnection,
    onSkillClicked: (ModuleItem) -> Unit,
    onDeleteRequest: (ModuleItem) -> Unit,
    onRefresh: () -> Unit,
) {
  // The four refresh labels must stay in this order, matching the idle, release, refreshing and
  // done stages.
  val refreshState = rememberPullToRefreshState()
  val refreshLabels = listOf(
      stringResource(R.string.pull_refresh_idle),
      stringResource(R.string.pull_refresh_release),
      stringResource(R.string.pull_refresh_refreshing),
      stringResource(R.string.pull_refresh_done),
  )
  // The refresh indicator is moved down by the top padding so that it appears below the top bar
  // and not under it.
  PullToRefresh(
      state.isRefreshing,
      onRefresh,
      Modifier.fillMaxSize().offset(y = topPadding),
      refreshState,
      refreshTexts = refreshLabels,
  ) {
    // Shifted back up so the list scrolls beneath the top bar; the content padding keeps items clear of it.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .offset(y = -topPadding)
            .nestedScroll(nestedScrollConnection)
            .padding(horizontal = 12.dp),
        contentPadding = PaddingValues(top = topPadding + 12.dp, bottom = bottomPadding + 12.dp),
    ) {
      // The inline error card shows only while neither the pull dialog nor the create dialog is
      // open, because both of those already show queryError.
      if (state.queryError != null && !state.showAddDialog && !state.isEditing) {
        item {
          Card(Modifier.fillMaxWidth()) {
            Text(
                state.queryError ?: "",
                Modifier.fillMaxWidth().padding(16.dp),
                color = MaterialTheme.colorScheme.error,
            )
          }
          Spacer(Modifier.padding(top = 12.dp))
        }
      }
      // An empty list shows only a muted icon as a placeholder; the error card and the trailing
      // spacer are still added.
      if (state.userModules.isEmpty()) {
        item {
          Box(
              Modifier.fillMaxWidth().padding(vertical = 32.dp),
              contentAlignment = Alignment.Center,
          ) {
            Icon(Icons.Filled.Extension, contentDescription = null, tint = MaterialTheme.colorScheme.outline)
          }
        }
      }
      // The index is added to the key, so two skills with the same name still get different keys;
      // for example, "foo" at 0 and 3 gives "foo_0" and "foo_3".
      state.userModules.forEachIndexed { index, skill ->
        item(key = skill.skill.name + "_" + index) {
          SkillCard(skill, { onSkillClicked(skill) }, { onDeleteRequest(skill) })
        }
      }
      // This 76 dp spacer comes after the bottom content padding, so the last card can scroll
      // clear of the floating buttons shown on this page.
      item {
        Spacer(Modifier.height(76.dp))
      }
    }
  }
}

@Composable
fun SkillsBuiltinTab(
    list: List<ModuleItem>,
    topPadding: Dp,
    bottomPadding: Dp,
    nestedScrollConnection: NestedScrollConnection,
    onSkillClicked: (ModuleItem) -> Unit,
    onRefresh: () -> Unit,
    refreshing: Boolean,
) {
  // These are the same four refresh labels as on the local page, in the same required order.
  val refreshState = rememberPullToRefreshState()
  val refreshLabels = listOf(
      stringResource(R.string.pull_refresh_idle),
      stringResource(R.string.pull_refresh_release),
      stringResource(R.string.pull_refresh_refreshing),
      stringResource(R.string.pull_refresh_done),
  )
  PullToRefresh(
      refreshing,
      onRefresh,
      Modifier.fillMaxSize().offset(y = topPadding),
      refreshState,
      refreshTexts = refreshLabels,
  ) {
    // The same offset pairing as on the local page applies. With no trailing spacer here, the
    // extra room after the last card comes from the 88 dp added to the bottom padding.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .offset(y = -topPadding)
            .nestedScroll(nestedScrollConnection)
            .padding(horizontal = 12.dp),
        contentPadding = PaddingValues(top = topPadding + 12.dp, bottom = bottomPadding + 88.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // An empty built-in list shows only a muted icon as a placeholder.
      if (list.isEmpty()) {
        item {
          Box(
              Modifier.fillMaxWidth().padding(vertical = 32.dp),
              contentAlignment = Alignment.Center,
          ) {
            Icon(Icons.Filled.Extension, contentDescription = null, tint = MaterialTheme.colorScheme.outline)
          }
        }
      }
      // The "builtin_" prefix and the index make the keys unique even when built-in skills share a
      // name.
      list.forEachIndexed { index, entry ->
        item(key = "builtin_" + entry.skill.name + "_" + index) {
          // Built-in skills are not deletable.
          SkillCard(entry, { onSkillClicked(entry) }, {})
        }
      }
    }
  }
}
