/*
 * Shows either an information text or the terms and conditions, read from raw resources. In terms
 * mode, leaving the screen depends on the user ticking an acceptance box. The intent's "type"
 * extra picks the mode. In info mode, or once terms are accepted, the tick box and its label are
 * removed and both forward and back simply finish. Otherwise forward calls Constants.acceptTerms
 * and closes only once the tick box is selected, and back shows a reminder instead of closing. The
 * tick box selects only while hasScrolled is true, and the scroll listener sets hasScrolled to
 * true at the bottom.
 */
package com.RaltaVan.addressstress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TermsInfoPage extends Activity implements ScrollViewListener{
	ImageButton tickBox;
	termsType type;
	Boolean hasScrolled;
	public enum termsType {
		termsTypeInfo,termsTypeTerms
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms_info_page);
		Intent intent = getIntent();
		// If the extra is missing, type is null: setText sets no text and the forward button just
		// finishes.
		this.type=(termsType) intent.getSerializableExtra("type");
		// Starts true, so the tick box accepts a tap before any scrolling.
		hasScrolled = true;
		setText();
		tickBoxListener();
		nextButtonListener();
		scrollListener();
		// Must follow tickBoxListener, because removeBoxes removes the button held in the tickBox
		// field that tickBoxListener assigns.
		if (Constants.hasAcceptedTerms(this)||type==termsType.termsTypeInfo){removeBoxes();}

	}
	
	private void removeBoxes() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.bottomLayout);
		layout.removeView(tickBox);
		TextView text= (TextView) findViewById(R.id.acceptText);
		layout.removeView(text);
	
	}
	
	private void scrollListener(){
		final ScrollViewExt scroller = (ScrollViewExt) findViewById(R.id.scroller);
		scroller.setScrollViewListener(this);
		scroller.setScrollbarFadingEnabled(false);
	}

	@Override
	public void onScrollChanged(ScrollViewExt scrollView, int x, int y,
			int oldx, int oldy) {
		 View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
		 // Pixels of content still below the visible area. For example, a child bottom of 3000, a
		 // height of 800 and a scrollY of 2200 give 0.
		 int diff= view.getBottom()-(scrollView.getHeight()+scrollView.getScrollY());
		    
//		once the bottom is reached hasScrolled stays set, even if the user scrolls away again

	    if (diff == 0) {
	       Log.w("scroller ", "at bottom");
	       hasScrolled=true;
	     
	       
	    }
		
	}
	
	private void setText() {
		TextView headLine= (TextView) findViewById(R.id.titleView);
		TextView textView = (TextView) findViewById(R.id.termsText);
		if (type==termsType.termsTypeInfo){
		headLine.setText("IMPORTANT INFORMATION");
		 textView.setText(readRawTextFile(this,R.raw.info));
		}
		else if (type==termsType.termsTypeTerms){
			headLine.setText("TERMS AND CONDITIONS");
			textView.setText(readRawTextFile(this, R.raw.terms));
		}
		// Below 720 pixels of width the text is set to 11 sp.
		if (this.getResources().getDisplayMetrics().widthPixels<720){textView.setTextSize(11);}
	}
	
	  /**
	   * Reads the resource line by line and appends a newline after each line, so the result
	   * always ends with one. Bytes are decoded with the platform default charset.
	   */
	  public static String readRawTextFile(Context ctx, int resId)
	  {
	    InputStream inputStream = ctx.getResources().openRawResource(resId);

	    InputStreamReader inputreader = new InputStreamReader(inputStream);
	    BufferedReader buffreader = new BufferedReader(inputreader);
	    String line;
	    StringBuilder text = new StringBuilder();

	    try {
	      while (( line = buffreader.readLine()) != null) {
	      text.append(line);
	      text.append('\n');
	      }
	    } catch (IOException e) {
	      // On a read error null is returned, and the finally block still closes the reader.
	      return null;
	    } finally {
	      try { buffreader.close(); } catch (IOException e) { e.printStackTrace(); }
	    }
	    return text.toString();
	  
	}
	  private void tickBoxListener(){
		  tickBox = (ImageButton) findViewById(R.id.tickBox);
		  tickBox.setOnClickListener(new View.OnClickListener(){
			  @Override
			public void onClick(View v) {
				  if (hasScrolled) {
		    		  tickBox.setSelected(true);
		    	  tickBox.setImageResource(R.drawable.tickedbox);}
				  else {
					  Toast.makeText(getApplicationContext(), "Please scroll to the bottom of the Terms and Conditions before checking the box",
								   Toast.LENGTH_SHORT).show();
				  }
				  
			}
			  
		  });
	  }
	
	  private void nextButtonListener(){
		  ImageButton  forward=(ImageButton) findViewById(R.id.forwardButton);
		  forward.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The tick is needed only in terms mode and only before acceptance; in every other
				// case the page just closes.
				if ((!Constants.hasAcceptedTerms(getApplicationContext()))&&(type==termsType.termsTypeTerms)){
				if (tickBox.isSelected()){
					Constants.acceptTerms(getApplicationContext());
					finish();
				}
				else
			   Toast.makeText(getApplicationContext(), "Please check the box to confirm you accept the Terms and Conditions",
						   Toast.LENGTH_SHORT).show(); 
				
				}
				else finish();}
		  
			});
	  }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.terms_info_page, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed(){
		// Same condition as the forward button: unaccepted terms cannot be left with back, and the
		// toast takes the place of closing.
		if ((!Constants.hasAcceptedTerms(getApplicationContext()))&&(type==termsType.termsTypeTerms)){
			 Toast.makeText(getApplicationContext(), "You must accept the Terms and Conditions before using Address Stress",
					   Toast.LENGTH_SHORT).show();
		}
		else finish();
	}
	
}
