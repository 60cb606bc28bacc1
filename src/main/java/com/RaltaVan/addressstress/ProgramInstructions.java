/*
 * Shows one of two HTML-formatted instruction texts in a scrolling text view, first the help text
 * and then the setup text, before moving on to the difficulty screen. onCreate reads the page kind
 * from the launching intent's "type" extra into the type field, wires the next button, and calls
 * setText, which renders the string that matches type. The next button's listener reads that same
 * field. On the help page it switches type to setup, re-renders and scrolls back to the top; on
 * any other value it starts DifficultyScreen. So from the help page the first press changes the
 * text in place and the second leaves for the next screen.
 */
package com.RaltaVan.addressstress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

public class ProgramInstructions extends Activity {
	
	private ImageButton nextButton;
	/**
	 * Enum constants are Serializable, so a caller can pass one with Intent.putExtra and onCreate
	 * can read it back with getSerializableExtra.
	 */
	public enum instructionsType {
		instructionsTypeHelp,instructionsTypeSetup
	}
	/**
	 * Stays null when the intent has no "type" extra. In that case setText sets no text and the
	 * next button goes straight to DifficultyScreen.
	 */
	public instructionsType type;
	public TextView instructionsTextView;
	
	/**
	 * Markup parsed by Html.fromHtml in setText: the paired br tags become line breaks and the b
	 * tags bold headings.
	 */
	private static String helpText="<b>Program Introduction</b> <br></br><br></br>"+
 "Welcome!  We look forward to relaxing with you over the next 14 days. <br></br><br></br>"+
 "Whether you are new to relaxation exercises or an old hand, the programs are designed to bring the benefits of regular relaxation to you in a simple and time efficient way. <br></br><br></br>"+
 "<b>The 14-Day Program</b> <br></br><br></br>"+
 "•	Each day, the program will suggest a series of relaxation exercises for you to do at certain times during the day. <br></br><br></br>"+
 "•	There is generally a morning exercise and evening exercise (the Intermediate program includes an afternoon exercise too). <br></br><br></br>"+
 "•	Each morning the App will conveniently list all your exercises for the day on the \"TODAY'S EXERCISES\" screen. <br></br><br></br>"+
 "•	The App will send you a reminder notification when it’s time to do your exercise.  You can adjust these notification times to suit your schedule. <br></br><br></br>"+
 "•	In addition the App will suggest a few two minute \"quick relax\" exercises for you to do at intervals during the day.  These exercises are called PRESSURE VALVES and are designed help you quietly let out some steam from time to time.<br></br><br></br>"+
 "•	It is important to make your daily exercises a priority to get the most out of the program.  There will be times during the two-week period when you feel “I just don’t have time”.  Please remember… these are exactly the times when your exercises are the most valuable!";
	

	/**
	 * Shown after the help page, or first when the caller asks for the setup type directly.
	 */
	private static String setupText="<b>Program set up</b> <br></br><br></br>"+
	"There are three simple steps to getting started on your 14-Day Program.  The App will guide you through each of them, but below is a quick summary of the steps that will follow. <br></br><br></br>"+
	"<b>1.	Choose the program that’s right for you</b> <br></br><br></br>"+
	"There are three 14-Day Programs to choose between: <br></br>"+
	"•	Beginner <br></br><br></br>"+
	"•	Intermediate <br></br><br></br>"+
	"•	Experienced <br></br><br></br>"+
	"Generally speaking the more advanced programs contain longer relaxation exercises. <br></br><br></br>"+

	"<b>2.	Choose your guided breath rate</b> <br></br><br></br>"+
	"Part of each relaxation exercise involves a period of guided breathing. <br></br><br></br>"+

	"The rate at which you will be guided to breathe will depend on which of the three Breath Rates you choose. <br></br><br></br>"+
	"<b>Steady</b><br></br><br></br>"+
	"<b>Moderate</b><br></br><br></br>"+
	"<b>Slow</b><br></br><br></br>"+

