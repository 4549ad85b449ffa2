package mm.technomation.aikeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
public class CentiProbeTest {
    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppHarness.signIn("premium@example.com", "premium-pass");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.centipedeMode(null);
        android.content.Intent li = shadowOf(main).getNextStartedActivity();
        LoginActivity lg = Robolectric.buildActivity(LoginActivity.class, li).setup().get();
        android.content.Intent ci = shadowOf(lg).getNextStartedActivity();
        System.out.println("PROBE next=" + ci);
        CentipedeActivity c = Robolectric.buildActivity(CentipedeActivity.class, ci).setup().get();
        c.findViewById(ViewIds2.centipedeControl).performClick();
        AppHarness.waitFor(() -> !c.running || "Start".equals(((android.widget.Button) c.findViewById(ViewIds2.centipedeControl)).getText().toString()));
        File f = new File(c.getExternalFilesDir(null), "swipe_data/datasets/centipede_data.csv");
        System.out.println("PROBE exists=" + f.exists() + " running=" + c.running);
        if (f.exists()) System.out.println("PROBE " + new String(Files.readAllBytes(f.toPath())));
        c.findViewById(ViewIds2.centipedeControlMr).performClick();
        AppHarness.waitFor(() -> "Start MR".equals(((android.widget.Button) c.findViewById(ViewIds2.centipedeControlMr)).getText().toString()));
        f = new File(c.getExternalFilesDir(null), "swipe_data/datasets/centipede_data_mr.csv");
        if (f.exists()) System.out.println("PROBE " + new String(Files.readAllBytes(f.toPath())));
        c.findViewById(ViewIds2.centipedeControlMm).performClick();
        AppHarness.waitFor(() -> "Start MM".equals(((android.widget.Button) c.findViewById(ViewIds2.centipedeControlMm)).getText().toString()));
        f = new File(c.getExternalFilesDir(null), "swipe_data/datasets/centipede_data_mm.csv");
        if (f.exists()) System.out.println("PROBE " + new String(Files.readAllBytes(f.toPath())));
        c.findViewById(ViewIds2.centipedeControl).performClick();
        System.out.println("PROBE dialog=" + ShadowDialog.getLatestDialog());
    }
}
