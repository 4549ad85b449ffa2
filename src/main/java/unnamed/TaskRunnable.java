/*
 * Carries one deferred action and its two operands, with kind choosing which action run performs.
 * run casts first and second to the types that kind expects, so a mismatched pair fails with
 * ClassCastException only when run executes. Several kinds do their work on the running thread and
 * then hand the outcome to mainHandler or runOnMain as a DeferredAction or as another
 * TaskRunnable, as kind 9 does with kind 10 and kind 11 with kind 12; the rest forward a value to
 * a callback or view.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.internal.Intrinsics;

import mm.technomation.aikeyboard.NinjaKeyboard;
import mm.technomation.view.GifKeyboardView;
import mm.technomation.view.StickerKeyboardView;
import mm.technomation.view.VoiceKeyboardView;

import okhttp3.Response;

public final class TaskRunnable implements Runnable {
    /**
     * 0 to 28 have their own cases; any other value takes the theme sync branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Under the set's lock, a provider is queued in pendingProviders while values is still null,
     * otherwise resolved at once with get() and its value appended, so get() runs while the lock
     * is held.
     */
    private final void deliverResult() {
        LazyProviderSet providerSet = (LazyProviderSet) this.first;
        Provider provider = (Provider) this.second;
        synchronized (providerSet) {
            if (providerSet.values == null) {
                providerSet.pendingProviders.add(provider);
            } else {
                Object obj = provider.get();
                providerSet.values.add(obj);
            }
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                NightModeLock nightModeLock = (NightModeLock) this.first;
                Runnable task = (Runnable) this.second;
                // A null lock throws here, before the task runs or the finally is entered.
                nightModeLock.getClass();
                try {
                    task.run();
                    return;
                } finally {
                    // Runs even when the task throws, so the next step still starts; the exception
                    // then propagates.
                    nightModeLock.runNext();
                }
            case 1:
                DeferredProvider deferredProvider = (DeferredProvider) this.first;
                Provider provider = (Provider) this.second;
                // The once-only check reads delegate outside the lock; the locked swap below
                // clears pending and sets delegate together for any code that synchronizes on the
                // same provider.
                if (deferredProvider.delegate != DeferredProvider.UNINITIALIZED) {
                    throw new IllegalStateException("provide() can be called only once.");
                } else {
                    Consumer localPending;
                    synchronized (deferredProvider) {
                        localPending = deferredProvider.pending;
                        deferredProvider.pending = null;
                        deferredProvider.delegate = provider;
                    }
                    // The pending consumer is called after the lock is released.
                    localPending.handle(provider);
                    return;
                }
            case 2:
                deliverResult();
                return;
            case 3:
                KeyValueStore store = (KeyValueStore) this.first;
                String key = (String) this.second;
                store.put(key, Boolean.FALSE);
                return;
            case 4:
                NamedThreadFactory2 threadFactory = (NamedThreadFactory2) this.first;
                Runnable command = (Runnable) this.second;
                // Both settings apply to the current thread and remain after command returns; a
                // null policy keeps the thread's existing one.
                android.os.Process.setThreadPriority(threadFactory.priority);
                StrictMode.ThreadPolicy localStrictModeThreadPolicy = threadFactory.threadPolicy;
                if (localStrictModeThreadPolicy != null) {
                    StrictMode.setThreadPolicy(localStrictModeThreadPolicy);
                }
                command.run();
                return;
            case 5:
                Callable callable = (Callable) this.first;
                TaskCompletionSource done = (TaskCompletionSource) this.second;
                try {
                    // Only Exception is caught; an Error from the callable propagates and leaves
                    // the task incomplete.
                    done.setResult(callable.call());
                } catch (Exception e) {
                    done.setException(e);
                }
                return;
            case 6:
                ScribeAsrSession session = (ScribeAsrSession) this.first;
                String error = (String) this.second;
                ResultListener sessionListener = session.listener;
                // Without a listener the error is dropped; the same holds for the text in kind 7.
                if (sessionListener != null) {
                    VoiceKeyboardView.fail((VoiceKeyboardView) sessionListener.target, error);
                }
                return;
            case 7:
                TranscriptionCallback transcriptionCallback = (TranscriptionCallback) this.first;
                String text = (String) this.second;
                ResultListener recognizerListener = transcriptionCallback.recognizer.listener;
                if (recognizerListener != null) {
                    VoiceKeyboardView voiceView = (VoiceKeyboardView) recognizerListener.target;
                    voiceView.keyboard.commitVoiceText(text, voiceView.mmLanguage);
                }
                return;
            case 8:
                GifKeyboardView gifView = (GifKeyboardView) this.first;
                TextView clickedTab = (TextView) this.second;
                // Scrolls so the tab sits mid-strip: a 100-wide tab at left 600 in a 400-wide
                // scroll view gives (400 - 100) / 2 = 150 and a scroll to 450, so the tab shows
                // from 150 to 250.
                int localTabCenter = clickedTab.getLeft();
                int localScrollViewCenter = (gifView.termsScroll.getWidth() - clickedTab.getWidth()) / 2;
                gifView.termsScroll.smoothScrollTo(localTabCenter - localScrollViewCenter, 0);
                return;
            case 9:
                CloudSyncService uploadService = (CloudSyncService) this.first;
                ValueTarget uploadCallback = (ValueTarget) this.second;
                Handler localUi = uploadService.mainHandler;
                try {
                    // The upload runs on the thread running this task; only the count, or kind 10
                    // with the exception, is posted to mainHandler.
                    int localCount = uploadService.uploadHandwritingSamples();
                    localUi.post(new DeferredAction(localCount, 0, uploadCallback));
                } catch (Exception e) {
                    android.util.Log.e("HWSyncService", "Upload failed: " + e.getMessage(), e);
                    localUi.post(new TaskRunnable(10, uploadCallback, e));
                }
                return;
            case 10:
                ValueTarget failedUpload = (ValueTarget) this.first;
                Exception failure = (Exception) this.second;
                // A null callback drops the failure; the message passed on may be null if the
                // exception carried none.
                if (failedUpload != null) {
                    failedUpload.onError(failure.getMessage());
                }
                return;
            case 11:
                CloudSyncService syncService = (CloudSyncService) this.first;
                GifSearchContext syncCallback = (GifSearchContext) this.second;
                Handler localUi2 = syncService.mainHandler;
                try {
                    // Same flow as kind 9 for a GifSearchContext, posting kind 12 on failure.
                    int localCount2 = syncService.uploadHandwritingSamples();
                    localUi2.post(new DeferredAction(localCount2, 1, syncCallback));
                } catch (Exception e) {
                    android.util.Log.e("HWSyncService", "Sync failed: " + e.getMessage(), e);
                    localUi2.post(new TaskRunnable(12, syncCallback, e));
                }
                return;
            case 12:
                ((GifSearchContext) this.first).onError(((Exception) this.second).getMessage());
                return;
            case 13:
                JobService jobService = (JobInfoSchedulerService) this.first;
                JobParameters params = (JobParameters) this.second;
                // false tells the job scheduler not to reschedule this job.
                jobService.jobFinished(params, false);
                return;
            case 14:
                GifSearchContext errorContext = (GifSearchContext) this.first;
                String msg = "Klipy error " + ((Response) this.second).code();
                GifKeyboardView view = errorContext.keyboard.gifKeyboardView;
                // If the keyboard has no GIF view at this point, the error with its HTTP status
                // code is not shown.
                if (view != null) {
                    view.progressBar.setVisibility(View.GONE);
                    view.statusText.setText(msg);
                    view.statusText.setVisibility(View.VISIBLE);
                }
                return;
            case 15:
                GifSearchContext resultContext = (GifSearchContext) this.first;
                ArrayList urls = (ArrayList) this.second;
                GifKeyboardView view2 = resultContext.keyboard.gifKeyboardView;
                if (view2 != null) {
                    view2.showResults(urls);
                }
                return;
            case 16:
                GifResultCallback failedSearch = (GifResultCallback) this.first;
                ((Response) this.second).code();
                // Every failed response takes the same onSearchFailed path, whatever its status
                // code.
                failedSearch.onSearchFailed();
                return;
            case 17:
                GifResultCallback searchCallback = (GifResultCallback) this.first;
                ArrayList urls2 = (ArrayList) this.second;
                NinjaKeyboard kb = searchCallback.keyboard;
                // Stored before the connection check, so the candidates are kept whether or not a
                // connection exists.
                kb.pendingCandidates = urls2;
                if (kb.currentConnection != null) {
                    // Only with nothing composing or composed and a non-empty list is the first
                    // URL loaded: for urls [a, b] composedText becomes a. Elements must be
                    // Strings; pushGifTerms runs whenever a connection exists.
                    if (!kb.isComposing && kb.composedText == null && !urls2.isEmpty()) {
                        String firstUrl = (String) urls2.get(0);
                        kb.composedText = firstUrl;
                        kb.loadGifs(kb.composedText);
                    }
                    kb.pushGifTerms();
                }
                return;
            case 18:
                ContentHolder holder = (ContentHolder) this.first;
                File localFile = (File) this.second;
                holder.insertMedia(localFile);
                return;
            case 19:
                NinjaKeyboard ninjaKeyboard = (NinjaKeyboard) this.first;
                String cmd = (String) this.second;
                ninjaKeyboard.learnWords(cmd);
                return;
            case 20:
                TransportContext transportContext = (TransportContext) this.first;
                CountDownLatch latch = (CountDownLatch) this.second;
                try {
                    Priority hi = Priority.HIGHEST;
                    TransportContext pc = transportContext.withPriority(hi);
                    // Requests an upload for this context at HIGHEST priority, with a completion
                    // callback that does nothing.
                    TransportRuntime.getInstance().getUploader().upload(pc, 1, () -> { });
                } catch (Exception localE) {
                }
                // Any Exception from the upload is swallowed, so the latch is still counted down
                // and a waiting thread is released.
                latch.countDown();
                return;
            case 21:
                ResourcesCompat.FontCallback fontCallback = (ResourcesCompat.FontCallback) this.first;
                Typeface typeface = (Typeface) this.second;
                fontCallback.onFontRetrieved(typeface);
                return;
            case 22:
                AsrRecognizer recognizer = (AsrRecognizer) this.first;
                float[] samples = (float[]) this.second;
                // win is the recognizer's reusable 512-sample window and segmentCount its fill
                // level; both persist across calls, so chunks of any size are regrouped into whole
                // windows.
                float[] win = recognizer.vadWindow;
                // Without a detector the samples are dropped.
                if (recognizer.vad != null) {
                    try {
                        int off = 0;
                        while (off < samples.length) {
                            int need = 512 - recognizer.segmentCount;
                            int avail = samples.length - off;
                            // Copies as much as fits: with 400 held and 300 arriving, 112 complete
                            // the window, which is flushed and reset to 0, then the other 188
                            // start the next one.
                            int cp = Math.min(need, avail);
                            System.arraycopy(samples, off, win, recognizer.segmentCount, cp);
                            recognizer.segmentCount += cp;
                            off += cp;
                            if (recognizer.segmentCount == 512) {
                                recognizer.segmentCount = 0;
                                // A copy is passed because win is overwritten by the next samples.
                                recognizer.vad.acceptWaveform((float[]) win.clone());
                                recognizer.processSegments();
                            }
                        }
                    } catch (Throwable t) {
                        // Any Throwable is logged and reported as a final failure instead of
                        // propagating; samples left in this chunk are not fed.
                        android.util.Log.e("SherpaASR", "feed failed", t);
                        recognizer.notifyFinal("Recognition failed");
                    }
                }
                return;
            case 23:
                WindowLayoutSubscription subscription = (WindowLayoutSubscription) this.first;
                ActivityState newLayoutInfo = (ActivityState) this.second;
                // Both operands are checked for null before the consumer is called.
                Intrinsics.checkNotNullParameter(subscription, "this$0");
                Intrinsics.checkNotNullParameter(newLayoutInfo, "$newLayoutInfo");
                subscription.consumer.accept(newLayoutInfo);
                return;
            case 24:
                StickerKeyboardView stickerView = (StickerKeyboardView) this.first;
                TextView clickedTab2 = (TextView) this.second;
                int localTabCenter2 = clickedTab2.getLeft();
                // Same centring as kind 8, applied to the sticker chip strip.
                int localScrollViewCenter2 = (stickerView.chipsScroll.getWidth() - clickedTab2.getWidth()) / 2;
                stickerView.chipsScroll.smoothScrollTo(localTabCenter2 - localScrollViewCenter2, 0);
                return;
            case 25:
                ContentHolder holder2 = (ContentHolder) this.first;
                File localFile2 = (File) this.second;
                holder2.insertMedia(localFile2);
                return;
            case 26:
                FontProvider fontProvider = (FontProvider) this.first;
                Response response = (Response) this.second;
                // Reports the failed response's HTTP status code.
                fontProvider.onError("Server error " + response.code());
                return;
            case 27:
                CaptureCallback captureCallback = (CaptureCallback) this.first;
                ArrayList results = (ArrayList) this.second;
                captureCallback.onResult(results);
                return;
            case 28:
                CaptureCallback captureCallback2 = (CaptureCallback) this.first;
                Exception err = (Exception) this.second;
                captureCallback2.onError(err.getMessage());
                return;
            default:
                CloudSyncService themeService = (CloudSyncService) this.first;
                ThemeListener themeListener = (ThemeListener) this.second;
                try {
                    // The sync runs on the current thread even with no listener; the count or the
                    // failure is sent through runOnMain only when a listener exists.
                    int localCount3 = themeService.syncThemes();
                    if (themeListener != null) {
                        themeService.runOnMain(new DeferredAction(localCount3, 5, themeListener));
                    }
                } catch (Exception e) {
                    android.util.Log.e("ThemeSyncService", "Theme sync failed", e);
                    if (themeListener != null) {
                        themeService.runOnMain(new FailureRunnable(themeListener, e, 2));
                    }
                }
                return;
        }
    }
}