	"The default Breath Rate is “Moderate”. You may choose to start with this level and shift up or down if you don’t find it comfortable. It’s up to you. <br></br><br></br>"+
	"It is important to use a breath rate that you find very comfortable. If you are unsure which to choose try a few exercises first before you start your program. The help button also has some information to help guide you. <br></br><br></br>"+
	"Remember, the exercises are supposed to be relaxing not challenging. If you want to change your selected Breath Rate during your 14-Day Program you can do so using the \"OPTIONS\" button <br></br><br></br>"+
	
	"<b>3.	Choose a buddy (Optional)</b><br></br><br></br>"+
	"It can be helpful to share your progress over the next 14 days with someone you trust.\u00a0 This will provide that little bit of extra motivation to ‘stick with the program’ when life gets busy.<br></br><br></br>"+
	"By adding their email address in this step they will receive an automatic email from you three times during the program, updating them on your progress.<br></br><br></br>"+
	"Adding a little extra accountability can be a great incentive to keep you on track!<br></br><br></br>"+
	"This step is, however, optional.\u00a0 If you don't wish to choose a buddy simply leave\u00a0the fields blank and skip to the final step.<br></br><br></br>"+

	"<b>4.	Choose when you would like to start your program </b> <br></br><br></br>"+
	
	"You may choose to start your program today, or at a later date. It’s up to you. <br></br><br></br>"+

	"If you require some extra guidance along the way, simply look for the help (?) symbols. <br></br><br></br>"+

	"<b>You are now ready to set up your 14-Day Program!  Press <i>NEXT</i> to get started.</b>";
	

	
	
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_program_instructions);
	
	 Intent intent = getIntent();
 if (intent.hasExtra("type")) {
	 // Reached only when the extra exists; a value of any other type would throw
	 // ClassCastException at this cast.
	 type =(instructionsType) intent.getSerializableExtra("type");
 }	
	setNextListener();
	ScrollView scroll=(ScrollView) findViewById(R.id.scroller);
	// Keeps the scrollbar drawn at all times instead of letting it fade out once scrolling stops.
	scroll.setScrollbarFadingEnabled(false);
	setText();
	
}

	private void setText() {
		// Looks the view up on every call, because setText runs both from onCreate and again from
		// the button listener after type changes.
		instructionsTextView=(TextView) findViewById(R.id.instructionsText);
		if (type==instructionsType.instructionsTypeHelp) { Spanned result = Html.fromHtml(helpText);
			 instructionsTextView.setText(result);}
		else if (type==instructionsType.instructionsTypeSetup) {  Spanned result = Html.fromHtml(setupText);	 instructionsTextView.setText(result);  }
		// On screens narrower than 720 pixels the text is set to 14 sp; wider screens keep the
		// size from the layout.
		if (getResources().getDisplayMetrics().widthPixels<720){
			instructionsTextView.setTextSize(14);
		}
		
	}
private void setNextListener(){
	nextButton=(ImageButton) findViewById(R.id.forwardButton);
	nextButton.setOnClickListener(new View.OnClickListener(){

		@Override
		public void onClick(View arg0) {
			// The help page advances within this same activity by swapping the text, rather than
			// starting a new one.
			if (type == instructionsType.instructionsTypeHelp)
			{ type= instructionsType.instructionsTypeSetup;
				setText();
				ScrollView scroll=(ScrollView) findViewById(R.id.scroller);
				// Swapping the text does not reset the scroll offset, so without this the setup
				// text could appear part-way down.
				scroll.smoothScrollTo(0, 0);
			}
			else { 
		// Reached from the setup page, and also when type is null.
		Intent intent= new Intent(ProgramInstructions.this,DifficultyScreen.class);
		startActivity(intent); }
		
		}
		
	});
	}
	
	@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.program_instructions, menu);
	return true;
}

}
