/*
 * Requests the microphone permission and, when it is held or granted, sets "voice_pending_open" to
 * true in AppPreferences. The activity always finishes afterward. Below Android M no runtime
 * request is made, so the flag is set at once.
 */
package mm.technomation.aikeyboard;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import net.grandcentrix.tray.AppPreferences;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class MicPermissionActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Request code 71 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 71);
        } else {
            new AppPreferences(this).put("voice_pending_open", true);
            finish();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or a cancelled request with an empty grantResults array, leaves the flag
        // unset, but the activity still finishes.
        if (requestCode == 71 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new AppPreferences(this).put("voice_pending_open", true);
        }
        finish();
    }
}
