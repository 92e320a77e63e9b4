/*
 * Floating text-action bar for a code editor, anchored near the cursor or the selection. The
 * constructor inflates the button row, tints it from the editor's color scheme, sets a 48dp height
 * and subscribes handlers on the editor's event bus. Input, tap, drag, line-hit, scroll, focus and
 * selection events decide whether to reposition, show after a delay or dismiss.
 * updatePopupPosition refreshes the buttons, then places the row above or below the handles and
 * centred on the selection. lastSelectionCause, lastTapTime and lastSelectionLine carry state from
 * one event to the next.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

public class TextActionPopup extends AnchoredPopup implements View.OnClickListener, ViewLookup {
  public final CodeEditor editor;
  public final View contentView;
  public final ImageButton selectAllButton, cutButton, copyButton, moreButton, pasteButton;
  public final EventHandler eventHandler;
  public final EventBus eventBus;
  /**
   * While false, show() does nothing; focus loss clears it through setPopupEnabled(false).
   */
  public boolean popupEnabled = true;
  /**
   * Cause code of the last input event handled. Cause 6 changes how taps, line hits and input
   * events behave.
   */
  public int lastSelectionCause;
  /**
   * Wall-clock millis of the previous tap. It starts at 0, so the first tap never counts as a
   * quick second tap.
   */
  public long lastTapTime;
  public int lastSelectionLine;

  public TextActionPopup(CodeEditor editor) {
    super(editor, 2);
    this.editor = editor;
    this.eventHandler = editor.getEventHandler();
    this.eventBus = editor.getEventBus();

    contentView =
        LayoutInflater.from(editor.getContext()).inflate(Layouts.textActionPopup, null);
    selectAllButton = contentView.findViewById(ViewIds.selectAll);
    cutButton = contentView.findViewById(ViewIds.cut);
    copyButton = contentView.findViewById(ViewIds.copy);
    moreButton = contentView.findViewById(ViewIds.more);
    pasteButton = contentView.findViewById(ViewIds.paste);

    selectAllButton.setOnClickListener(this);
    cutButton.setOnClickListener(this);
    copyButton.setOnClickListener(this);
    pasteButton.setOnClickListener(this);
    moreButton.setOnClickListener(this);

    applyColorScheme();

    setContentView(contentView);
    // Width 0 is replaced by updateButtonStates before each show. The height is 48dp, for example
    // 144 px at a dp unit of 3.
    setSize(0, (int) (48 * editor.getDpUnit()));

    getPopupWindow().setAnimationStyle(Styles.textActionPopupAnimation);

    // Subscribed last, after every button exists and is tinted, so no handler can run against a
    // half-built popup.
    subscribeEvents();
  }

  public void updatePopupPosition() {
    // Runs first so the measured width used for popupX matches the buttons now visible.
    updateButtonStates();

    int textOffsetY;
    if (editor.getCursor().isSelected()) {
      var leftBounds = editor.getLeftHandleDescriptor().bounds;
      int leftY = computeHandleY(leftBounds);
      var rightBounds = editor.getRightHandleDescriptor().bounds;
      int rightY = computeHandleY(rightBounds);

      // With a selection, the smaller of the two handle y values wins, so the popup sits at the
      // higher handle.
      textOffsetY =
          Math.min(leftY, rightY);
    } else {
      var cursorBounds = editor.getInsertHandleDescriptor().bounds;
      textOffsetY = computeHandleY(cursorBounds);
    }
    // Clamped into [0, editor height - popup height - 5]. With an editor of 1000 and a popup of
    // 144 the maximum is 851, so 900 becomes 851 and -20 becomes 0. If the editor is shorter than
    // the popup, the result is 0.
    textOffsetY = Math.max(0, Math.min(textOffsetY, editor.getHeight() - getHeight() - 5));

    var cursor = editor.getCursor();
    var leftX = editor.getOffsetX(cursor.getLeftLine(), cursor.getLeftColumn());
    var rightX = editor.getOffsetX(cursor.getRightLine(), cursor.getRightColumn());

    // Centres the row on the midpoint of the selection ends: leftX 100, rightX 300 and width 120
    // give 200 - 60 = 140.
    int popupX = (int) (((leftX + rightX) / 2f) - (contentView.getMeasuredWidth() / 2f));

    setAnchorRelative(popupX, textOffsetY);
    // show() may still refuse; see its gate below.
    show();
  }

  public void onSelectionChange(WeakRefWrapper e3) {
    updatePopupPosition();
  }

  public void onColorSchemeChange(CheckedWrapper e3) {
    applyColorScheme();
  }

  public void onScrollEvent(SelectionWrapper e3) {
    if (!e3.getEnabled()) {
      dismissPopup();
    }
  }

  public void onLineHit(LineHitEvent event) {
    // Acts only while a selection exists that came from cause 6. A hit inside [left, right] clears
    // that cause and shows the popup, but the event is intercepted with 2 whether or not the hit
    // falls inside.
    if (editor.getCursor().isSelected() && lastSelectionCause == 6) {
      var index = event.getIndex();
      if (index >= editor.getCursor().getLeft() && index <= editor.getCursor().getRight()) {
        lastSelectionCause = 0;
        updatePopupPosition();
      }
      event.intercept(2);
    }
  }

  public void onFocusLost(FocusLostEvent e3) {
    // Also passes false to the event bus's setEnabled and dismisses the popup.
    setPopupEnabled(false);
  }

  public void onTap(TapEvent e3) {
    var currentTime = System.currentTimeMillis();
    var lastTime = lastTapTime;
    lastTapTime = currentTime;
    // Taps 150 ms apart, for example at 1000 and 1150, call showAfterDelay unless the last cause
    // was 6. lastTapTime is updated on every tap.
    if (currentTime - lastTime < 200 && lastSelectionCause != 6) {
      showAfterDelay();
    }
  }

  public void onSelectionDrag(SizedWrapper e3) {
    if (e3.isHandleMotion()) {
      showAfterDelay();
    }

    var editor = e3.getEditor();
    // A down action (0) with no selection and no handle motion shows the popup at the insert
    // handle and then polls every 100 ms. It dismisses once the handle is released with still no
    // selection, keeps polling while the handle is held, and stops once a selection exists.
    if (!editor.getCursor().isSelected() && e3.getAction() == 0 && !e3.isHandleMotion()) {
      updatePopupPosition();
      this.editor.scheduleDelayed(
          new Runnable() {
            @Override
            public void run() {
              if (!TextActionPopup.this.editor.getEventHandler().isHandleHeld()
                  && !TextActionPopup.this.editor.getCursor().isSelected()) {
                dismissPopup();
              } else if (!TextActionPopup.this.editor.getCursor().isSelected()) {
                TextActionPopup.this.editor.scheduleDelayed(this, 100);
              }
            }
          }, 100);
    }
  }

  public void onInputEvent(InputEvent e4) {
    // Ignored while the handler is busy or for cause 9; an ongoing drag dismisses instead.
    if (eventHandler.isBusy() || e4.getCause() == 9) return;
    if (eventHandler.isDragging()) {
      dismissPopup();
      return;
    }
    // Recorded before branching, so onTap and onLineHit see the newest cause.
    lastSelectionCause = e4.getCause();
    // A selected event, or cause 5 on empty text, schedules a reposition, except that cause 6
    // dismisses instead. Both paths reset lastSelectionLine.
    if (e4.isSelected()
        || (e4.getCause() == 5 && editor.getText().length() == 0)) {
      if (e4.getCause() != 6) {
        editor.schedule(TextActionPopup.this::updatePopupPosition);
      } else {
        this.dismissPopup();
      }
      lastSelectionLine = -1;
      return;
    }

    boolean shown = false;
    if (e4.getCause() == 3
        && e4.getLeft().line == lastSelectionLine
        && !isPopupShowing()
        && !editor.getText().isInBatchEdit()
        && editor.isEditable()) {
      editor.schedule(this::updatePopupPosition);
      shown = true;
    } else {
      dismissPopup();
    }

    // Only a cause-3 event that did not show the popup keeps its line; any other outcome resets
    // the line to -1.
    if (e4.getCause() == 3 && !shown) {
      lastSelectionLine = e4.getLeft().line;
    } else {
      lastSelectionLine = -1;
    }
  }

  /**
   * Acts only when the popup is already showing, and hides it first. With a selection, it retries
   * every 200 ms until the handler is idle, no snippet is active, more than 200 ms have passed
   * since the last tap and scrolling has finished; then it repositions. Without a selection the
   * popup stays hidden.
   */
  public final void showAfterDelay() {
    if (isPopupShowing()) {
      dismissPopup();
      if (editor.getCursor().isSelected()) {
        editor.scheduleDelayed(
            new Runnable() {
              @Override
              public void run() {
                if (!eventHandler.isBusy()
                    && !editor.getSnippetController().isInSnippet()
                    && System.currentTimeMillis() - lastTapTime > 200
                    && editor.getScroller().isFinished()) {
                  updatePopupPosition();
                } else {
                  editor.scheduleDelayed(this, 200);
                }
              }
            },
            200);
      }
    }
  }

  /**
   * Puts the popup above the handle when there is room, otherwise below it. With row height 40 and
   * popup height 144, top 400 gives 340 > 144, so y = 400 - 60 - 144 = 196; top 150 gives 90, so y
   * = bottom + 20.
   */
  public final int computeHandleY(RectF cursorBounds) {
    var lineHeight = editor.getRowHeight();
    var popupY = (cursorBounds.top - lineHeight * 3 / 2f);
    return (int)
        (popupY > (this.getHeight())
            ? cursorBounds.top - lineHeight * 3 / 2 - this.getHeight()
            : cursorBounds.bottom + lineHeight / 2);
  }

  /**
   * Disabling also dismisses at once. Enabling shows nothing by itself; the popup appears at the
   * next event that calls show.
   */
  public void setPopupEnabled(boolean enabled) {
    popupEnabled = enabled;
    eventBus.setEnabled(enabled);
    if (!enabled) {
      dismissPopup();
    }
  }

  public void subscribeEvents() {
    eventBus.subscribe(InputEvent.class, (o) -> onInputEvent((InputEvent) o));
    eventBus.subscribe(TapEvent.class, (o) -> onTap((TapEvent) o));
    eventBus.subscribe(SizedWrapper.class, (o) -> onSelectionDrag((SizedWrapper) o));
    eventBus.subscribe(LineHitEvent.class, (o) -> onLineHit((LineHitEvent) o));
    eventBus.subscribe(SelectionWrapper.class, (o) -> onScrollEvent((SelectionWrapper) o));
    eventBus.subscribe(FocusLostEvent.class, (o) -> onFocusLost((FocusLostEvent) o));
    eventBus.subscribe(CheckedWrapper.class, (o) -> onColorSchemeChange((CheckedWrapper) o));
    eventBus.subscribe(WeakRefWrapper.class, (o) -> onSelectionChange((WeakRefWrapper) o));
  }

  public final void updateButtonStates() {
    // Paste stays visible on editable text but is clickable only when the editor has a clip.
    pasteButton.setEnabled(editor.hasClip());
    // Copy needs a selection, and cut needs both a selection and editable text. More appears only
    // without a selection on editable text, and select all keeps its inflated visibility.
    copyButton.setVisibility(editor.getCursor().isSelected() ? View.VISIBLE : View.GONE);
    pasteButton.setVisibility(editor.isEditable() ? View.VISIBLE : View.GONE);
    cutButton.setVisibility(editor.getCursor().isSelected() && editor.isEditable() ? View.VISIBLE : View.GONE);
    moreButton.setVisibility(!editor.getCursor().isSelected() && editor.isEditable() ? View.VISIBLE : View.GONE);

    // Measured AT_MOST against very large bounds, so the row takes its natural size.
    contentView.measure(
        View.MeasureSpec.makeMeasureSpec(1000000, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
    // The width is capped at 230dp, 690 px at a dp unit of 3, and the current height is kept.
    setSize(Math.min(contentView.getMeasuredWidth(), (int) (230 * editor.getDpUnit())), getHeight());
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Select all returns without dismissing, so the popup stays up for the new selection; every
    // other button dismisses after acting.
    if (id == ViewIds.selectAll) {
      editor.selectAll();
      return;
    }
    if (id == ViewIds.cut) {
      // Cut does nothing without a selection, but the popup is still dismissed.
      if (editor.getCursor().isSelected()) editor.cutText();
    } else if (id == ViewIds.paste) {
      editor.pasteText();
      // After paste or copy, the selection collapses to its right end.
      editor.setSelection(editor.getCursor().getRightLine(), editor.getCursor().getRightColumn());
    } else if (id == ViewIds.copy) {
      editor.copyText();
      editor.setSelection(editor.getCursor().getRightLine(), editor.getCursor().getRightColumn());
    } else if (id == ViewIds.more) {
      editor.showMoreOptions();
    }
    dismissPopup();
  }

  @Override
  public void show() {
    // Refuses to show when disabled, inside a snippet, without editor focus, or when the editor
    // asks for popups to be hidden. Every show path in this class goes through this gate.
    if (!popupEnabled || editor.getSnippetController().isInSnippet() || !editor.hasFocus() || editor.shouldHidePopups()) return;
    super.show();
  }

  public void tintButton(ImageButton button, int color) {
    // A button without a drawable is left untinted.
    if (button.getDrawable() == null) return;
    // SRC_ATOP paints the color over the drawable's existing pixels and keeps its alpha, so the
    // icon shape stays the same.
    var filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    button.setColorFilter(filter);
  }

  public void applyColorScheme() {
    GradientDrawable bg = new GradientDrawable();
    // The corner radius is 5dp, for example 15 px at a dp unit of 3; scheme colors 65 and 66 feed
    // the background and the icons.
    bg.setCornerRadius(5 * editor.getDpUnit());
    bg.setColor(editor.getColorScheme().getColor(65));
    contentView.setBackground(bg);

    int color = editor.getColorScheme().getColor(66);
    tintButton(selectAllButton, color);
    tintButton(cutButton, color);
    tintButton(copyButton, color);
    tintButton(pasteButton, color);
    tintButton(moreButton, color);
  }
}
