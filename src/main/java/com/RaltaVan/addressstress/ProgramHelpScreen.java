/*
 * Shows a help menu of five buttons, each opening HelpScreen with a fixed title and a string
 * resource id for the body text. The breath button picks one of two texts based on the helpType
 * passed in the "type" extra, while the other buttons ignore it. On screens 480 pixels wide or
 * narrower, each button's text is shrunk.
 */
package com.RaltaVan.addressstress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class ProgramHelpScreen extends Activity {
    
    /**
     * The caller chooses the variant by putting one of these in the "type" extra as a
     * Serializable.
     */
    public enum helpType {
	helpTypeExercise,
	helpTypeProgram
    }
    
    /**
     * Set in onCreate before any listener can fire, and read later inside the breath button's
     * click handler.
     */
    helpType type;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_program_help_screen);
	
	Intent i = getIntent();
	
	// A missing extra falls back to the exercise variant.
	if(i.hasExtra("type"))type = (helpType) i.getSerializableExtra( "type" );
	else type = helpType.helpTypeExercise;
	
	// Each call binds a different button, so their order does not matter.
	setHelpBreathListener();
	setHelpRightListener();
	setHelpThoughtsListener();
	setHelpTrackListener();
	setHelpUnsettledListener();
    }
    
    private void setHelpBreathListener() {
	Button helpBreathButton = (Button) findViewById( R.id.breathButton );
	// Width is in raw pixels; setTextSize(12) sets 12 scaled pixels (sp) on narrow screens and
	// keeps the layout size otherwise.
	int deviceWidthPixels = getResources().getDisplayMetrics().widthPixels;
	if(deviceWidthPixels <= 480) {
	    helpBreathButton.setTextSize( 12 );
	}
	
	helpBreathButton.setOnClickListener( new View.OnClickListener() {
	    public void onClick(View v) {
    
		Intent i;
		// perform action on click
		i = new Intent( ProgramHelpScreen.this, HelpScreen.class );
		// The title is passed as literal text, while "text" below carries an int resource id
		// rather than the resolved string.
		i.putExtra( "title", "THE BREATH GUIDE FEELS TOO FAST OR TOO SLOW" );
		
		// Only helpTypeProgram selects the program text; the exercise type, including the default,
		// selects the exercise text.
		if(type == helpType.helpTypeProgram) {
		    i.putExtra( "text", R.string.BREATH_GUIDE_PROGRAM );
		}
		else {
		    i.putExtra( "text", R.string.BREATH_GUIDE_EXERCISE );
		}
		startActivity( i );
	    }
	} );
    }
    
    private void setHelpThoughtsListener() {
	Button helpThoughtsButton = (Button) findViewById( R.id.thoughtsButton );
	int deviceWidthPixels = getResources().getDisplayMetrics().widthPixels;
	if(deviceWidthPixels <= 480) {
	    helpThoughtsButton.setTextSize( 12 );
	}
	
	helpThoughtsButton.setOnClickListener( new View.OnClickListener() {
	    public void onClick(View v) {
	
		Intent i;
		// perform action on click
		i = new Intent( ProgramHelpScreen.this, HelpScreen.class );
		i.putExtra( "title", "I FIND MY THOUGHTS DISTRACTING" );
		
		i.putExtra( "text", R.string.THOUGHTS_DISTRACTING );
		
		startActivity( i );
	    }
	} );
    }
    
    private void setHelpUnsettledListener() {
	Button helpUnsettledButton = (Button) findViewById( R.id.unsettledButton );
	int deviceWidthPixels = getResources().getDisplayMetrics().widthPixels;
	if(deviceWidthPixels <= 480) {
	    helpUnsettledButton.setTextSize( 12 );
	}
	
	helpUnsettledButton.setOnClickListener( new View.OnClickListener() {
	    public void onClick(View v) {
	
		Intent i;
		// perform action on click
		i = new Intent( ProgramHelpScreen.this, HelpScreen.class );
		i.putExtra( "title", "I FEEL A BIT UNSETTLED" );
		
		i.putExtra( "text", R.string.UNSETTLED );
		
		startActivity( i );
	    }
	} );
    }
    
    private void setHelpTrackListener() {
	Button helpTrackButton = (Button) findViewById( R.id.trackButton );
	int deviceWidthPixels = getResources().getDisplayMetrics().widthPixels;
	if(deviceWidthPixels <= 480) {
	    helpTrackButton.setTextSize( 12 );
	}
	
	helpTrackButton.setOnClickListener( new View.OnClickListener() {
	    public void onClick(View v) {
	
		Intent i;
		// perform action on click
		i = new Intent( ProgramHelpScreen.this, HelpScreen.class );
		i.putExtra( "title", "I CAN'T HEAR THE TRACK CLEARLY" );
		
		i.putExtra( "text", R.string.TRACK_CLEARLY );
		
		startActivity( i );
	    }
	} );
    }
    
    private void setHelpRightListener() {
	Button helpRightButton = (Button) findViewById( R.id.rightButton );
	int deviceWidthPixels = getResources().getDisplayMetrics().widthPixels;
	if(deviceWidthPixels <= 480) {
	    helpRightButton.setTextSize( 12 );
	}
	
	helpRightButton.setOnClickListener( new View.OnClickListener() {
	    public void onClick(View v) {
    
		Intent i;
		// perform action on click
		i = new Intent( ProgramHelpScreen.this, HelpScreen.class );
		i.putExtra( "title", "I'M JUST NOT SURE IF I AM DOING IT RIGHT" );
		
		i.putExtra( "text", R.string.DOING_RIGHT);
		
		startActivity( i );
	    }
	} );
    }
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.program_help_screen, menu);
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
	    return true;
	}
	
	return super.onOptionsItemSelected(item);
    }
}
