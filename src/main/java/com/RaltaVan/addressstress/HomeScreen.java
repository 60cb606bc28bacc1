/*
 * Main menu activity. onCreate wires click handlers for the exercise, program, pressure valve,
 * help and terms buttons, and each handler starts another activity. It also opens the terms page
 * when Constants.hasAcceptedTerms reports false. A one-shot global layout listener then checks
 * Constants.hasFullVersion: it either dims the calendar and rewires the upgrade bar through
 * adjustForNofull, or hides the bar, and records the outcome in type. onResume reads that field to
 * relaunch the screen once a lite install has been upgraded, and registers crash reporting on
 * every resume.
 */
package com.RaltaVan.addressstress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;

public class HomeScreen extends Activity {

    private Button exerciseButton, programButton, pressureValveButton;

    /**
     * Three states, so onResume can tell "not checked yet" apart from "checked and not full".
     */
    private enum upgraded {
        upgradeNotSet, upgradedYes, upgradedNo
    }

    /**
     * Set to upgradeNotSet in onCreate and changed only by the layout listener to upgradedNo or
     * upgradedYes; onResume relaunches only on upgradedNo.
     */
    private upgraded type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);

        // Diagnostic logging of screen size in pixels, the config_type string, external storage
        // root and package name; nothing reads these back.
        Log.w("width, height, ", String.valueOf(getResources().getDisplayMetrics().widthPixels) + "," + String.valueOf(getResources().getDisplayMetrics().heightPixels));
        Log.w("type ",getString(R.string.config_type));
        Log.w("location", String.valueOf(Environment.getExternalStorageDirectory()));
        Log.w("location", String.valueOf(getPackageName()));

        // These must run after setContentView, since each looks up its view by id in the inflated
        // layout.
        this.setExerciseButtonListener();
        this.setProgramButtonListener();
        this.setPressureValveButtonListener();
        this.setHelpExerciseListener();//intro
        this.setHelpProgramListener();
        this.setHelpValveListener();

        this.setTermsButtonListener();

        // Reset before the layout pass, so an onResume that runs before the first layout sees
        // upgradeNotSet and does not relaunch.
        this.type = upgraded.upgradeNotSet;
        // The terms page is started on top of this screen; setup below still runs, and this
        // activity stays underneath it in the back stack.
        if(!Constants.hasAcceptedTerms(this)){
            Intent intent = new Intent(this,TermsInfoPage.class);
            intent.putExtra("type", TermsInfoPage.termsType.termsTypeTerms);
            startActivity(intent);
        }
        {
            // The full-version check waits until the outer layout has been laid out, so the views
            // it dims, rewires or hides exist when it runs.
            final RelativeLayout layout = (RelativeLayout) findViewById(R.id.outerLayo);
            ViewTreeObserver vto = layout.getViewTreeObserver();
            if (vto != null) {
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Not full: dim the calendar and point the upgrade bar's buttons
                        // elsewhere. Full: hide the upgrade bar with GONE so it takes no space.
                        if (!Constants.hasFullVersion(getApplicationContext())) {
                            adjustForNofull();
                            type = upgraded.upgradedNo;
                        } else {
                            LinearLayout v = (LinearLayout) findViewById(R.id.upgradeLayout);
                            v.setVisibility(View.GONE);
                            type = upgraded.upgradedYes;
                        }
                        // Global layout fires on every layout pass, so the listener removes itself
                        // after its first call; otherwise the check and rewiring would repeat.
                        ViewTreeObserver obs = layout.getViewTreeObserver();
                        obs.removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }


    }

    private void setExerciseButtonListener() {
        this.exerciseButton = (Button) this.findViewById(R.id.exerciseButton);
        this.exerciseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeScreen.this, ExerciseScreen.class);
                HomeScreen.this.startActivity(intent);
            }
        });
    }

    private void setProgramButtonListener() {
        this.programButton = (Button) this.findViewById(R.id.programButton);
        this.programButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The program is gated at click time, so an upgrade made while this screen is open
                // takes effect on the next tap.
                if (Constants.hasFullVersion(getApplicationContext())) {
                    Intent intent = new Intent(HomeScreen.this, ProgramStart.class);
                    HomeScreen.this.startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "The 14 day program is only available in the full version of the app", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void setPressureValveButtonListener() {
        this.pressureValveButton = (Button) this.findViewById(R.id.pressureButton);
        this.pressureValveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeScreen.this, PressureValve.class);
                HomeScreen.this.startActivity(intent);
            }
        });
    }

    private void setHelpExerciseListener() {
        ImageButton ib = (ImageButton) findViewById(R.id.exerciseHelpButton);
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeScreen.this, HelpScreen.class);
                intent.putExtra("title", "INTRODUCTION");
                // The extra holds the string resource id as an int, not the help text itself.
                intent.putExtra("text", R.string.INTRO_HELP);
                HomeScreen.this.startActivity(intent);
            }
        });
    }

    private void setHelpProgramListener() {
        ImageButton ib = (ImageButton) findViewById(R.id.programHelpButton);
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeScreen.this, HelpScreen.class);
                intent.putExtra("title", "14 DAY PROGRAM");
                intent.putExtra("text", R.string.PROGRAM_HELP);
                HomeScreen.this.startActivity(intent);
            }
        });
    }

    private void setHelpValveListener() {
        ImageButton ib = (ImageButton) findViewById(R.id.pressureHelpButton);
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeScreen.this, HelpScreen.class);
                intent.putExtra("title", "PRESSURE VALVE");
                intent.putExtra("text", R.string.PRESSURE_VALVE_HELP);
                HomeScreen.this.startActivity(intent);
            }
        });
    }

    private void setTermsButtonListener() {
        Button tb = (Button) this.findViewById(R.id.termsFlatButton);
        tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeScreen.this, TermsAndInfo.class);
                HomeScreen.this.startActivity(intent);
            }
        });
    }


    /**
     * Lite-version look: the calendar image is drawn at half opacity, the left button opens
     * Upgrade and the right button opens TermsAndInfo. It is called only from the layout listener
     * when hasFullVersion is false.
     */
    private void adjustForNofull() {
        ImageView im = (ImageView) this.findViewById(R.id.calendarImage);
        im.setAlpha(0.5f);

        final Button leftButton = (Button) findViewById(R.id.leftButton);
        final Button rightButton = (Button) findViewById(R.id.rightButton);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeScreen.this, Upgrade.class);
                HomeScreen.this.startActivity(intent);
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeScreen.this, TermsAndInfo.class);
                HomeScreen.this.startActivity(intent);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_screen, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // reload the home screen once the full version has been unlocked
        if (this.type == HomeScreen.upgraded.upgradedNo && Constants.hasFullVersion(this)) {
            // CLEAR_TOP finishes this instance and anything above it and recreates it, so the
            // layout listener runs again. Example: type is upgradedNo, the user returns from
            // Upgrade, and hasFullVersion is now true, so the screen is rebuilt and type becomes
            // upgradedYes.
            Intent intent = new Intent(this, HomeScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        checkForCrashes();

    }

    /**
     * Registers with CrashManager using the app id from resources; returning true from
     * shouldAutoUploadCrashes sends stored crash reports without asking the user.
     */
    private void checkForCrashes() {
        CrashManager.register(this, getString(R.string.hockeyapp_app_id), new CrashManagerListener() {
            @Override
            public boolean shouldAutoUploadCrashes() {
                return true;
            }
        });
    }
}
