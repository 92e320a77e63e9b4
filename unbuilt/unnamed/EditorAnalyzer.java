/*
 * Keeps bracket-pair analysis for one CodeEditor in step with edits and language results. The
 * editor is held weakly, so each entry point first checks that it is still reachable. Non-internal
 * content events and a newly supplied BracketPairSet both call requestAnalyze, which runs
 * analyzeNow on the main thread or posts it to the editor. analyzeNow stores the result for
 * getResult and invalidates the editor. Style callbacks are applied only when their language id is
 * the same reference as the editor's current one.
 */
package unnamed;

import android.os.Looper;

import java.lang.ref.WeakReference;

public class EditorAnalyzer implements SemanticResultCallback {
    /**
     * A weak reference, so this analyzer does not keep the editor alive.
     */
    public final WeakReference<CodeEditor> editorRef;
    public AnalysisResult result;
    public BracketPairSet analyzer;

    public EditorAnalyzer(CodeEditor editor) {
        this.editorRef = new WeakReference<>(editor);
        // The subscription captures this analyzer, so every non-internal content change schedules
        // a fresh analysis.
        editor.subscribeEvent(ContentEvent.class, (event, args) -> this.onEventReceived(event, args));
    }

    @Override
    public void onResult(LanguageId languageId, Styles styles, CompletionListener completionListener){
        CodeEditor editor = this.editorRef.get();
        // Language ids are compared by reference, so results for a language the editor has since
        // switched away from are dropped.
        if (editor != null && languageId == editor.getEditorLanguage().getLanguageId()) {
            this.runOnEditorThread(() -> editor.updateStyles(styles, completionListener));
        }
    }

    @Override
    public void onError(LanguageId languageId, Styles styles) {
        this.applyStylesThen(languageId, styles, null);
    }

    @Override
    public void onUpdate(LanguageId languageId, BracketPairSet analyzer) {
        CodeEditor editor = this.editorRef.get();
        // Offering the same analyzer instance again does not trigger another analysis.
        if (editor != null && languageId == editor.getEditorLanguage().getLanguageId() && this.analyzer != analyzer) {
            this.analyzer = analyzer;
            this.requestAnalyze();
        }
    }

    public void clearResult() {
        this.result = null;
    }

    public AnalysisResult getResult() {
        return this.result;
    }

    public final void onEventReceived(ContentEvent event, EventArgs args) {
        if (!event.isInternal()) {
            this.requestAnalyze();
        }
    }

    public final void analyzeNow() {
        BracketPairSet manager = this.analyzer;
        CodeEditor editor = this.editorRef.get();
        // No analysis runs while text is selected or when the editor reports it cannot be
        // analyzed; the previous result is kept in that case.
        if (manager != null && editor != null && !editor.getCursor().isSelected() && editor.isAnalyzable()) {
            this.result = manager.analyze(editor.getText(), editor.getCursor().getIndex());
            editor.invalidate();
        }
    }

    public void onDetach() {
    }

    public void requestAnalyze() {
        this.runOnEditorThread(this::analyzeNow);
    }

    /**
     * After release, analyzeNow does nothing until onUpdate supplies a new analyzer.
     */
    public void release() {
        this.result = null;
        this.analyzer = null;
    }

    public final void runOnEditorThread(Runnable action) {
        CodeEditor editor = this.editorRef.get();
        if (editor == null) {
            return;
        }

        // The main thread counts as the editor thread: work runs at once there and is posted from
        // any other thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            action.run();
        } else {
            editor.postOnEditorThread(action);
        }
    }

    public void applyStylesThen(LanguageId languageId, Styles styles, Runnable andThen) {
        CodeEditor editor = this.editorRef.get();
        if (editor != null && languageId == editor.getEditorLanguage().getLanguageId()) {
            // The optional follow-up runs before setStyles, and both run on the editor thread;
            // onError passes null, so only the styles are applied.
            this.runOnEditorThread(() -> {
                if (andThen != null) {
                    andThen.run();
                }

                editor.setStyles(styles);
            });
        }
    }
}
