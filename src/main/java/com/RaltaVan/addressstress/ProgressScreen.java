/*
 * Shows the session progress grid and sizes its cells from the grid's measured dimensions once the
 * first layout pass has run. onCreate attaches the adapter with its default sizes. A global layout
 * listener then writes height, textWidth and imageWidth into the adapter and attaches it again so
 * that every cell is rebuilt at the new size.
 */
package com.RaltaVan.addressstress;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.RelativeLayout;

public class ProgressScreen extends Activity {
	ProgressAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_progress_screen);
		final GridView gridview = (GridView) findViewById(R.id.gridView);
		adapter=new ProgressAdapter(this);
		gridview.setAdapter(adapter);
		// A one-element array lets the anonymous listener change a captured final local. This
		// makes the sizing run once, although onGlobalLayout fires on every layout pass.
		final boolean[] hasLayout={false};
		final RelativeLayout layout = (RelativeLayout) findViewById(R.id.outer);
		layout.setDrawingCacheEnabled(true);
        layout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		ViewTreeObserver vto = layout.getViewTreeObserver(); 
		if (vto!=null){
		    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 

		        @Override 
		        public void onGlobalLayout() { 
		            if (!hasLayout[0]){
		            // Fifteen rows share the grid's height; a 1200-pixel grid gives 80-pixel
		            // cells.
		            adapter.height=gridview.getHeight()/15;
		            //the day column takes a fifth of the width, the five session columns share the rest
		            int width =gridview.getWidth();
		            adapter.textWidth=(int)(width*0.2);
		            // With a width of 1000 pixels, textWidth is 200 and each session cell is
		            // (int)(160.0) - 16 = 144.
		            adapter.imageWidth=(int)(width*0.8/5)-16;
		            Log.w("setting height", String.valueOf(adapter.height));
		            Log.w("setting text width", String.valueOf(adapter.textWidth));
		            Log.w("setting image width", String.valueOf(adapter.imageWidth));
		            adapter.notifyDataSetChanged();
		            gridview.invalidateViews();
		            // Setting the adapter again makes the grid discard its views and build every
		            // cell at the new sizes.
		            gridview.setAdapter(adapter);
		            hasLayout[0]=true;
		            }
		        } 

		}); }
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.progress_screen, menu);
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
	
}
