package mm.technomation.aikeyboard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import net.grandcentrix.tray.AppPreferences;

import unnamed.EdgeToEdgeHelper;
import unnamed.ViewIds2;

/**
 * First-run setup, opened by LoginActivity after sign-in until Tray's "setup" is "complete". It
 * walks through turning the keyboard on in the system settings and picking it as the keyboard in
 * use; "Done" (or "Skip") writes "setup" = "complete" and opens MainActivity, so later starts go
 * straight there.
 */
public class IntroActivity extends AppCompatActivity {

    /** Title, text and action button label of each step; a null label means no action. */
    static final String[][] STEPS = {
            {"Turn on Ninja Keyboard", "Switch Ninja Keyboard on in your phone's keyboard settings.",
                    "Open keyboard settings"},
            {"Choose Ninja Keyboard", "Pick Ninja Keyboard as the keyboard you type with.", "Choose keyboard"},
            {"You're all set", "Layouts, themes and your personal dictionary are in the app's settings.", null},
    };

    /** The app's settings store, where "setup" is written. */
    public AppPreferences prefs;

    /** The step shown, 0 to STEPS.length - 1. */
    public int step;

    /** "Step n of m". */
    public TextView stepLabel;

    /** The step's title. */
    public TextView titleText;

    /** The step's explanation. */
    public TextView bodyText;

    /** The step's action (keyboard settings or keyboard picker); hidden on the last step. */
    public Button actionButton;

    /** "Next", or "Done" on the last step. */
    public Button nextButton;

    /** Builds the screen and shows the first step. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new AppPreferences(getApplicationContext());
        if (savedInstanceState != null) step = savedInstanceState.getInt("step");

        int pad = dp(24);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);

        stepLabel = new TextView(this);
        stepLabel.setId(ViewIds2.step_label);
        column.addView(stepLabel);
        titleText = new TextView(this);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        titleText.setPadding(0, dp(16), 0, dp(8));
        column.addView(titleText);
        bodyText = new TextView(this);
        bodyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        column.addView(bodyText);
        actionButton = new Button(this);
        actionButton.setOnClickListener(v -> runStepAction());
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        actionParams.topMargin = dp(24);
        column.addView(actionButton, actionParams);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        Button skipButton = new Button(this);
        skipButton.setId(ViewIds2.btnSkip);
        skipButton.setText("Skip");
        skipButton.setOnClickListener(v -> completeSetup());
        buttons.addView(skipButton);
        nextButton = new Button(this);
        nextButton.setId(ViewIds2.btnNext);
        nextButton.setOnClickListener(v -> next());
        buttons.addView(nextButton);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(32);
        column.addView(buttons, buttonsParams);

        ScrollView root = new ScrollView(this);
        root.addView(column);
        setContentView(root);
        EdgeToEdgeHelper.apply(root, false);
        showStep();
    }

    /** Keeps the step across a rotation. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("step", step);
    }

    /** Fills the views for the current step. */
    public final void showStep() {
        String[] content = STEPS[step];
        boolean last = step == STEPS.length - 1;
        stepLabel.setText("Step " + (step + 1) + " of " + STEPS.length);
        titleText.setText(content[0]);
        bodyText.setText(content[1]);
        actionButton.setText(content[2]);
        actionButton.setVisibility(content[2] == null ? View.GONE : View.VISIBLE);
        nextButton.setText(last ? "Done" : "Next");
    }

    /** Moves to the next step, or completes the setup after the last one. */
    public final void next() {
        if (step >= STEPS.length - 1) {
            completeSetup();
            return;
        }
        step++;
        showStep();
    }

    /** Step 0 opens the system's keyboard settings; step 1 shows the keyboard picker. */
    public final void runStepAction() {
        if (step == 0) {
            try {
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Keyboard settings are not available", Toast.LENGTH_SHORT).show();
            }
        } else {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (manager != null) manager.showInputMethodPicker();
        }
    }

    /** Writes "setup" = "complete", which LoginActivity checks, and opens the home screen. */
    public final void completeSetup() {
        prefs.put("setup", "complete");
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /** dp to pixels. */
    int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
