/*
 * Holds app-wide tuning values and enums, plus static helpers that keep state in one private
 * SharedPreferences file ("com.Address.Programs"), render layouts into JPEG files and call Parse
 * cloud functions. The Program is stored as Gson JSON, with custom adapters for Joda LocalTime and
 * LocalDate. changeAllTimes and changeStatus edit the Program's days in memory and then write the
 * whole object back through saveProgram. Flags and strings are also stored as JSON text, so each
 * getter decodes them with Gson and turns an absent key into false or null. The image helpers lay
 * out a view off-screen, draw it over a background into a bitmap, save it under external files and
 * hand the File to a FunctionCallback; the email helpers Base64-encode an image file and send it
 * with address fields to a cloud function.
 */
package com.RaltaVan.addressstress;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Constants {

    /**
     * Stored as a fraction (0.75, three quarters) rather than as a percentage.
     */
    public static float programCompleteThreshold = (float).75;

    public static int expansionVersion = 55;
    public static int expansionSize = 152924181;

    /**
     * These are min/max pairs per session. Every hour value here lies in 0–23 and every minute
     * value in 0–59, the ranges that Joda LocalTime accepts when changeAllTimes builds times.
     */
    public static int firstPressureHourMin = 0;
    public static int firstPressureHourMax = 23;

    public static int firstPressureMinutesMin = 1;
    public static int firstPressureMinutesMax = 59;

    public static int secondPressureHourMin = 12;
    public static int secondPressureHourMax = 23;

    public static int secondPressureMinutesMin = 0;
    public static int secondPressureMinutesMax = 59;

    public static int morningHourMin = 0;
    public static int morningHourMax = 12;

    public static int morningMinutesMin = 1;
    public static int morningMinutesMax = 0;

    public static int dayHourMin = 12;
    public static int dayHourMax = 20;

    public static int dayMinutesMin = 0;
    public static int dayMinutesMax = 59;

    public static int eveningHourMin = 16;
    public static int eveningHourMax = 23;

    public static int eveningMinutesMin = 0;
    public static int eveningMinutesMax = 59;

    public enum difficulty
    {
        difficultyEasy,
                difficultyMedium,
                difficultyHard
    }

    /**
     * Mirrors session and adds editNone. changeAllTimes has no branch for editNone, so passing it
     * changes no day but still rewrites the saved Program.
     */
    public enum editSession
    {
        morningSession,
                daySession,
                eveningSession,
                firstPressureSession,
                secondPressureSession,
                editNone
    }

    public enum breathingLevel
    {
        breathingLevelSteady,
                breathingLevelModerate,
                breathingLevelSlow
    }

    /**
     * Stepping is based on ordinals, so the declaration order None, Start, Mid, End is the
     * sequence. The two end constants each override one direction so that it clamps instead of
     * indexing past the values() array.
     */
    public enum sendStatus
    {
        sendStatusNone{
            @Override
            public sendStatus previous() {
                return sendStatusNone;
            }},
        sendStatusStart,
        sendStatusMid,
        sendStatusEnd{
        @Override
        public sendStatus next() {
            return sendStatusEnd;
        }};

        /**
         * Example: sendStatusStart (ordinal 1) gives values()[2], which is sendStatusMid.
         * sendStatusEnd overrides this and returns itself, since ordinal 4 would throw
         * ArrayIndexOutOfBoundsException.
         */
        public sendStatus next() {
            return values()[ordinal() + 1];
        }

        /**
         * sendStatusStart (ordinal 1) goes back to sendStatusNone (ordinal 0). sendStatusNone
         * overrides this to stay put, because index −1 would throw.
         */
        public sendStatus previous() {
                return values()[ordinal() - 1];
        }

    }


    public enum session
    {
        morningSession,
                daySession,
                eveningSession,
                firstPressureSession,
                secondPressureSession
    }

    /**
     * changeStatus stores these values in Day fields, and Gson writes them into the saved JSON by
     * constant name. Renaming a constant leaves that field null when older saved JSON is read
     * back.
     */
    public enum sessionStatus
    {
        sessionStatusNotAttempted,
                sessionStatusCompleted,
                sessionStatusFailed,
                sessionStatusDateWasPassed
    }

    /**
     * Serializes the whole Program, days included, into the single "program" string. The LocalTime
     * and LocalDate adapters registered here must match the ones in getProgram, or the stored JSON
     * cannot be read back.
     */
    public static void saveProgram( Program p, Context context)
    {
        SharedPreferences pref = context.getSharedPreferences("com.Address.Programs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(LocalTime.class, new LocalTimeTypeConverter());
        gsonBuilder.registerTypeAdapter(LocalDate.class, new LocalDateTypeConverter());
        Gson gson = gsonBuilder.create();
        String s= gson.toJson(p);
        // Both puts go to the same editor and key, so only the later JSON value reaches storage.
        editor.putString("program", "");
        editor.putString("program", s);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate getProgram already sees the new JSON.
        editor.apply();
        Log.w("saved","");
    }


    /**
     * Each call builds a new Program from JSON, so changes made to it last only after they are
     * passed to saveProgram. When nothing is stored, the default "" makes Gson return null, so
     * callers must handle null.
     */
    public static Program getProgram (Context context)
    {

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(LocalTime.class, new LocalTimeTypeConverter() );
        gsonBuilder.registerTypeAdapter(LocalDate.class, new LocalDateTypeConverter() );
        Gson gson = gsonBuilder.create();
        SharedPreferences pref = context.getSharedPreferences("com.Address.Programs", Context.MODE_PRIVATE);

        String json = pref.getString("program", "");

        return gson.fromJson(json, Program.class);
    }

    public static void deleteProgram (Context context)
    {

        Program.getInstance(context).deleteNotifications(context);
        SharedPreferences pref = context.getSharedPreferences("com.Address.Programs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Putting null removes the key, so a later getProgram reads the default "" and returns
        // null.
        editor.putString("program",  null);
        editor.apply();
        Log.w("deleted","");
    }

    /**
     * The flag is stored as the JSON literal true. A missing key reads as "", which Gson turns
     * into null, and that is mapped to false here; hasAcceptedTerms and boolForKey decode the same
     * way.
     */
    public static Boolean hasFullVersion (Context context)
    {

        Gson gson = new Gson();
        SharedPreferences pref = context.getSharedPreferences("com.Address.Programs", Context.MODE_PRIVATE);

        String json = pref.getString("fullVersion", "");

        Boolean flag = gson.fromJson(json, Boolean.class);
        if  (flag == null)
            return false;
        return flag;

    }

    /**
     * Writes Gson's text "true", which hasFullVersion decodes back to true.
     */
    public static void setHasFullVersion (Context context)
    {

        SharedPreferences pref = context.getSharedPreferences("com.Address.Programs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String s= gson.toJson(true);
        editor.putString("fullVersion", s);
        editor.apply();
        Log.w("saved","");
    }

    public static Boolean hasAcceptedTerms (Context context)
    {

        Gson gson = new Gson();
        SharedPreferences pref = context.getSharedPreferences("com.Address.Programs", Context.MODE_PRIVATE);

        String json = pref.getString("terms", "");

        Boolean flag = gson.fromJson(json, Boolean.class);
        if  (flag == null)
            return false;
        return flag;

    }

    public static void acceptTerms (Context context)
    {

        SharedPreferences pref = context.getSharedPreferences("com.Address.Programs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String s= gson.toJson(true);
        editor.putString("terms", s);
        editor.apply();
        Log.w("saved","");
    }

    /**
     * Values are stored JSON-encoded: setStringForKey writes abc as the quoted text "abc", and
     * this method decodes it back. An unset key yields null.
     */
    public static String stringForKey (Context c,String k)
    {

        Gson gson = new Gson();
        SharedPreferences pref = c.getSharedPreferences("com.Address.Programs", Context.MODE_PRIVATE);

        String json = pref.getString(k, "");

        return gson.fromJson(json, String.class);

    }

    /**
     * Gson encodes a null v as the text null, which stringForKey decodes back to null.
     */
    public static void setStringForKey (Context c,String k, String v)
    {

        SharedPreferences pref = c.getSharedPreferences("com.Address.Programs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String s= gson.toJson(v);
        editor.putString(k, s);
        editor.apply();
        Log.w("saved","");
    }

    public static Boolean boolForKey (Context c,String k)
    {

        Gson gson = new Gson();
        SharedPreferences pref = c.getSharedPreferences("com.Address.Programs", Context.MODE_PRIVATE);

        String json = pref.getString(k, "");

        Boolean flag = gson.fromJson(json, Boolean.class);
        if  (flag == null)
            return false;
        return flag;

    }

    public static void setBoolForKey (Context c,String k, boolean v)
    {

        SharedPreferences pref = c.getSharedPreferences("com.Address.Programs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String s= gson.toJson(v);
        editor.putString(k, s);
        editor.apply();
        Log.w("saved","");
    }


    /**
     * Sets the chosen session's time to the same local hour and minute on every day of p, then
     * saves once after the loop. Example: eveningSession with 19 and 30 gives every day an evening
     * time of 19:30. An hour outside 0–23 or a minute outside 0–59 makes LocalTime throw
     * IllegalArgumentException before anything is saved.
     */
    public static void changeAllTimes(Context context, Program p, editSession s, int localHour, int localMinute)
    {
        Log.w("hour constants", String.valueOf(localHour));
        Log.w("minute constants", String.valueOf(localMinute));
        Log.w("edit constants", String.valueOf(s));
        for (Day d : p.days)
        {
            if (s == editSession.morningSession)
            {
                d.setMorningTimeSessionLocal(new LocalTime(localHour, localMinute));
            }
            if (s == editSession.daySession)
            {
                d.setDayTimeSessionLocal(new LocalTime(localHour, localMinute));

            }
            if (s == editSession.eveningSession)
            {
                d.setEveningTimeSessionLocal(new LocalTime(localHour, localMinute));

            }
            if (s == editSession.firstPressureSession)
            {
                d.setFirstPressureTimeSessionLocal(new LocalTime(localHour, localMinute));

            }
            if (s == editSession.secondPressureSession)
            {
                d.setSecondPressureTimeSessionLocal(new LocalTime(localHour, localMinute));

            }

        }
        saveProgram(p, context);
    }

    /**
     * Only days whose dayCount equals day are changed; if several share that count, each one is
     * updated. If none match, p is still saved, unchanged.
     */
    public static void changeStatus (Context context,Program p,session s, sessionStatus status,int day)
    {
        for (Day d : p.days)
        {
            if (d.dayCount == day)
            {
                if (s == session.morningSession)
                {
                    d.morningComplete = status;
                }
                if (s == session.daySession)
                {
                    d.dayComplete = status;

                }
                if (s == session.eveningSession)
                {
                    d.eveningComplete = status;

                }
                if (s == session.firstPressureSession)
                {
                    d.firstPressureComplete = status;

                }
                if (s == session.secondPressureSession)
                {
                    d.secondPressureComplete = status;

                }
            }
        }
        saveProgram(p, context);
    }

    /**
     * Reads the whole file into memory in 8192-byte chunks; a 20,000-byte file is read as 8192,
     * 8192 and 3616 bytes. A missing file throws FileNotFoundException from the stream constructor
     * before any call is made. A read error is only printed, and whatever bytes were read are
     * still encoded and sent.
     */
    public static void sendEmailImage(File image, Buddy buddy, int emailValue, final FunctionCallback func) throws FileNotFoundException {
        Log.d("debug", "generating base64");
        String encodedImage;

        byte[] buffer = new byte[8192];
        InputStream input = new FileInputStream(image);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            for (int len; (len = input.read(buffer)) != -1;)
                output.write(buffer, 0, len);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try { input.close(); } catch (IOException e) { e.printStackTrace(); }
        }
        // Base64 needs 4 characters per 3 bytes, and DEFAULT also inserts line breaks. The
        // 20,000-byte example becomes 26,668 characters plus newlines.
        encodedImage = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);

        // Creates a new HashMap
        Map<String, Object> params = new HashMap<String, Object>();
        // Puts email address key / values
        params.put("email",buddy.email);
        params.put("fromEmail",buddy.yourEmail);
        params.put("fromName",buddy.yourName);
        params.put("image",encodedImage);
        params.put("emailValue", emailValue);
        Log.d("debug", "calling function");

        // Returns at once; func later receives the cloud function's result or a ParseException.
        ParseCloud.callFunctionInBackground("sendEmail", params, func);
    }

    /**
     * Uses the same read-and-encode steps as sendEmailImage, but sends only the recipient and the
     * image to a different cloud function.
     */
    public static void sendEmailImageCode(File image, String email, final FunctionCallback func) throws FileNotFoundException {
        Log.d("debug", "generating base64");
        String encodedImage;

        byte[] buffer = new byte[8192];
        InputStream input = new FileInputStream(image);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            for (int len; (len = input.read(buffer)) != -1;)
                output.write(buffer, 0, len);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try { input.close(); } catch (IOException e) { e.printStackTrace(); }
        }
        encodedImage = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);

        // Creates a new HashMap
        Map<String, Object> params = new HashMap<String, Object>();
        // Puts email address key / values
        params.put("email",email);
        params.put("image",encodedImage);
        Log.d("debug", "calling function");

        ParseCloud.callFunctionInBackground("sendEmailCode", params, func);
    }


    /**
     * Lays the progress layout out off-screen at the screen width and the screen height minus 30
     * pixels. It then sizes the adapter's cells from the grid, lays the view out again and waits
     * until the adapter reports finished before rendering.
     */
    public static void progressImage(Context context, final FunctionCallback func )
    {
        final View view = LayoutInflater.from(context).inflate(R.layout.activity_progress_screen, null, false);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels - 30;
        view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        GridView grid = (GridView) view.findViewById(R.id.gridView);
        final ProgressAdapter adapter = new ProgressAdapter(context);
        grid.setAdapter(adapter);
        int specWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int specHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(specWidth, specHeight);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        // Cell sizes come from the grid after the first layout pass. A 1000×1500 grid gives rows
        // of 1500/15 = 100, a text column of 200 and image cells of (800/5) − 16 = 144.
        adapter.height = grid.getHeight()/15;
        adapter.textWidth = (int) (grid.getWidth() * .2);
        adapter.imageWidth = (int)((grid.getWidth() * .8) / 5.0) - 16;
        Log.w("setting height",String.valueOf(adapter.height));
        Log.w("setting text width",String.valueOf(adapter.textWidth));
        Log.w("setting image width",String.valueOf(adapter.imageWidth));
        // Resetting the adapter and measuring again makes the grid rebuild its cells with the new
        // sizes before it is drawn.
        adapter.notifyDataSetChanged();
        grid.invalidateViews();
        grid.setAdapter(adapter);
        specWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        specHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(specWidth, specHeight);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());

        checkIfDrawn(context, view, adapter,func);

    }

    /**
     * Unlike progressImage, this does not wait for the content to finish. The view is measured,
     * laid out and rendered straight away, and func is called on the same thread with CODE.jpg.
     */
    public static void statsImage(Context context, final FunctionCallback func ) {
        final View view = LayoutInflater.from(context).inflate(R.layout.activity_completion_stats, null, false);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels - 30;
        view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        int specWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int specHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(specWidth, specHeight);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.measure(specWidth, specHeight);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());


        Bitmap bitmap = loadBitmapFromView(context, view);
        File file = saveBitmapAsFile(context, bitmap, "CODE");

        func.done(file, null);

    }

    /**
     * Checks again every 100 ms on the main thread until adapt.finished is true, with no retry
     * limit. Each retry is posted rather than called recursively, so the stack does not grow. Only
     * when finished is the view rendered to PROGRESS.jpg and func called.
     */
    private static  void checkIfDrawn(final Context context, final View view, final ProgressAdapter adapt, final FunctionCallback func)
    {
        Log.w("adapter finished",String.valueOf(adapt.finished));
        if (adapt.finished)
        {
            Bitmap bitmap = loadBitmapFromView(context, view);
            File file = saveBitmapAsFile(context, bitmap, "PROGRESS");

            func.done(file, null);

        }
        else {
            // Polls on the main Looper: ProgramStart calls this from a thread that has none.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkIfDrawn(context,view,adapt,func);
                }
            }, 100);

        }

    }

    static Bitmap loadBitmapFromView(Context context, View v) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels - 30;
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        v.measure(measuredWidth, measuredHeight);
        // ARGB_8888 uses 4 bytes per pixel, so a 1080×1890 view needs 1080 × 1890 × 4 bytes, about
        // 8.2 MB.
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The background is drawn before the view so that it sits behind it; swapping the two
        // draws would cover the view.
        Drawable bg = context.getResources().getDrawable(R.drawable.greenbackground);
        bg.setBounds(0,0,width,height);
        bg.draw(c);
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(c);
        return b;
    }

    /**
     * Writes the bitmap as a quality-70 JPEG named <fileName>.jpg in the app's external files
     * directory, replacing any earlier file of that name. Errors are only printed and the File is
     * returned either way, so the caller gets a path whether or not the write worked.
     */
    static File saveBitmapAsFile(Context context, Bitmap bitmap, String fileName) {
        Log.d("debug","saving as file");
        final int QUALITY = 70;
        String path = context.getExternalFilesDir(null).toString();
        final File saveFile = new File(path, String.format("%s.jpg",fileName));
        Log.d("debug",String.format("file %s",saveFile));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(saveFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return saveFile;
    }

    /**
     * Sends the user's and the buddy's email to a cloud function only when p.shouldAttemptEmail()
     * is true. The outcome is only logged, with no retry.
     */
    public static void sendBuddyToParse(Program p)
    {
        Log.d("sending buddy", "sending");
            if (p.shouldAttemptEmail()) {
                Map<String, Object> params = new HashMap<String, Object>();
                // Puts email address key / values
                params.put("email", p.buddy.yourEmail);
                params.put("buddyEmail", p.buddy.email);

                ParseCloud.callFunctionInBackground("buddySelection", params, new FunctionCallback<Object>() {
                    @Override
                    public void done(Object o, ParseException e) {
                        if (e != null) {
                            Log.w("buddy error", e.getLocalizedMessage());
                        } else {
                            Log.d("buddySent", "sent");
                        }
                    }
                });
            }
    }

    public static void sendProgramToParse(Program p, Context c)
    {
        Log.d("sending program", "sending");
        // Prefers the email saved by setEmail and falls back to the buddy's yourEmail. Nothing is
        // sent when neither is available.
        String email = Constants.stringForKey(c,"email");
        if (email == null) {
            if (p.buddy != null)
            {
                email = p.buddy.yourEmail;
            }
        }
        if (email != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            // Puts email address key / values
            params.put("email", email);
            // The start date is sent as zero-padded year-month-day, with the device's time zone
            // ID, such as "Europe/London", alongside it.
            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");
            params.put("startDate", p.getStartDate().toString(fmt));
            params.put("timeZone", TimeZone.getDefault().getID());

            ParseCloud.callFunctionInBackground("programStart", params, new FunctionCallback<Object>() {
                @Override
                public void done(Object o, ParseException e) {
                    if (e != null) {
                        Log.w("program error", e.getLocalizedMessage());
                    } else {
                        Log.d("programSent", "sent");
                    }
                }
            });
        }
        }

    /**
     * Uses the same email fallback as sendProgramToParse, so the cancel goes to the address the
     * start call used, as long as neither source has changed in between.
     */
    public static void cancelProgramToParse(Program p, Context c)
    {
        Log.d("cancelling program", "sending");
        String email = Constants.stringForKey(c,"email");
        if (email == null) {
            if (p.buddy != null)
            {
                email = p.buddy.yourEmail;
            }
        }
        if (email!= null) {
            Map<String, Object> params = new HashMap<String, Object>();
            // Puts email address key / values
            params.put("email", email);

            ParseCloud.callFunctionInBackground("programCancel", params, new FunctionCallback<Object>() {
                @Override
                public void done(Object o, ParseException e) {
                    if (e != null) {
                        Log.w("cancel error", e.getLocalizedMessage());
                    } else {
                        Log.d("cancel", "success");
                    }
                }
            });
        }
    }

    /**
     * Matches Android's built-in email pattern against the whole string, so leading or trailing
     * spaces make it fail.
     */
    public static Boolean validateEmail(String email)
    {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Stores the address JSON-encoded under "email", the key that sendProgramToParse and
     * cancelProgramToParse read first. It also queues an UpgradeASEmail object, which Parse saves
     * once it can reach the server.
     */
    public static void setEmail(Context c, String email)
    {
        Constants.setStringForKey(c, "email",email);
        ParseObject test = new ParseObject("UpgradeASEmail");
       test.put("email",email);
        test.saveEventually();
    }

}
