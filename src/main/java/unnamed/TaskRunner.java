/*
 * Runs one of several jobs chosen by taskType, with its three Object slots cast to that job's
 * types: emoji font setup (0), keyboard template learning (1), theme upload (2), a self-reposting
 * handwriting undo (15), and theme deletion for any other value. A caller must fill the slots in
 * the order its case casts them, or run throws ClassCastException.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

import mm.technomation.aikeyboard.NinjaKeyboard;

public final class TaskRunner implements Runnable {
    public final int taskType;
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskRunner(Object first, Object second, Object third, int taskType) {
        super();
        this.taskType = taskType;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        switch (this.taskType) {
            case 0: {
                EmojiInitializer initializer = (EmojiInitializer) this.first;
                CurveUtils2 callback = (CurveUtils2) this.second;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;
                try {
                    // A null result is thrown as a RuntimeException so it takes the same failure
                    // path as any other error below.
                    FontRequestResult result = FontProvider.query(initializer.context);
                    if (result == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    EmojiCompatImpl source = (EmojiCompatImpl) result.source;
                    // Set under the source's lock so code that reads executor under that lock sees
                    // this pool.
                    synchronized (source.lock) {
                        source.executor = executor;
                    }
                    ((InitCallbackSource) result.source).init(new EmojiLoadCallback(callback, executor));
                } catch (Throwable e) {
                    // Any Throwable reaches the callback, and the pool is shut down so its thread
                    // does not outlive a failed setup.
                    callback.fail(e);
                    executor.shutdown();
                }
                return;
            }
            case 1: {
                NinjaKeyboard ninjaKeyboard = (NinjaKeyboard) this.first;
                String str = (String) this.second;
                ArrayList list = (ArrayList) this.third;
                ninjaKeyboard.keyboardSpec.learnTemplate(str, list, ninjaKeyboard);
                return;
            }
            case 2: {
                CloudSyncService cloudSyncService = (CloudSyncService) this.first;
                String themeName = (String) this.second;
                ThemeListener listener = (ThemeListener) this.third;
                try {
                    KeyboardTheme themeFromJson = ThemeUtils.loadTheme(cloudSyncService.context, themeName);
                    if (themeFromJson == null) {
                        // Thrown so a missing theme is reported through the listener's failure
                        // path.
                        throw new Exception("Theme not found");
                    }
                    cloudSyncService.uploadThemes(Collections.singletonList(new ThemeEntry(themeName, themeFromJson)), true);
                    if (listener != null) {
                        // Listener results are posted through runOnMain; a null listener skips
                        // both outcomes.
                        cloudSyncService.runOnMain(new SuccessRunnable(listener, 2));
                    }
                } catch (Exception e) {
                    Log.w("ThemeSyncService", "Theme push failed: " + e.getMessage());
                    if (listener != null) {
                        cloudSyncService.runOnMain(new FailureRunnable(listener, e, 0));
                    }
                }
                return;
            }
            case 15: {
                // Held backspace of the handwriting panel: one undo or delete, then again after
                // 50 ms until the touch listener removes this task.
                HandwritingKeyboardView panel = (HandwritingKeyboardView) this.first;
                panel.undoStroke();
                // Reposts this same instance, so removing it from panel.handler is what stops the
                // loop.
                panel.handler.postDelayed(this, 50L);
                return;
            }
            default: {
                CloudSyncService service = (CloudSyncService) this.first;
                // Alternating key and value pairs: apiKey from the second slot, clientId from the
                // third; failures are only logged.
                String[] params = {"apiKey", (String) this.second, "clientId", (String) this.third};
                try {
                    CloudSyncService.postForm("/api/delete-theme", CloudSyncService.mapOf(params));
                } catch (Exception e2) {
                    Log.w("ThemeSyncService", "Theme delete failed: " + e2.getMessage());
                }
                return;
            }
        }
    }
}
