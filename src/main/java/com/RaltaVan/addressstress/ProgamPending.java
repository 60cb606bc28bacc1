package com.RaltaVan.addressstress;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Shows the program start date and closes when the finish button is pressed.
 */
public class ProgamPending extends Activity {
    
    public Program program;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	
	super.onCreate( savedInstanceState );
	setContentView( R.layout.activity_progam_pending );
	
	// Must run before setDate, which reads the start date from this shared instance.
	program = Program.getInstance( this );
	
	setDate();

    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate( R.menu.begin_program, menu );
	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
	// Handle action bar item clicks here. The action bar will
	// automatically handle clicks on the Home/Up button, so long
	// as you specify a parent activity in AndroidManifest.xml.
	int id = item.getItemId();
	
	// noinspection SimplifiableIfStatement
	if ( id == R.id.action_settings )
	    {
		return true;
	    }
	
	return super.onOptionsItemSelected( item );
    }
    
    private void setDate() {
	
	// "MMM dd" gives e.g. "Mar 05", shown as "MAR 05" after upper-casing; the month name follows
	// the default locale.
	DateTimeFormatter dtf = DateTimeFormat.forPattern( "MMM dd" );
	
	TextView begins = ((TextView) findViewById( R.id.dateText ));
	begins.setText( dtf.print( program.getStartDate() ).toUpperCase() );
	
	// The finish button only gets its listener here, so setDate must run in onCreate.
	setGoButtonListenerHome();
	    
    }
    
    private void setGoButtonListenerHome() {
	((ImageButton) findViewById( R.id.finishButton )).setOnClickListener( new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		finish();
	    }
	} );
    }

}
