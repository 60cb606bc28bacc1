/*
 * Acts as the entry menu of the 14-day program. It routes the new and continue buttons by whether
 * a saved program exists and by where today falls against that program's start and end dates.
 * Every check reloads the program through Constants.getProgram instead of keeping it in a field.
 * Continuing a finished program runs a final completion check and saves the result. It may then
 * email a progress image to the buddy on a background thread before opening the completion stats.
 * checkIfProgramExists must run after setContinueProgramButtonListener, since it uses the
 * continueProgram field that method assigns.
 */
package com.RaltaVan.addressstress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.io.File;
import java.io.FileNotFoundException;

import org.joda.time.LocalDate;

public class ProgramStart extends Activity {
	private ImageButton newProgram;
	private ImageButton continueProgram;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_program_start);
		setNewProgramButtonListener();
		setContinueProgramButtonListener();
		setHelpListener();
		checkIfProgramExists();
	}
	
	private void setNewProgramButtonListener(){
		newProgram =(ImageButton) findViewById(R.id.newProgram);
		newProgram.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent;
				// With a saved program the user goes to ExistingProgram; otherwise the
				// instructions open at the help page, which then leads on to setup.
				if (ProgramStart.this.programExists()){
					intent = new Intent(ProgramStart.this, ExistingProgram.class);
					
				}
				else {
				intent = new Intent(ProgramStart.this, ProgramInstructions.class);
				intent.putExtra("type", ProgramInstructions.instructionsType.instructionsTypeHelp);
				}
				startActivity(intent);
				
			}
		});
	}
	
	private void setContinueProgramButtonListener() {
			continueProgram = (ImageButton) findViewById(R.id.continueProgram);
			continueProgram.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// hasFinished is tested first, because a program past its end date has also
					// started and would otherwise open DayView.
					if (hasFinished())
					{
						Intent intent = new Intent(ProgramStart.this, CompletionStats.class);
						Program program = Constants.getProgram(getApplicationContext());
						program.finalCheckAtCompletion();
						Constants.saveProgram(program, getApplicationContext());
						// The image is sent asynchronously, so the completion stats open without
						// waiting for the email.
						tryImage(program,Constants.sendStatus.sendStatusEnd);
						startActivity(intent);
					}
					else if (hasStarted())
					{
						Intent intent = new Intent(ProgramStart.this, DayView.class);
						startActivity(intent);
					}
					else {
						// Only reached when the start date is still in the future.
						Intent intent = new Intent(ProgramStart.this, ProgamPending.class);
						startActivity(intent);
						
					}
				}
			});

		}
	
	private Boolean hasStarted(){
		Program program = Constants.getProgram(this);
		LocalDate today = new LocalDate();
		// True when the start date is today or earlier; for example, a start date of tomorrow
		// gives false and routes to ProgamPending.
		if (program.getStartDate().isBefore(today)||program.getStartDate().isEqual(today)){return true;} else {return false;}
	}
	
	private Boolean hasFinished(){
		Program program = Constants.getProgram(this);
		LocalDate today = new LocalDate();
		// Strictly before today, so on the end date itself the program still counts as running and
		// continue opens DayView.
		if (program.getEndDate().isBefore(today)){return true;} else {return false;}
	}
	
	private void setHelpListener(){
		
		final ImageButton help = (ImageButton) findViewById(R.id.helpButton);
		help.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ProgramStart.this, HelpScreen.class);
				intent.putExtra("title","14 DAY PROGRAM");
				// The extra is the int resource id of the help text, not the text itself.
				intent.putExtra("text",R.string.FOURTEEN_DAY_HELP);
				startActivity(intent);
			  }});
	}
	
	private void checkIfProgramExists(){
		Program program;
		program = Constants.getProgram(getApplicationContext());
		// Continue is enabled only when a program is saved. New program stays enabled but routes
		// to ExistingProgram in that case.
		if (program!=null) {
			continueProgram.setEnabled(true);
		}
		else{
			continueProgram.setEnabled(false);
		}
		
	}
	
	private Boolean programExists() {
		Program program = Constants.getProgram(getApplicationContext());
		if (program !=null)
		{ return true;} else {return false;}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.program_start, menu);
		return true;
	}
	private void tryImage(final Program program, Constants.sendStatus s){
		Log.d("debug","trying");
	 if (program.shouldAttemptEmail() ){
		 // sendStatus_2 is saved before the thread starts, so that sendImage can read it from the
		 // same program object.
		 program.sendStatus_2=s;
		 Constants.saveProgram(program, this);
		 Log.d("debug","should attempt");
		
		    Runnable image = new Runnable() 
	        { 
	          
	          public void run() 
	          {
	        	  Log.d("image","getting image");
	          Constants.progressImage(getApplicationContext(),new FunctionCallback<File>() {
				   
				   @Override
				   public void done(File file, ParseException e) {
						   Log.d("image","image received");
					   sendImage(file,program);}
						   });
	          }};
	          // progressImage runs off the UI thread; its callback hands the file to sendImage.
	          Thread thread=new Thread(image);
	          thread.start();
	 }
	}
	
	private void sendImage(final File f,Program program){
		Log.d("image","about to send image");
		   try {
			// The status travels as its ordinal, so reordering the sendStatus constants changes
			// the number that is sent.
			Constants.sendEmailImage(f, program.buddy,program.sendStatus_2.ordinal(), new FunctionCallback<Object>() {
				   
				   @Override
				   public void done(Object object, ParseException e) {
					   // The image file is deleted after every send attempt, whether it succeeded
					   // or not.
					   f.delete();
					   if(e!=null) {
						   Log.e("image start error", e.getMessage());
					   }
					   else {Log.w("image sent","sent");}
				   
				    
				     }});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
