/*
 * Dispatches messages for one of four unrelated roles, fixed by the mode its constructor sets:
 * dialog button and dismiss events, client requests to a media browser service, rebuilding a
 * preference list, and session updates on the main looper. Each role casts the shared target to
 * the type its constructor stored, except mode 0, whose target is assigned from outside as a
 * WeakReference to the dialog. In mode 1, sendMessageAtTime stamps the caller's binder identity
 * into each message, and handleMessage later reads it back and hands work to the service's
 * runNowOrPost.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.media.MediaBrowserServiceCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import java.lang.ref.WeakReference;

public final class ModeHandler extends Handler {
    /**
     * 0 is dialog, 1 media browser, 2 preferences; any other value, such as the 3 set for
     * CrashlyticsSettings, takes the session branch.
     */
    public final int mode;
    /**
     * Not final and left null by the no-argument constructor, so it must be set before mode 0 gets
     * a button message.
     */
    public Object target;

    /**
     * The implicit Handler() binds to the calling thread's Looper, so this must run on a thread
     * that has one.
     */
    public ModeHandler() {
        this.mode = 0;
    }

    /**
     * Uses the main looper, so session updates are handled on the UI thread whichever thread
     * builds this.
     */
    public ModeHandler(CrashlyticsSettings sessionLifecycleHandler) {
        super(Looper.getMainLooper());
        this.mode = 3;

        this.target = sessionLifecycleHandler;
    }

    public ModeHandler(PreferenceHost host, Looper looper) {
        super(looper);
        this.mode = 2;
        this.target = host;
    }

    /**
     * Binds to the calling thread's Looper; the ResultCallback2 keeps the service in its service
     * field, which each request branch casts back.
     */
    public ModeHandler(MediaBrowserServiceCompat mediaBrowserServiceCompat) {
        super();
        this.mode = 1;
        this.target = new ResultCallback2(25, mediaBrowserServiceCompat);
    }

    @Override
    public final void handleMessage(Message message) {
        switch (mode) {
            case 0:
                int what = message.what;
                // The three negative codes go to the listener in obj as its second argument, with
                // the dialog from the weak reference, which is null once the dialog has been
                // collected.
                if (what == -3 || what == -2 || what == -1) {
                    ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) ((WeakReference) target).get(), message.what);
                    return;
                } else {
                    // Code 1 dismisses the dialog carried in obj; any other code is ignored.
                    if (what != 1) {
                        return;
                    }
                    ((DialogInterface) message.obj).dismiss();
                    return;
                }
            case 1:
                ResultCallback2 callback = (ResultCallback2) target;
                Bundle data = message.getData();
                // Each request code reads its fields from the data bundle, wraps message.replyTo
                // in a JsonEncoder as the reply target, and queues a task through the service's
                // runNowOrPost.
                switch (message.what) {
                    case 1:
                        Bundle bundle = data.getBundle("data_root_hints");
                        CurveUtils2.applyClassLoader(bundle);
                        String string = data.getString("data_package_name");
                        // These caller values were written by sendMessageAtTime when the message
                        // was queued, not chosen by the client.
                        int callingPid = data.getInt("data_calling_pid");
                        int callingUid = data.getInt("data_calling_uid");
                        JsonEncoder replyTarget = new JsonEncoder(29, message.replyTo);
                        MediaBrowserServiceCompat service = (MediaBrowserServiceCompat) callback.service;
                        // Connect goes ahead only if the claimed package is among those the
                        // package manager lists for the calling uid; a null name or no match
                        // reaches the throw below.
                        if (string != null) {
                            for (String otherPackageName : service.getPackageManager().getPackagesForUid(callingUid)) {
                                if (otherPackageName.equals(string)) {
                                    service.m.runNowOrPost(new ConnectTask(callback, replyTarget, string, callingPid, callingUid, bundle, 0));
                                    return;
                                }
                            }
                        }
                        // Thrown on the handler's thread, so the client gets no reply.
                        throw new IllegalArgumentException("Package/uid mismatch: uid=" + callingUid + " package=" + string);
                    case 2:
                        JsonEncoder replyTarget6 = new JsonEncoder(29, message.replyTo);
                        ((MediaBrowserServiceCompat) callback.service).m.runNowOrPost(new DisconnectTask(callback, replyTarget6, 0));
                        return;
                    // Subscribe: the item id and callback token are passed on with the options
                    // bundle, prepared like the root hints.
                    case 3:
                        Bundle bundle2 = data.getBundle("data_options");
                        CurveUtils2.applyClassLoader(bundle2);
                        String string6 = data.getString("data_media_item_id");
                        IBinder binder = data.getBinder("data_callback_token");
                        JsonEncoder replyTarget7 = new JsonEncoder(29, message.replyTo);
                        ((MediaBrowserServiceCompat) callback.service).m.runNowOrPost(new LoadChildrenTask(callback, replyTarget7, string6, binder, bundle2, 0));
                        return;
                    case 4:
                        String string7 = data.getString("data_media_item_id");
                        IBinder binder2 = data.getBinder("data_callback_token");
                        JsonEncoder replyTarget8 = new JsonEncoder(29, message.replyTo);
                        ((MediaBrowserServiceCompat) callback.service).m.runNowOrPost(new UnsubscribeTask(callback, replyTarget8, string7, binder2, 1));
                        return;
                    case 5:
                        String string2 = data.getString("data_media_item_id");
                        ResultReceiverWrapper parcelable = (ResultReceiverWrapper) data.getParcelable("data_result_receiver");
                        JsonEncoder replyTarget2 = new JsonEncoder(29, message.replyTo);
                        callback.getClass();
                        // An empty item id or a missing result receiver drops the request without
                        // any reply.
                        if (TextUtils.isEmpty(string2) || parcelable == null) {
                            return;
                        }
                        ((MediaBrowserServiceCompat) callback.service).m.runNowOrPost(new SearchTask(callback, replyTarget2, string2, parcelable));
                        return;
                    // Reads the same root-hint, package and caller keys as code 1 and builds a
                    // ConnectTask whose last argument is 1.
                    case 6:
                        Bundle bundle3 = data.getBundle("data_root_hints");
                        CurveUtils2.applyClassLoader(bundle3);
                        JsonEncoder replyTarget3 = new JsonEncoder(29, message.replyTo);
                        String string3 = data.getString("data_package_name");
                        int callingPid2 = data.getInt("data_calling_pid");
                        int callingUid2 = data.getInt("data_calling_uid");

                        ((MediaBrowserServiceCompat) callback.service).m.runNowOrPost(new ConnectTask(callback, replyTarget3, string3, callingPid2, callingUid2, bundle3, 1));
                        return;
                    case 7:
                        JsonEncoder replyTarget9 = new JsonEncoder(29, message.replyTo);
                        ((MediaBrowserServiceCompat) callback.service).m.runNowOrPost(new DisconnectTask(callback, replyTarget9, 1));
                        return;
                    // Search and custom action (code 9) follow the same rule: an empty query or
                    // action name, or no result receiver, drops the request.
                    case 8:
                        Bundle bundle4 = data.getBundle("data_search_extras");
                        CurveUtils2.applyClassLoader(bundle4);
                        String string4 = data.getString("data_search_query");
                        ResultReceiverWrapper parcelable2 = (ResultReceiverWrapper) data.getParcelable("data_result_receiver");
                        JsonEncoder replyTarget4 = new JsonEncoder(29, message.replyTo);
                        callback.getClass();
                        if (TextUtils.isEmpty(string4) || parcelable2 == null) {
                            return;
                        }
                        ((MediaBrowserServiceCompat) callback.service).m.runNowOrPost(new SearchTask(callback, replyTarget4, string4, bundle4, parcelable2));
                        return;
                    case 9:
                        Bundle bundle5 = data.getBundle("data_custom_action_extras");
                        CurveUtils2.applyClassLoader(bundle5);
                        String string5 = data.getString("data_custom_action");
                        ResultReceiverWrapper parcelable3 = (ResultReceiverWrapper) data.getParcelable("data_result_receiver");
                        JsonEncoder replyTarget5 = new JsonEncoder(29, message.replyTo);
                        callback.getClass();
                        if (TextUtils.isEmpty(string5) || parcelable3 == null) {
                            return;
                        }
                        ((MediaBrowserServiceCompat) callback.service).m.runNowOrPost(new LoadChildrenTask(callback, replyTarget5, string5, bundle5, parcelable3));
                        return;
                    // Unknown codes are only logged, with the client's version from arg1; nothing
                    // is sent back.
                    default:
                        Log.w("MBServiceCompat", "Unhandled message: " + message + "\n  Service version: 2\n  Client version: " + message.arg1);
                        break;
                }
                return;
            case 2:
                // Only code 1 is handled; other codes break out of the switch and are ignored.
                if (message.what == 1) {
                    PreferenceHost host = (PreferenceHost) target;
                    PreferenceGroup screen = (PreferenceScreen) host.preferenceHolder.screen;
                    if (screen != null) {
                        // A new adapter is built on every message, and a null screen leaves the
                        // current one in place.
                        host.recyclerView.setAdapter(new PreferenceAdapter(screen));
                        screen.j();
                    }
                    return;
                }
                break;
            default:
                Checks.checkParameterIsNotNull("msg", message);
                if (message.what == 3) {
                    CrashlyticsSettings settings = (CrashlyticsSettings) target;
                    BaseBundle data2 = message.getData();
                    String str;
                    // A missing bundle and a missing extra both become the empty string, so an
                    // update event is still dispatched.
                    if (data2 == null || (str = data2.getString("SessionUpdateExtra")) == null) {
                        str = "";
                    }
                    Log.d("SessionLifecycleClient", "Session update received.");
                    SessionUpdater.dispatch(Checks.sessionData(settings), new SessionUpdateEvent(str, null, 2));
                    return;
                } else {
                    // Handler's own handleMessage does nothing, so other codes are only logged.
                    Log.w("SessionLifecycleClient", "Received unexpected event from the SessionLifecycleService: " + message);
                    super.handleMessage(message);
                    return;
                }
        }
    }

    /**
     * Runs the task inline when already on this looper's thread, otherwise posts it; an inline run
     * goes ahead of tasks posted earlier but not yet run.
     */
    public void runNowOrPost(Runnable runnable) {
        if (Thread.currentThread() == getLooper().getThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /**
     * sendMessage and sendMessageDelayed both end here, so in mode 1 those sends are stamped.
     */
    @Override
    public boolean sendMessageAtTime(Message message, long uptimeMillis) {
        switch (mode) {
            case 1:
                Bundle data = message.getData();
                // Parcelables later read from data are unmarshalled with this class loader.
                data.setClassLoader(MediaBrowserSupport.class.getClassLoader());
                // During a binder call these give the calling process, otherwise this process;
                // they overwrite any same-named keys the sender put in data.
                data.putInt("data_calling_uid", Binder.getCallingUid());
                data.putInt("data_calling_pid", Binder.getCallingPid());
                return super.sendMessageAtTime(message, uptimeMillis);
            default:
                return super.sendMessageAtTime(message, uptimeMillis);
        }
    }
}
