/*
 * Plays one breathing exercise track and shows its progress as a draining bar split into five
 * coloured sections with matching labels. onCreate picks the track from an intent extra or from
 * the saved program, the session and today's day. From that track name it derives the exercise
 * type, title, section heights and section end times, then prepares the MediaPlayer. Play and
 * restart ask for audio focus before starting; each start also runs a CountDownTimer that redraws
 * the bar and highlights the current section's label every 10 ms. While playing, the window dims
 * ten seconds after the last touch. When the track completes, the layout is replaced with a
 * completion view, and the session is saved as completed if a program is loaded.
 */
package com.RaltaVan.addressstress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.joda.time.LocalDate;

/** @noinspection deprecation,deprecation */
public class PlayScreen extends Activity{


    /**
     * The five coloured blocks that mark the exercise sections beside the progress bar; setColours
     * looks them up and setHeights sizes them from the line fractions.
     */
    ImageView turqView;
    ImageView blueView;
    ImageView brightGreenView;
    ImageView purpleView;
    ImageView greenView;
    ProgressBar progressBar;

    /**
     * Section labels: the current section's label is drawn in full white and the rest at alpha 153
     * of 255, as set by setColours, the restart button and checkTitle.
     */
    TextView gentleLabel;
    TextView guidedLabel;
    TextView calmingLabel;
    TextView silenceLabel;
    TextView reEngageLabel;

    // name of the audio file used for the exercise
    String audioFile;

    /**
     * Overlay built by addFlightMode after the first layout, then faded out and removed by
     * removeWarning when playback starts.
     */
    TextView warning;
    TextView titleView;
    /**
     * Filled as a side effect of getExerciseType, which must run before titleView.setText uses it.
     */
    String title;
    ImageButton playButton;
    ImageButton restartButton;
    // boolean to keep track of whether playing or not
    Boolean isPlaying;
    // the type of exercise, derived from the audio file
    exercise exerciseType;
    /**
     * Recreated by animateProgress on each start, and cancelled in pauseAudio and onDestroy.
     */
    CountDownTimer timer;
    /**
     * Cumulative section boundaries as fractions of the bar height: green ends at line2, bright
     * green at line3, blue at line4 and turquoise at line5, and purple fills the rest up to 1.
     */
    double line2;
    double line3;
    double line4;
    double line5;


    /**
     * Null if the bundled track cannot be created, and again after onDestroy releases it.
     */
    MediaPlayer mediaPlayer;
    // 4 below are the end times in each section in each exercise, these are set in getTimes()
    int gentleEndTime;
     int guidedEndTime;
    int calmingEndTime;

