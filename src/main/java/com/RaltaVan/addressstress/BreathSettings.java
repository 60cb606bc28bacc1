/*
 * Lets the user change the breath rate of the current program. The radio group opens on the rate
 * that the cached Program holds. Save writes the checked choice back into that same instance,
 * saves it through Constants.saveProgram and closes the screen. breathingLevelFor turns a checked
 * button id into a rate, and DifficultyScreen uses it too, so both screens fall back to Moderate
 * in the same way.
 */
package com.RaltaVan.addressstress;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

/**
 * Changes the breath rate of the saved program, and of the cached instance with it.
 */
public class BreathSettings extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breath_settings);

        final RadioGroup group = (RadioGroup) findViewById(R.id.breathGroup);
        final Program program = Program.getInstance(this);
        // A Moderate program checks neither button here, so the group keeps whatever the layout
        // checks. Save then maps any other id, including -1 for an unchecked group, to Moderate.
        if (program.breathingLevel == Constants.breathingLevel.breathingLevelSteady) {
            group.check(R.id.steadyButton);
        } else if (program.breathingLevel == Constants.breathingLevel.breathingLevelSlow) {
            group.check(R.id.slowButton);
        }

        findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cached instance is changed in place before it is saved, so the saved copy
                // and the cached copy hold the same rate.
                program.breathingLevel = breathingLevelFor(group.getCheckedRadioButtonId());
                Constants.saveProgram(program, getApplicationContext());
                finish();
            }
        });
    }

    /**
     * The breath rate of the layout breath_rate_choice's checked button; Moderate unless Steady or
     * Slow is checked.
     */
    static Constants.breathingLevel breathingLevelFor(int checkedId) {
        // Only the Steady and Slow ids are tested; any other id ends in the Moderate fallback.
        if (checkedId == R.id.steadyButton) {
            return Constants.breathingLevel.breathingLevelSteady;
        }
        if (checkedId == R.id.slowButton) {
            return Constants.breathingLevel.breathingLevelSlow;
        }
        return Constants.breathingLevel.breathingLevelModerate;
    }
}
