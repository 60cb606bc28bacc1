/*
 * Settings menu activity with buttons that open BreathSettings and CancelSettings, plus a switch
 * for the daily message. The switch shows the inverse of the stored "dailyMessageDisabled" flag,
 * so checked means messages are on.
 */
package com.RaltaVan.addressstress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

public class OptionsScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options_screen);

        this.setCancelListener();
        this.setBreathListener();
        this.setSwitchListener();
    }

    private void setBreathListener() {
        Button b = (Button) this.findViewById(R.id.breathButton);
        // On screens at most 480 pixels wide the label shrinks to 14 scaled pixels; wider screens
        // keep the layout's size.
        int width = getResources().getDisplayMetrics().widthPixels;
        if (width <= 480) {
            b.setTextSize(14);
        }

        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OptionsScreen.this, BreathSettings.class);
                OptionsScreen.this.startActivity(intent);
            }
        });
    }

    private void setCancelListener() {
        Button b = (Button) this.findViewById(R.id.cancelButton);
        int width = getResources().getDisplayMetrics().widthPixels;
        if (width <= 480) {
            b.setTextSize(14);
        }
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OptionsScreen.this, CancelSettings.class);
                OptionsScreen.this.startActivity(intent);
            }
        });
    }


    private void setSwitchListener() {
        Switch s = (Switch) this.findViewById(R.id.dailyMessageSwitch);
        // The switch shows the negation of the stored flag: a stored true (disabled) shows as
        // unchecked.
        s.setChecked(!getDailyMessagePreference());

        s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Writes the negation back, so checking stores false and unchecking stores true.
                // Because setChecked above runs before this listener is attached, the initial
                // state is not written back.
                setDailyMessagePreference(!b);
            }
        });
    }

    /**
     * Stores true when the user has turned daily messages off.
     */
    private void setDailyMessagePreference(boolean noNotification) {
        Constants.setBoolForKey(this, "dailyMessageDisabled", noNotification);
    }

    private Boolean getDailyMessagePreference() {
        return Constants.boolForKey(this, "dailyMessageDisabled");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.options_screen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no further action; other items get the default
            // handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