    /**
     * Each touch the activity receives restores the system brightness and, while playing, restarts
     * the ten-second dim countdown.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        brightenScreen();
        return super.onTouchEvent(event);
    }

    /**
     * Fourth end time, in milliseconds after getTimes; positions past it make checkTitle highlight
     * the last label.
     */
    int silenceEndTime;
    /** @noinspection deprecation*/
    Handler brightnessHandler;
    /**
     * Kept in a field so setBrightnessTimer and pause can remove the pending dim call from
     * brightnessHandler.
     */
    Runnable brightnessRunnable;
    //users original brightness value before any changes
    /** @noinspection ALL*/
    private int brightness;
    /**
     * Replaced on every requestFocus call; before API 26 the same instance has to be passed to
     * abandonAudioFocus, so it is kept here.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;
    /**
     * Built only on API 26 and above; the completion listener, pauseAudio and onDestroy all use it
     * to abandon focus.
     */
    private AudioFocusRequest mFocusRequest;
    // only set on API 21+
    private AudioAttributes mAudioAttributes;
    /**
     * The program day whose date equals today, or null when no day matches.
     */
    Day currentDay;
    /**
     * Loaded only when the intent carries a session. Null means a standalone exercise: the help
     * screen shows generic pages, the return text is shorter and no completion is saved.
     */
    Program program;
    Constants.session session;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_screen);
        // System brightness, defaulting to 0 when the setting is absent.
        brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);

        // Hardware volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Intent intent = getIntent();
        // Program, today's day and the daily message are set up only when a session is given.
        // getCurrentDay must run before showDailyMessageIfNeeded and getAudioFile, because both
        // read currentDay.
        if(intent.hasExtra("session")){
            session = (Constants.session) intent.getSerializableExtra("session");
            program = Program.getInstance(this);
            Log.w("tag program", program.toString());
            getCurrentDay();
            showDailyMessageIfNeeded();
        }

        // An explicit audioFile extra takes precedence over the track the program would choose.
        if(intent.hasExtra("audioFile")){
            audioFile = intent.getStringExtra("audioFile");
        } else {
            audioFile = getAudioFile();
        }
        Log.w("audio file", audioFile);
        // getExerciseType also sets title, so titleView is filled after this call.
        exerciseType = getExerciseType();
        titleView = (TextView) findViewById(R.id.titleText);
        titleView.setText(title);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // The bar starts full, and animateProgress counts it down towards 0 as the track plays.
        progressBar.setMax(100);
        progressBar.setProgress(100);
        // setColours looks up the labels that fixForRes resizes, so it has to run first.
        setColours();
        fixForRes();
        // set the end times of each section
        getTimes();
        playButtonListener();
        restartButtonListener();
        instructionsButtonListener();
        helpButtonListener();
        isPlaying = false;
        // Section heights and the overlay need measured view sizes, so they wait for the first
        // global layout. The listener removes itself, so they run only once.
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.outerLayout);
        ViewTreeObserver vto = layout.getViewTreeObserver();
        if (vto != null) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    setHeights();
                    addFlightMode();
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }


        // Audio is prepared last; if loading fails, initAudio shows a toast and calls finish.
        initAudio();
    }

    /**
     * On screens 480 pixels wide or narrower, the five labels drop to 8 sp text.
     */
    private void fixForRes() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (metrics.widthPixels <= 480) {
            // trying to fix text not displaying properly on some low res devices
            gentleLabel.setTextSize(8.0f);
            guidedLabel.setTextSize(8.0f);
            calmingLabel.setTextSize(8.0f);
            silenceLabel.setTextSize(8.0f);
            reEngageLabel.setTextSize(8.0f);
        }
    }

    /**
     * Adds a full-size message over the progress area with 10 dp padding and a 5 dp bottom margin,
     * converted by screen density; at density 2.0 that is 20 px of padding and a 10 px margin.
     */
    private void addFlightMode() {
        RelativeLayout container = (RelativeLayout)findViewById(R.id.progressLayout);
        warning = new TextView(this);
        warning.setBackgroundResource(R.drawable.flightwarning);
        warning.setText("LET'S BEGIN\n\n\n\nYOU MAY WISH TO SET YOUR DEVICE TO FLIGHT MODE OR DO NOT DISTURB.\n\nSIT COMFORTABLY, PUT YOUR HEADPHONES ON AND PRESS THE START BUTTON TO BEGIN YOUR EXERCISE.\n\n\n\n ENJOY");
        warning.setTextColor(Color.WHITE);
        warning.setGravity(Gravity.CENTER);
        float scale = getResources().getDisplayMetrics().density;
        int padding = (int) (scale * 10);
        warning.setPadding(padding,padding,padding,padding);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        int margin = (int) (scale * 5);
        params.setMargins(0, 0, 0, margin);
        warning.setLayoutParams(params);
        container.addView(warning);
    }

    /**
     * Opens the help screen with today's message once per day, unless the setting disables it or
     * the difficulty is hard.
     */
    private void showDailyMessageIfNeeded() {
        // show daily message if previously not shown and settings dont have daily message disabled
        if (currentDay != null
                && !currentDay.dailyMessageShown
                && !dailyMessageDisabled()
                && program.difficulty_2 != Constants.difficulty.difficultyHard) {
            // The shown flag is set and the program saved before the help screen opens, so coming
            // back here does not show the message again.
            currentDay.dailyMessageShown = true;
            Constants.saveProgram(program, getApplication());
            Intent intent = new Intent(this, HelpScreen.class);
            intent.putExtra("title", String.format("Welcome to: Day %s", currentDay.dayCount));
            // The string is looked up by name: day 3 gives MESSAGE_DAY3, and day 1 on medium gives
            // MESSAGE_DAY1_INTER. getIdentifier returns 0 when no string has that name.
            String resString = String.format("MESSAGE_DAY%s", currentDay.dayCount);
            if ((currentDay.dayCount == 1 || currentDay.dayCount == 2)
                    && program.difficulty_2 == Constants.difficulty.difficultyMedium) {
                resString += "_INTER";
            }
            int resID = getResources().getIdentifier(resString, "string", getPackageName());
            intent.putExtra("text", resID);
            intent.putExtra("dailyMessage", true);
            startActivity(intent);
        }
    }

    /**
     * Reads a stored boolean flag through Constants.boolForKey.
     */
    private Boolean dailyMessageDisabled() {
        return Constants.boolForKey(this, "dailyMessageDisabled");
    }

    /**
     * Chooses a track name from the session, difficulty, day count and breathing level. Morning
     * and evening sessions use guided vo tracks on early easy days (days 1 to 3 in the morning, 1
     * and 2 in the evening), ten-minute tracks on later easy days, fifteen-minute tracks on medium
     * and twenty-minute tracks on hard. Day sessions use the ten-minute track for the breathing
     * level. For example, an evening session on easy, day 3, moderate gives tenminmedium.
     */
    private String getAudioFile() {
        if(program == null){
            // Without a program, the bundled ten-minute slow track is used.
            return "tenminslow";
        } else if(session == Constants.session.morningSession){
            // check difficulty then breathing level
            if(program.difficulty_2 == Constants.difficulty.difficultyEasy){
                // if is on early days then only 10 min guided trail available
                if(currentDay.dayCount == 1 || currentDay.dayCount == 2 || currentDay.dayCount == 3){
                    if(program.breathingLevel == Constants.breathingLevel.breathingLevelSlow){
                        return "voslow";
                    } else if(program.breathingLevel == Constants.breathingLevel.breathingLevelModerate){
                        return "vomedium";
                    } else if(program.breathingLevel == Constants.breathingLevel.breathingLevelSteady){
                        return "vofast";
                    }
                } else {
                    // else set as 10 min standard exercise
                    if(program.breathingLevel == Constants.breathingLevel.breathingLevelSlow){
                        return "tenminslow";
                    } else if(program.breathingLevel == Constants.breathingLevel.breathingLevelModerate){
                        return "tenminmedium";
                    } else if(program.breathingLevel == Constants.breathingLevel.breathingLevelSteady){
                        return "tenminfast";
                    }
                }
            } else if(program.difficulty_2 == Constants.difficulty.difficultyMedium){
                if(program.breathingLevel == Constants.breathingLevel.breathingLevelSlow){
                    return "fifteenminslow";
                } else if(program.breathingLevel == Constants.breathingLevel.breathingLevelModerate){
                    return "fifteenminmedium";
                } else if(program.breathingLevel == Constants.breathingLevel.breathingLevelSteady){
                    return "fifteenminfast";
                }

            } else if(program.difficulty_2 == Constants.difficulty.difficultyHard){
                if(program.breathingLevel == Constants.breathingLevel.breathingLevelSlow){
                    return "twentyminslow";
                } else if(program.breathingLevel == Constants.breathingLevel.breathingLevelModerate){
                    return "twentyminmedium";
                } else if(program.breathingLevel == Constants.breathingLevel.breathingLevelSteady){
                    return "twentyminfast";
                }

            }
        } else if(session == Constants.session.daySession){
            if(program.breathingLevel == Constants.breathingLevel.breathingLevelSlow){
                return "tenminslow";
            } else if(program.breathingLevel == Constants.breathingLevel.breathingLevelModerate){
                return "tenminmedium";
            } else if(program.breathingLevel == Constants.breathingLevel.breathingLevelSteady){
                return "tenminfast";
            }

        } else if(session == Constants.session.eveningSession){
            // check difficulty then breathing level
            if(program.difficulty_2 == Constants.difficulty.difficultyEasy){
                // if is on early days then only 10 min guided trail available
                if(currentDay.dayCount == 1 || currentDay.dayCount == 2){
                    if(program.breathingLevel == Constants.breathingLevel.breathingLevelSlow){
                        return "voslow";
                    } else if(program.breathingLevel == Constants.breathingLevel.breathingLevelModerate){
                        return "vomedium";
                    } else if(program.breathingLevel == Constants.breathingLevel.breathingLevelSteady){
                        return "vofast";
                    }
                } else {
                    // else set as 10 min standard exercise
                    if(program.breathingLevel == Constants.breathingLevel.breathingLevelSlow){
                        return "tenminslow";
                    } else if(program.breathingLevel == Constants.breathingLevel.breathingLevelModerate){
                        return "tenminmedium";
                    } else if(program.breathingLevel == Constants.breathingLevel.breathingLevelSteady){
                        return "tenminfast";
                    }
                }
            } else if(program.difficulty_2 == Constants.difficulty.difficultyMedium){
                if(program.breathingLevel == Constants.breathingLevel.breathingLevelSlow){
                    return "fifteenminslow";
                } else if(program.breathingLevel == Constants.breathingLevel.breathingLevelModerate){
                    return "fifteenminmedium";
                } else if(program.breathingLevel == Constants.breathingLevel.breathingLevelSteady){
                    return "fifteenminfast";
                }

            } else if(program.difficulty_2 == Constants.difficulty.difficultyHard){
                if(program.breathingLevel == Constants.breathingLevel.breathingLevelSlow){
                    return "twentyminslow";
                } else if(program.breathingLevel == Constants.breathingLevel.breathingLevelModerate){
                    return "twentyminmedium";
                } else if(program.breathingLevel == Constants.breathingLevel.breathingLevelSteady){
                    return "twentyminfast";
                }

            }
        }
        // catch any other session types
        return "tenminslow";
    }

    /**
     * Scans every day and keeps the last one whose date equals today's Joda LocalDate; if none
     * matches, currentDay stays null.
     */
    private void getCurrentDay() {
        Log.w("program",program.toString());
        for(Day day:program.days){
            if(day.getDateLocal().isEqual(new LocalDate())){
                currentDay = day;
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.play_screen, menu);
        return true;
    }

    /**
     * The settings item is consumed with no action, and every other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Every track except tenminslow is an mp3 asset with the track name plus .mp3, for example
     * fifteenminfast.mp3; tenminslow is a raw resource. A load failure on either path shows a
     * toast and finishes the activity. If the player is set up, a completion listener is attached
     * that ends the exercise.
     */
    private void initAudio() {
        if(!audioFile.equals("tenminslow")){
            String resName = audioFile+".mp3";
            Log.w("audio source", resName);
            mediaPlayer = new MediaPlayer();
            // Audio attributes exist from API 21, and older versions set the stream type instead.
            // The attributes stored here are also reused by the API 26+ focus request.
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mAudioAttributes =
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build();

                mediaPlayer.setAudioAttributes(mAudioAttributes);
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            }
            try {
                // A package context for this app's own package gives access to its assets; its
                // NameNotFoundException is caught together with the IOException from opening the
                // file.
                Context c = createPackageContext("com.RaltaVan.addressstress", 0);
                AssetFileDescriptor afd = c.getAssets().openFd(resName);
                // The descriptor's offset and length select the asset's bytes inside the packaged
                // file.
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                // prepare is synchronous, so the player is ready to start by the time onCreate
                // returns.
                mediaPlayer.prepare();
            } catch (IOException | PackageManager.NameNotFoundException e) {
                Log.w("error mediaplayer", String.valueOf(e));
                Toast.makeText(getApplicationContext(),"There was a problem loading the audio, ensure you have the expansion pack, only the 10 min slow exercise is available without it",Toast.LENGTH_SHORT).show();
                finish();
            }


        }
        // the 10 min slow exercise is bundled as a raw resource
        else {

            // MediaPlayer.create returns null if the resource cannot be loaded. Attributes are
            // then skipped, and that case is handled by the null branch below.
            mediaPlayer = MediaPlayer.create(this, R.raw.tenminslow);
            if(mediaPlayer == null) {
                // nothing to set up
            } else if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mAudioAttributes =
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build();

                mediaPlayer.setAudioAttributes(mAudioAttributes);
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            }
        }

        // Both branches reach this point; a null player here only comes from MediaPlayer.create
        // failing.
        if(mediaPlayer != null){
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On API 26+ focus is released when the track ends, before the completion view
                    // replaces the layout.
                    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        if (audioManager != null) {
                            if (mFocusRequest != null) {
                                audioManager.abandonAudioFocusRequest(mFocusRequest);
                            }
                        }
                    }
                    markAsFinished();
                }
            });
        }  else {
            Log.w("media player is null", "nuller");
            Toast.makeText(getApplicationContext(),"There was a problem loading the audio, ensure you have the expansion pack, only the 10 min slow exercise is available without it",Toast.LENGTH_SHORT).show();
            finish();
        }


    }

    /**
     * Builds a new focus listener and requests full, lasting focus. Returns the AudioManager
     * result code, or REQUEST_FAILED when there is no AudioManager; callers start playback only on
     * GRANTED.
     */
    private int requestFocus() {

        focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        // Pause playback because your Audio Focus was
                        // temporarily stolen, but will be back soon.
                        // i.e. for a phone call
                        pause();
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN:
                        // Resume playback, because you hold the Audio Focus
                        // again!
                        // i.e. the phone call ended or ACTION_HEADSET_PLUG 'disconnected' event detected
                        // A delayed grant after play was pressed starts playback as the play
                        // button does, so the screen shows it playing.
                        if(mediaPlayer != null){
                            mediaPlayer.setVolume(1.0f, 1.0f);
                            // After a duck, isPlaying is still true and playback never paused, so
                            // only the volume needs restoring. After a pause it is false, and
                            // playback restarts through the same steps as the play button.
                            if(isPlaying){
                                mediaPlayer.start();
                            } else {
                                playButton.setImageResource(R.drawable.pausebutton);
                                removeWarning();
                                playAudio();
                                setBrightnessTimer();
                                isPlaying = true;
                            }
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        // Stop playback because you lost the Audio Focus.
                        // i.e. the user opened the music player

                        pause();

                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        // Lower the volume because something else is also
                        // playing audio over you.
                        // i.e. for notifications or navigation directions
                        if(mediaPlayer != null){
                            // Plays at 0.2 of full volume on both channels until a GAIN sets 1.0
                            // again.
                            mediaPlayer.setVolume(0.2f, 0.2f);
                        }
                        break;
                }
            }
        };

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioManager != null) {
                // Focus callbacks are delivered on the main looper, so they may update views.
                Handler mHandler = new Handler(Looper.getMainLooper());
                mFocusRequest =
                        new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                                .setAudioAttributes(mAudioAttributes)
                                .setOnAudioFocusChangeListener(focusChangeListener, mHandler)
                                .setAcceptsDelayedFocusGain(true)
                                .build();
                return audioManager.requestAudioFocus(mFocusRequest);
            }
        } else {
            if(audioManager != null){
                // Before API 26 the listener is registered directly against the music stream.
                return audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
        // Playback does not start when there is no AudioManager.
        return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
    }

    /**
     * Maps the track name to an exercise value and sets the display title as a side effect. An
     * unknown name keeps exercise10Slow with the title 10 MIN slow, and the three vo tracks share
     * the title 10 MIN GUIDED.
     */
    private exercise getExerciseType() {

        exercise thisExercise = exercise.exercise10Slow;
        title = "10 MIN slow";
        switch(audioFile){
            case "tenminslow":
                thisExercise = exercise.exercise10Slow;
                title = "10 MIN SLOW";
                break;
            case "tenminmedium":
                thisExercise = exercise.exercise10Med;
                title = "10 MIN MODERATE";
                break;
            case "tenminfast":
                thisExercise = exercise.exercise10Fast;
                title = "10 MIN STEADY";
                break;
            case "fifteenminslow":
                thisExercise = exercise.exercise15Slow;
                title = "15 MIN SLOW";
                break;
            case "fifteenminmedium":
                thisExercise = exercise.exercise15Med;
                title = "15 MIN MODERATE";
                break;
            case "fifteenminfast":
                thisExercise = exercise.exercise15Fast;
                title = "15 MIN STEADY";
                break;
            case "twentyminslow":
                thisExercise = exercise.exercise20Slow;
                title = "20 MIN SLOW";
                break;
            case "twentyminmedium":
                thisExercise = exercise.exercise20Med;
                title = "20 MIN MODERATE";
                break;
            case "twentyminfast":
                thisExercise = exercise.exercise20Fast;
                title = "20 MIN STEADY";
                break;
            case "voslow":
                thisExercise = exercise.exerciseVOSlow;
                title = "10 MIN GUIDED";
                break;
            case "vomedium":
                thisExercise = exercise.exerciseVOMed;
                title = "10 MIN GUIDED";
                break;
            case "vofast":
                thisExercise = exercise.exerciseVOFast;
                title = "10 MIN GUIDED";
                break;
            default:
        }
        return thisExercise;
    }

    /**
     * Looks up the block and label views into the fields used by fixForRes, setHeights and
     * checkTitle. Three blocks are coloured, and only the first label starts in full white.
     */
    private void setColours(){
        purpleView = (ImageView) findViewById(R.id.purpleview);
        turqView = (ImageView) findViewById(R.id.turqView);
        blueView = (ImageView) findViewById(R.id.blueView);
        brightGreenView = (ImageView) findViewById(R.id.brightGreenView);
        greenView = (ImageView) findViewById(R.id.greenView);
        gentleLabel = (TextView) findViewById(R.id.gentle);
        guidedLabel = (TextView) findViewById(R.id.guided);
        calmingLabel = (TextView) findViewById(R.id.calming);
        silenceLabel = (TextView) findViewById(R.id.silence);
        reEngageLabel = (TextView) findViewById(R.id.engage);
        turqView.setBackgroundColor(Color.parseColor("#7fa9c0"));
        blueView.setBackgroundColor(Color.parseColor("#7cbfbb"));
        brightGreenView.setBackgroundColor(Color.parseColor("#7ebd92"));
        // labels useed for taking away the labels as exercise goes passed set points
        gentleLabel.setTextColor(getResources().getColor(R.color.caldroid_white));
        guidedLabel.setTextColor(Color.argb(153, 255, 255, 255));
        calmingLabel.setTextColor(Color.argb(153, 255, 255, 255));
        silenceLabel.setTextColor(Color.argb(153, 255, 255, 255));
        reEngageLabel.setTextColor(Color.argb(153, 255, 255, 255));

    }

    /**
     * Sizes the five blocks from this exercise's line fractions and the bar's measured height; it
     * runs after the first layout and again on every play press. Every exercise value reassigns
     * all four fractions, so the adjustment below never accumulates across calls.
     */
    private void setHeights() {
        // set the section boundaries for the current exercise
        if (exerciseType == exercise.exercise10Slow || exerciseType == exercise.exercise10Med || exerciseType == exercise.exercise10Fast) {
            line2 = 0.2;
            line3 = 0.59;
            line4 = 0.83;
            line5 = 0.88;

        } else if (exerciseType == exercise.exercise15Slow) {
            line2 = 0.13;
            line3 = 0.52;
            line4 = 0.82;
            line5 = 0.92;

        } else if (exerciseType == exercise.exercise15Med) {
            line2 = 0.13;
            line3 = 0.52;
            line4 = 0.82;
            line5 = 0.92;

        } else if (exerciseType == exercise.exercise15Fast) {
            line2 = 0.13;
            line3 = 0.59;
            line4 = 0.82;
            line5 = 0.92;

        } else if (exerciseType == exercise.exercise20Slow) {
            line2 = 0.1;
            line3 = 0.4;
            line4 = 0.79;
            line5 = 0.89;

        } else if (exerciseType == exercise.exercise20Med) {
            line2 = 0.1;
            line3 = 0.4;
            line4 = 0.79;
            line5 = 0.89;

        } else if (exerciseType == exercise.exercise20Fast) {
            line2 = 0.1;
            line3 = 0.49;
            line4 = 0.84;
            line5 = 0.89;

        } else if (exerciseType == exercise.exerciseVOSlow) {
            line2 = 0.17;
            line3 = 0.6;
            line4 = 0.82;
            line5 = 0.87;

        } else if (exerciseType == exercise.exerciseVOMed) {
            line2 = 0.17;
            line3 = 0.6;
            line4 = 0.82;
            line5 = 0.87;

        } else if (exerciseType == exercise.exerciseVOFast) {
            line2 = 0.15;
            line3 = 0.61;
            line4 = 0.83;
            line5 = 0.87;

        }

        // manual adjustment of the first two boundaries
        line2 -=0.02;
        line3 -=0.01;
        // purple goes upwards instead of downwards so need to assign difference to it to make it inversly proportional
        // the line 4 and line 3 sections act as the gentle, calming and guided sections
        int barHeight = progressBar.getHeight();
        // 300 is used as fallback if the bar height returns 0
        if(barHeight ==0){
            barHeight = 300;
        }
        Log.w("barHeight", String.valueOf(barHeight));
        double green = line2 * barHeight;
        double brightGreen = (line3 - line2) * barHeight;
        double blue = (line4 - line3) * barHeight;
        double turq = (line5 - line4) * barHeight;
        double purple = (1-line5) * barHeight;
        Log.w("purple height ", String.valueOf(purple));

        // Each block's LayoutParams height is changed in place and set back so the view takes the
        // new size.
        purpleView.getLayoutParams().height = (int) purple;
        purpleView.setLayoutParams(purpleView.getLayoutParams());
        turqView.getLayoutParams().height = (int) turq;
        turqView.setLayoutParams(turqView.getLayoutParams());
        blueView.getLayoutParams().height = (int) blue;
        blueView.setLayoutParams(blueView.getLayoutParams());
        brightGreenView.getLayoutParams().height = (int) brightGreen;
        brightGreenView.setLayoutParams(brightGreenView.getLayoutParams());
        greenView.getLayoutParams().height = (int) green;
        greenView.setLayoutParams(greenView.getLayoutParams());
        purpleView.requestLayout();
        turqView.requestLayout();
        blueView.requestLayout();
        brightGreenView.requestLayout();
        greenView.requestLayout();

    }

    /** @noinspection deprecation*/
    private void setBrightnessTimer() {
        // Cancels any pending dim and schedules dimScreen on the main thread 10000 ms from now, so
        // every call restarts the countdown.
        Log.w("setting timer","setting timer");
        if(brightnessHandler != null){
            brightnessHandler.removeCallbacks(brightnessRunnable);
        }
        brightnessHandler = new Handler(Looper.getMainLooper());
        brightnessRunnable = new Runnable() {
            @Override
            public void run() {
                dimScreen();
            }
        };
        brightnessHandler.postDelayed(brightnessRunnable, 10000);
    }

    /**
     * Overrides only this window's brightness, to 30/255 (about 0.118 of full); the system setting
     * is left unchanged.
     */
    private void dimScreen() {
        Log.w("dimming","dimmming");
        Log.w("brightness", String.valueOf(brightness));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = (float) 30 / 255;
        getWindow().setAttributes(lp);
    }

    private void brightenScreen() {
        Log.w("brighten","brighten");
        // The dim countdown restarts only while playing, so a touch while paused brightens the
        // screen without scheduling another dim.
        if(isPlaying){
            setBrightnessTimer();
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Drops the window override, so the system brightness (manual or adaptive) applies again.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(lp);
    }

    /** @noinspection deprecation*/
    private void playButtonListener() {
        // While playing, a press pauses. Otherwise it starts only when focus is granted, then
        // hides the overlay, starts audio and the progress timer, and arms dimming. Heights are
        // recomputed on every press.
        playButton = (ImageButton) findViewById(R.id.playButton);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHeights();
                if(isPlaying){
                    pause();
                }else {
                    // if gain audio focus then play else cannot play
                    if(requestFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
                        playButton.setImageResource(R.drawable.pausebutton);
                        removeWarning();
                        playAudio();
                        setBrightnessTimer();
                        isPlaying = true;
                    }

                }
            }
        });
    }

    private void pause(){
        // isPlaying is cleared before brightenScreen so that call does not schedule a new dim;
        // pauseAudio then also releases focus.
        isPlaying = false;
        playButton.setImageResource(R.drawable.playbutton);
        pauseAudio();
        // make sure screen is brightened correctly while paused and stop dimming timer
        brightenScreen();
        if(brightnessHandler != null){
            brightnessHandler.removeCallbacks(brightnessRunnable);
        }
    }

    /**
     * Fades the overlay out over 2000 ms and removes it from the progress layout only when the
     * fade ends, so the fade is visible first.
     */
    private void removeWarning(){
        final RelativeLayout progressLayout = (RelativeLayout)findViewById(R.id.progressLayout);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,0.0f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                progressLayout.removeView(warning);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        warning.startAnimation(alphaAnimation);
    }

    /** @noinspection deprecation*/
    private void restartButtonListener() {
        // Restart pauses, rewinds to 0, refills the bar and resets the labels to their
        // first-section colours, then replays only if focus is granted.
        restartButton = (ImageButton) findViewById(R.id.restartButton);
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPlaying){
                    // pauseAudio also cancels the timer and abandons focus, so the request below
                    // starts with no focus held.
                    pauseAudio();
                }
                isPlaying = false;
                progressBar.setProgress(100);
                mediaPlayer.seekTo(0);
                gentleLabel.setTextColor(getResources().getColor(R.color.caldroid_white));
                guidedLabel.setTextColor(Color.argb(153, 255, 255, 255));
                calmingLabel.setTextColor(Color.argb(153, 255, 255, 255));
                silenceLabel.setTextColor(Color.argb(153, 255, 255, 255));
                reEngageLabel.setTextColor(Color.argb(153, 255, 255, 255));
                removeWarning();
                if(requestFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    playAudio();
                    playButton.setImageResource(R.drawable.pausebutton);
                    isPlaying = true;
                }
            }
        });
    }

    private void instructionsButtonListener(){
        ImageButton button = (ImageButton) findViewById(R.id.instructionsButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the instructions string resource id as the text extra.
                Intent intent = new Intent(PlayScreen.this,HelpScreen.class);
                intent.putExtra("title", "INSTRUCTIONS");
                intent.putExtra("text", R.string.EXERCISE_INSTRUCTIONS);

                startActivity(intent);
            }
        });
    }

    private void helpButtonListener(){
        ImageButton button = (ImageButton) findViewById(R.id.helpButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlayScreen.this,ProgramHelpScreen.class);
                // check if program started if is then can show pages about program, if not show generic info
                if(program != null){
                    intent.putExtra("type", ProgramHelpScreen.helpType.helpTypeProgram);
                } else {
                    intent.putExtra("type", ProgramHelpScreen.helpType.helpTypeExercise);
                }
                startActivity(intent);
            }
        });
    }

    private void playAudio(){
        // A fresh progress timer starts from the current position, so after a resume the bar
        // continues from where it stopped.
        mediaPlayer.start();
        animateProgress();
    }

    /**
     * Pauses playback, stops the progress timer and gives up focus through the matching API: the
     * focus request on API 26+, the listener before that.
     */
    private void pauseAudio(){
        if(mediaPlayer!=null){
            mediaPlayer.pause();
        }
        if(timer!=null){
            timer.cancel();
        }
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioManager != null) {
                audioManager.abandonAudioFocusRequest(mFocusRequest);
            }
        } else {
            if(audioManager != null){
                audioManager.abandonAudioFocus(focusChangeListener);
            }
        }
    }



    private void animateProgress() {
        // The timer runs for the time left in the track; a 600000 ms track at position 120000 ms
        // gives 480000 ms.
        double timeToEnd = mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition();
        Log.w("time remaining",String.valueOf(timeToEnd/1000));
        // 10 miliseconds interval can make this update very fast but at same time it makes the animation roughly 10 times as smooth than 100 miliseconds
        timer = new CountDownTimer((long) timeToEnd, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick reads the player's real position rather than the timer's count. The
                // total is the duration minus 15000 ms: for a 600000 ms track at 292500 ms, total
                // is 585000, percent is 50 and the bar is set to 50. Once the position passes the
                // total, percent goes over 100 and the value passed drops below 0.
                double progress = mediaPlayer.getCurrentPosition();
                double total = mediaPlayer.getDuration() - (15 * 1000);
                Log.w("progress", String.valueOf(progress));
                Log.w("total", String.valueOf(total));
                int percent = (int) ((progress / total) * 100);
                Log.w("progress", String.valueOf(percent));
                progressBar.setProgress(100-percent);
                checkTitle(mediaPlayer.getCurrentPosition());
            }

            @Override
            public void onFinish() {
                // Forces the bar empty when the countdown ends.
                progressBar.setProgress(0);
            }
        };
        timer.start();
    }

    /**
     * Highlights the label of the section that contains the position in ms and dims the previous
     * one. Each branch touches only two labels, so earlier labels keep their colours as sections
     * are passed in order. With tenminslow's ends of 120000, 360000, 510000 and 540000, a position
     * of 400000 dims guided and whitens calming.
     */
    private void checkTitle(int currentPosition) {
        if(currentPosition < gentleEndTime){
            gentleLabel.setTextColor(getResources().getColor(R.color.caldroid_white));
        } else if(currentPosition > gentleEndTime && currentPosition < guidedEndTime){
            gentleLabel.setTextColor(Color.argb(153, 255, 255, 255));
            guidedLabel.setTextColor(getResources().getColor(R.color.caldroid_white));
        }else if(currentPosition > guidedEndTime && currentPosition < calmingEndTime){
            guidedLabel.setTextColor(Color.argb(153, 255, 255, 255));
            calmingLabel.setTextColor(getResources().getColor(R.color.caldroid_white));
        }else if(currentPosition > calmingEndTime && currentPosition < silenceEndTime){
            calmingLabel.setTextColor(Color.argb(153, 255, 255, 255));
            silenceLabel.setTextColor(getResources().getColor(R.color.caldroid_white));
        } else if(currentPosition > silenceEndTime){
            silenceLabel.setTextColor(Color.argb(153, 255, 255, 255));
            reEngageLabel.setTextColor(getResources().getColor(R.color.caldroid_white));
        }

    }

    /**
     * Clears the whole screen and builds a centred tick, using view ids 99, 98 and 97 so the
     * relative rules can put the completed text above the tick and the return text below it. The
     * tick is 150 dp, which at density 2.0 is 300 px (150·2 + 0.5 truncated), with 18 sp text. On
     * an 800 × 1232 pixel display it grows to 250 dp with 30 sp text.
     */
    private void markAsFinished() {
        RelativeLayout outerLayout = (RelativeLayout)findViewById(R.id.outerLayout);
        outerLayout.removeAllViewsInLayout();
        ImageButton tickButton;
        tickButton = new ImageButton(this);
        tickButton.setId(99);
        tickButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
        tickButton.setImageResource(R.drawable.completetick);
        float scale = getApplicationContext().getResources().getDisplayMetrics().density;
        int size = (int) (150 * scale + 0.5f);
        int textSize = 18;
        if(getResources().getDisplayMetrics().widthPixels == 800 && getResources().getDisplayMetrics().heightPixels == 1232){
            size = (int) (250 * scale + 0.5f);
            textSize = 30;
        }
        RelativeLayout.LayoutParams tickParams = new RelativeLayout.LayoutParams(size,size);
        tickParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        tickButton.setLayoutParams(tickParams);
        tickButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        TextView completedLabel = new TextView(this);
        completedLabel.setId(98);
        completedLabel.setText("EXERCISE\nCOMPLETED");
        completedLabel.setTextColor(Color.argb(255, 255, 255, 255));
        completedLabel.setTextSize(textSize);
        completedLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        int margin = (int) (20 * scale + 0.5f);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParams.addRule(RelativeLayout.ABOVE,99);
        headerParams.addRule(RelativeLayout.ALIGN_LEFT,99);
        headerParams.addRule(RelativeLayout.ALIGN_RIGHT,99);
        headerParams.setMargins(0,0,0,margin);
        completedLabel.setLayoutParams(headerParams);
        TextView returnLabel = new TextView(this);
        returnLabel.setId(97);
        returnLabel.setText("PRESS ANYWHERE\nTO RETURN TO THE DAILY\nEXERCISE PAGE");
        if(program == null){
            returnLabel.setText("PRESS ANYWHERE\nTO RETURN");
        }
        returnLabel.setTextColor(Color.argb(255, 255, 255, 255));
        returnLabel.setTextSize(textSize);
        returnLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        footerParams.addRule(RelativeLayout.BELOW,99);
        footerParams.addRule(RelativeLayout.ALIGN_LEFT,98);
        footerParams.addRule(RelativeLayout.ALIGN_RIGHT,98);
        footerParams.setMargins(0, margin, 0, 0);
        returnLabel.setLayoutParams(footerParams);
        outerLayout.addView(tickButton, tickParams);
        outerLayout.addView(completedLabel, headerParams);
        outerLayout.addView(returnLabel, footerParams);
        // Completion is saved only when a program exists; currentDay is read there.
        if(program != null){
            setCompletionStatus();
        }
        // A tap anywhere, or on the tick, closes the screen.
        outerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Marks this session completed for today's day count through Constants.changeStatus, then
     * rebuilds the program's notifications.
     */
    private void setCompletionStatus() {
        Log.w("session", String.valueOf(session));
        Log.w("day count", String.valueOf(currentDay.dayCount));
        Constants.changeStatus(this, program, session, Constants.sessionStatus.sessionStatusCompleted, currentDay.dayCount);

        program.createNotifications(getApplicationContext());
    }

    /**
     * Maps the track name to a row index used only by the second switch, picks that row's four end
     * times in seconds, and converts them to milliseconds for comparison with MediaPlayer
     * positions. An unknown name leaves the index at -1, which matches no case, so all four stay
     * 0. For example, fifteenminfast gives row 8 and ends of 120000, 540000, 750000 and 840000 ms.
     */
    private void getTimes() {
        gentleEndTime = 0;
        guidedEndTime = 0;
        calmingEndTime = 0;
        silenceEndTime = 0;
        int exType = -1;

        switch(audioFile){
            case "tenminslow":
                exType = 7;
                break;
            case "tenminmedium":
                exType = 11;
                break;
            case "tenminfast":
                exType = 6;
                break;
            case "fifteenminslow":
                exType = 9;
                break;
            case "fifteenminmedium":
                exType = 1;
                break;
            case "fifteenminfast":
                exType = 8;
                break;
            case "twentyminslow":
                exType = 5;
                break;
            case "twentyminmedium":
                exType = 10;
                break;
            case "twentyminfast":
                exType = 4;
                break;
            case "voslow":
                exType = 3;
                break;
            case "vomedium":
                exType = 0;
                break;
            case "vofast":
                exType = 2;
                break;
            default:
        }

        switch(exType){
            // end times are in seconds, so need to multiply up thousand
            case 0:
                gentleEndTime = 111;
                guidedEndTime = 396;
                calmingEndTime = 540;
                silenceEndTime = 570;
                break;
            case 1:
                gentleEndTime = 120;
                guidedEndTime = 480;
                calmingEndTime = 750;
                silenceEndTime = 840;
                break;
            case 2:
                gentleEndTime = 97;
                guidedEndTime = 400;
                calmingEndTime = 540;
                silenceEndTime = 570;
                break;
            case 3:
                gentleEndTime = 111;
                guidedEndTime = 396;
                calmingEndTime = 540;
                silenceEndTime = 570;
                break;
            case 4:
                gentleEndTime = 120;
                guidedEndTime = 600;
                calmingEndTime = 1020;
                silenceEndTime = 1080;
                break;
            case 5:
                gentleEndTime = 120;
                guidedEndTime = 480;
                calmingEndTime = 960;
                silenceEndTime = 1080;
                break;
            case 6:
                gentleEndTime = 120;
                guidedEndTime = 360;
                calmingEndTime = 510;
                silenceEndTime = 540;
                break;
            case 7:
                gentleEndTime = 120;
                guidedEndTime = 360;
                calmingEndTime = 510;
                silenceEndTime = 540;
                break;
            case 8:
                gentleEndTime = 120;
                guidedEndTime = 540;
                calmingEndTime = 750;
                silenceEndTime = 840;
                break;
            case 9:
                gentleEndTime = 120;
                guidedEndTime = 480;
                calmingEndTime = 750;
                silenceEndTime = 840;
                break;
            case 10:
                gentleEndTime = 120;
                guidedEndTime = 480;
                calmingEndTime = 960;
                silenceEndTime = 1080;
                break;
            case 11:
                gentleEndTime = 120;
                guidedEndTime = 360;
                calmingEndTime = 510;
                silenceEndTime = 540;
                break;
        }
        // The largest value, 1080 s, becomes 1080000 ms, well within int range.
        gentleEndTime = gentleEndTime*1000;
        guidedEndTime = guidedEndTime*1000;
        calmingEndTime = calmingEndTime*1000;
        silenceEndTime = silenceEndTime*1000;
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before the player is released, because every tick reads
        // mediaPlayer.
        if(timer!=null){
            timer.cancel();
        }
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is abandoned through the request on API 26+ when one was built, otherwise through
        // the listener if one exists.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && audioManager != null && mFocusRequest != null) {
            audioManager.abandonAudioFocusRequest(mFocusRequest);
        } else {
            if(audioManager != null){
                if (focusChangeListener != null){
                    audioManager.abandonAudioFocus(focusChangeListener);

                }
            }
        }
        focusChangeListener = null;
        super.onDestroy();
    }

    /**
     * One value per track: getExerciseType maps track names to these, and setHeights chooses the
     * section fractions from them; several values share the same fractions.
     */
    public enum exercise{
        exercise10Slow,
        exercise10Med,
        exercise10Fast,
        exercise15Slow,
        exercise15Med,
        exercise15Fast,
        exercise20Slow,
        exercise20Med,
        exercise20Fast,
        exerciseVOSlow,
        exerciseVOMed,
        exerciseVOFast
    }

}
