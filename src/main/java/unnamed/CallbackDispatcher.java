/*
 * Routes many unrelated callbacks through one class. Each instance pairs an integer kind with a
 * target object, and every callback casts target to the type it needs. Only toString, onMessage,
 * createLoader, onMenuItemSelected and togglePanel read kind. The other methods assume target
 * already has the right type and throw ClassCastException otherwise, so an instance may only
 * receive the callbacks that match how it was built.
 */
package unnamed;

import android.app.Service;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.ViewCompat;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.navigation.NavigationView;

import java.util.EnumMap;
import java.util.List;
import java.util.Locale;

import mm.technomation.aikeyboard.MyThemesActivity;
import mm.technomation.view.StickerKeyboardView;

public final class CallbackDispatcher implements ThemeListener, UriOpener, DismissCallback, MetadataLoaderProvider, MenuItemListener, CompletionListener, ProfileCallback, InstallResultListener, RecordingCallback, AmplitudeListener, PanelToggler, ProgressSink {
    public Object target;
    public final int kind;
    public static CallbackDispatcher instance;

    public CallbackDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Picks a default target from the kind alone. Kind 10 gets a plain Object that syncOnLock
     * synchronizes on, kind 23 an empty consent map, and every other kind an ExpiringCache built
     * with 500.
     */
    public CallbackDispatcher(int i) {
        this.kind = i;
        switch (i) {
            case 10:
                this.target = new Object();
                new Handler(Looper.getMainLooper(), new HandlerCallback(1, this));
                break;
            case 23:
                this.target = new EnumMap(ConsentKey.class);
                break;
            default:
                this.target = new ExpiringCache(500L);
                break;
        }
    }

    /**
     * Sets only the kind; target stays null until a caller assigns the public field.
     */
    public CallbackDispatcher(int i, boolean z) {
        this.kind = i;
    }

    public CallbackDispatcher(ViewGroup viewGroup) {
        this.kind = 18;
        this.target = viewGroup.getOverlay();
    }

    /**
     * Copies the given entries into a fresh EnumMap, so later putStatus calls change this map and
     * not the caller's.
     */
    public CallbackDispatcher(EnumMap enumMap) {
        this.kind = 23;
        this.target = new EnumMap(ConsentKey.class);
        EnumMap enumMap2 = (EnumMap) this.target;
        enumMap2.putAll(enumMap);
    }

    private final void noOp(MenuBuilder menuInstance) {
    }

    @Override
    public String toString() {
        // For kind 23, builds "1" followed by one status code per ConsentKey in declaration order.
        // A key with no entry contributes UNSET's code, so every key is represented. Other kinds
        // use Object's default text.
        switch (this.kind) {
            case 23:
                StringBuilder sb = new StringBuilder("1");
                for (ConsentKey consentKey : ConsentKey.values()) {
                    EnumMap enumMap = (EnumMap) this.target;
                    ConsentStatus consentStatus = (ConsentStatus) enumMap.get(consentKey);
                    if (consentStatus == null) {
                        consentStatus = ConsentStatus.UNSET;
                    }
                    sb.append(consentStatus.code);
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public void onSyncComplete(Object obj) {
        // obj must be an Integer count of synced themes: 3 shows "3 theme(s) synced", while 0 or a
        // negative count shows "Everything is in sync". In both cases the button text is reset and
        // the list reloaded.
        int intValue = ((Integer) obj).intValue();
        MyThemesActivity myThemesActivity = (MyThemesActivity) this.target;
        myThemesActivity.syncAllButton.setText("Sync All");
        Toast.makeText(myThemesActivity, intValue > 0 ? intValue + " theme(s) synced" : "Everything is in sync", Toast.LENGTH_SHORT).show();
        myThemesActivity.reloadThemes();
    }

    @Override
    public void onComplete(CompletionResult taskResult) {
        // An error takes precedence over the success flag and is turned into a message for
        // onFailure. Without one, success calls onSuccess with null and failure passes the
        // result's value to onFailure.
        Exception error = taskResult.getError();
        if (error == null) {
            if (taskResult.success) {
                ((TaskCallback) this.target).onSuccess(null);
                return;
            } else {
                ((TaskCallback) this.target).onFailure(taskResult.getValue());
                return;
            }
        }
        ((TaskCallback) this.target).onFailure(ErrorMapper.messageOf(error));
    }

    @Override
    public void onMessage(String message) {
        // Kind 2 reports a theme sync message and resets the sync button. Any other kind treats
        // the message as a recording failure and stops recording before showing it.
        switch (this.kind) {
            case 2:
                MyThemesActivity myThemesActivity = (MyThemesActivity) this.target;
                myThemesActivity.syncAllButton.setText("Sync All");
                Toast.makeText(myThemesActivity, message, Toast.LENGTH_LONG).show();
                return;
            default:
                VoiceTrainer voiceTrainer = (VoiceTrainer) this.target;
                AudioCapture audioCapture = voiceTrainer.sampler;
                // Clears the capture loop's running flag and drops the reference; a null sampler
                // is skipped.
                if (audioCapture != null) {
                    audioCapture.running = false;
                    voiceTrainer.sampler = null;
                }
                LevelMeterView levelMeterView = voiceTrainer.levelView;
                // Resets the meter to silent and redraws it, then sets state 2 before updateUi so
                // the refreshed UI reflects the stop.
                levelMeterView.recordingFlag = false;
                levelMeterView.meterMorph = 0.0f;
                levelMeterView.invalidate();
                voiceTrainer.state = 2;
                voiceTrainer.updateUi();
                Toast.makeText(voiceTrainer.keyboard, message, Toast.LENGTH_SHORT).show();
                return;
        }
    }

    @Override
    public void onProgress(int i) {
        ((ProgressSink) this.target).onProgress(i);
    }

    @Override
    public void onReleased() {
        ((ProgressSink) this.target).onReleased();
    }

    /**
     * An app id that is null or empty drops the event, with a warning only when a service hub
     * exists. Otherwise the event is queued on the uploader's executor instead of being handled on
     * the calling thread.
     */
    public void logEvent(String str, String str2, Bundle bundle) {
        MeasurementUploader measurementUploader = (MeasurementUploader) this.target;
        if (TextUtils.isEmpty(str)) {
            ServiceHub serviceHub = measurementUploader.serviceHub;
            if (serviceHub != null) {
                LogDispatcher logger = serviceHub.logger;
                ServiceHub.prepare(logger);
                logger.output.warn("AppId not known when logging event", str2);
            }
            return;
        }
        measurementUploader.executor().submit(new TemplateTask(this, str, str2, bundle, 10));
    }

    @Override
    public DataSource openUri(Uri uri) {
        return new UriDataSource(1, uri, (ContentResolver) this.target);
    }

    @Override
    public TypeLoader createLoader(ClockProvider clockProvider) {
        // Kind 7 builds a resource loader from the target Resources and the provider's
        // Uri-to-AssetFileDescriptor loader. Other kinds return a default loader wrapping this
        // dispatcher.
        switch (this.kind) {
            case 7:
                Resources resources = (Resources) this.target;
                return new ResourceLoader(resources, clockProvider.getLoader(Uri.class, AssetFileDescriptor.class));
            default:
                return new DefaultLoader(this);
        }
    }

    /**
     * Runs only when canSwipeDismissView(view) allows it. The view then moves a full width off and turns fully
     * transparent. With n == 0 in a right-to-left layout, or n == 1 in a left-to-right one, the
     * shift is -width, and in all other cases it is +width.
     */
    @Override
    public boolean canDismiss(View view) {
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.target;
        boolean w = swipeDismissBehavior.canSwipeDismissView(view);
        if (w) {
            boolean z = view.getLayoutDirection() == 1;
            // The behavior's swipe direction is not readable from outside; any direction is
            // assumed.
            int i = SwipeDismissBehavior.SWIPE_DIRECTION_ANY;
            int width = ((i == 0 && z) || (i == 1 && !z)) ? -view.getWidth() : view.getWidth();
            ViewCompat.offsetLeftAndRight(view, width);
            view.setAlpha(0.0f);
        }
        return w;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuInstance, MenuItem menuItem) {
        // Returns false for every kind, so the selection is never reported as handled. For kind 3
        // the target is only null-checked through getClass.
        switch (this.kind) {
            case 3:
                ((NavigationView) this.target).getClass();
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    public void updateStickerPacks(List packs) {
        StickerKeyboardView stickerKeyboardView = (StickerKeyboardView) this.target;
        // Ignores the update while the root layout has no parent, leaving the previously stored
        // packs in place.
        if (stickerKeyboardView.rootLayout.getParent() == null) {
            return;
        }
        stickerKeyboardView.stickers = packs;
        // When nothing is selected (negative id), the recent view is off and at least one pack
        // exists, loads the first pack and returns without rebuilding chips.
        if (!stickerKeyboardView.showRecent && stickerKeyboardView.selectedCollectionId < 0 && !packs.isEmpty()) {
            stickerKeyboardView.loadCollection((StickerCollection) packs.get(0));
            return;
        }
        // Otherwise an empty list outside the recent view shows a placeholder message before the
        // chips are rebuilt.
        if (packs.isEmpty() && !stickerKeyboardView.showRecent) {
            stickerKeyboardView.showMessage("No sticker packs yet");
        }
        stickerKeyboardView.rebuildChips();
    }

    @Override
    public void onInstallResult(int i, Object obj) {
        String str;
        // Maps the result code to its name for logging; 9 and any unknown code give an empty name.
        switch (i) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 9:
            default:
                str = "";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Codes 6, 7 and 8 are logged as errors with obj cast to Throwable, so for them obj must
        // be a Throwable or null. Every code is still stored as the receiver's result code.
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", str, (Throwable) obj);
        } else {
            Log.d("ProfileInstaller", str);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(i);
    }

    @Override
    public void onAmplitude(float f) {
        VoiceTrainer voiceTrainer = (VoiceTrainer) this.target;
        // Ignored unless the trainer is in state 3. The meter is smoothed as half old plus half
        // new: old 0.2 and amplitude 0.6 give 0.4. The status shows seconds to one decimal in US
        // format, so 1500 ms reads "Recording… 1.5s".
        if (voiceTrainer.state == 3) {
            LevelMeterView levelMeterView = voiceTrainer.levelView;
            levelMeterView.meterMorph = (levelMeterView.meterMorph * 0.5f) + (f * 0.5f);
            levelMeterView.invalidate();
            voiceTrainer.statusText.setText(String.format(Locale.US, "Recording… %.1fs", Double.valueOf(voiceTrainer.getDurationMillis() / 1000.0d)));
        }
    }

    @Override
    public void writeSamples(short[] sArr, int i) {
        // Appends under the trainer's lock and copies only what still fits; samples past the
        // buffer's end are dropped. With length 1000, count 900 and i = 256, 100 samples are
        // copied and the count becomes 1000. After that, each call copies nothing.
        synchronized (((VoiceTrainer) this.target).lock) {
            VoiceTrainer voiceTrainer = (VoiceTrainer) this.target;
            int min = Math.min(voiceTrainer.pcmBuffer.length - voiceTrainer.sampleCount, i);
            VoiceTrainer voiceTrainer2 = (VoiceTrainer) this.target;
            System.arraycopy(sArr, 0, voiceTrainer2.pcmBuffer, voiceTrainer2.sampleCount, min);
            VoiceTrainer voiceTrainer3 = (VoiceTrainer) this.target;
            voiceTrainer3.sampleCount += min;
        }
    }

    @Override
    public void togglePanel(MenuBuilder menuInstance) {
        // Kind 3 does nothing. Otherwise, if the overflow menu is showing, it is closed through
        // panel id 108. If it is hidden, the window callback first prepares panel 0, and the menu
        // opens only when that returns true.
        switch (this.kind) {
            case 3:
                return;
            default:
                WindowPanelHolder windowPanelHolder = (WindowPanelHolder) this.target;
                Window.Callback callback = windowPanelHolder.callback;
                if (!windowPanelHolder.toolbar.isOverflowMenuShowing()) {
                    if (callback.onPreparePanel(0, null, menuInstance)) {
                        callback.onMenuOpened(108, menuInstance);
                        return;
                    }
                    return;
                } else {
                    callback.onPanelClosed(108, menuInstance);
                    return;
                }
        }
    }

    /**
     * Acquires and releases the target's monitor at once, so it returns only after any thread
     * holding that lock has released it.
     */
    public void syncOnLock() {
        synchronized (this.target) {
        }
    }

    /**
     * Replaces any existing status for the key; target must be the EnumMap of a kind 23 instance.
     */
    public void putStatus(ConsentKey consentKey, ConsentStatus consentStatus) {
        ((EnumMap) this.target).put(consentKey, consentStatus);
    }

    /**
     * Translates a numeric code: -30 gives TCF, both -20 and 0 give API, -10 gives MANIFEST, 30
     * gives INITIALIZATION, and any other value, such as 5, gives UNSET.
     */
    public void putStatusFromCode(ConsentKey consentKey, int i) {
        ConsentStatus consentStatus;
        if (i != -30) {
            if (i != -20) {
                if (i != -10) {
                    if (i == 0) {
                        consentStatus = ConsentStatus.API;
                    } else if (i != 30) {
                        consentStatus = ConsentStatus.UNSET;
                    } else {
                        consentStatus = ConsentStatus.INITIALIZATION;
                    }
                } else {
                    consentStatus = ConsentStatus.MANIFEST;
                }
            } else {
                consentStatus = ConsentStatus.API;
            }
        } else {
            consentStatus = ConsentStatus.TCF;
        }
        putStatus(consentKey, consentStatus);
    }

    /**
     * Builds a service hub from the target Service with both other arguments null, then prepares
     * and returns its logger.
     */
    public LogDispatcher createLogger() {
        LogDispatcher logger = ServiceHub.create((Service) this.target, null, null).logger;
        ServiceHub.prepare(logger);
        return logger;
    }
}
