/*
 * Feeds a grid of 90 cells laid out as 15 rows of 6 columns. The first row is a header with A.M,
 * P.M and EVE labels over columns 1, 3 and 5. Each following row is one day, with a "DAY n" label
 * in column 0 and five session status images. setUpData flattens each day's five statuses into one
 * list when the adapter is built, and getView maps grid positions back into that list. height,
 * textWidth and imageWidth are public so the hosting screen can set cell sizes after layout.
 * getView builds a new view on every call and does not reuse convertView.
 */
package com.RaltaVan.addressstress;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ProgressAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Field default is 0, so the constructor always sets it to 85 pixels until the host assigns a
	 * measured value.
	 */
	public int height;
	public int textWidth;
	public int imageWidth;
	public ProgressAdapter(Context c) {
	mContext =c;
		setUpData();
		if (height==0) {height=85;}
	
		}
	
	private ArrayList<Constants.sessionStatus> dataSource;
	/**
	 * Becomes true once getView has built position 89, the last cell, and is never reset.
	 */
	public boolean finished = false;
	private int getRow(int position) {
		// Six cells per row: position 13 gives row 2, and getColumn gives column 1.
		return position/6;
	}
	private int getColumn(int position) {
		return position % 6;
	}
	
@Override
public int getCount() {
	// Fixed at 15 rows of 6 cells, whatever the number of days in the list.
	return 90;			
	
}
@Override
public Object getItem(int arg0) {
	return null;
}
@Override
public long getItemId(int arg0) {
	return 0;
}
	
public View getView(int position, View convertView, ViewGroup parent) {
	View v= new View(mContext);
	int textSize=14;
	// Text size is 10 at widths up to 480 pixels, 20 on exactly 800 by 1232, and 14 otherwise.
	if (mContext.getResources().getDisplayMetrics().widthPixels<=480){
		textSize=10;
	}
	if ((mContext.getResources().getDisplayMetrics().widthPixels==800)&&(mContext.getResources().getDisplayMetrics().heightPixels==1232)){
		textSize=20;
	}
	if (getRow(position)==0) {
		if (getColumn(position)==1){
			TextView cellText=new TextView(mContext);
			cellText.setLayoutParams(new AbsListView.LayoutParams(imageWidth, height));
			cellText.setPadding(8, 8, 8, 8);
			cellText.setText("A.M");
			cellText.setTextSize(textSize);
			cellText.setGravity(Gravity.CENTER_HORIZONTAL);
			cellText.setTextColor(Color.rgb(255,255,255));
			cellText.setBackgroundColor(Color.argb(0,0,0,0));
			return cellText;
		}
		else if (getColumn(position)==3){
			TextView cellText=new TextView(mContext);
			cellText.setLayoutParams(new AbsListView.LayoutParams(imageWidth, height));
			cellText.setPadding(8, 8, 8, 8);
			cellText.setText("P.M");
			cellText.setTextSize(textSize);
			cellText.setGravity(Gravity.CENTER_HORIZONTAL);
			cellText.setTextColor(Color.rgb(255,255,255));
			cellText.setBackgroundColor(Color.argb(0,0,0,0));
			return cellText;
		}
		else if (getColumn(position)==5){
			TextView cellText=new TextView(mContext);
			cellText.setLayoutParams(new AbsListView.LayoutParams(imageWidth, height));
			cellText.setPadding(8, 8, 8, 8);
			cellText.setText("EVE");
			cellText.setTextSize(textSize);
			cellText.setGravity(Gravity.CENTER_HORIZONTAL);
			cellText.setTextColor(Color.rgb(255,255,255));
			cellText.setBackgroundColor(Color.argb(0,0,0,0));
			return cellText;
		}
		else {return v;}

	}
	else {
		if (getColumn(position)==0){
			TextView cellText=new TextView(mContext);
			cellText.setLayoutParams(new AbsListView.LayoutParams(textWidth, height));
			cellText.setPadding(20, 8, 8, 8);
			cellText.setText("DAY " + getRow(position));
			cellText.setTextSize(textSize);
			cellText.setTextColor(Color.rgb(255,255,255));
			cellText.setGravity(Gravity.CENTER_VERTICAL);
			cellText.setBackgroundColor(Color.argb(0,0,0,0));
			return cellText;
		}
	else{
	ImageView imageView = new ImageView(mContext);	
	imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, height));
	imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	imageView.setPadding(8,8,8,8);
	imageView.setBackgroundColor(Color.argb(0,0,0,0));
	Constants.sessionStatus status= dataSource.get(getArrayPositionFrom(position));
	if (status == Constants.sessionStatus.sessionStatusCompleted) {
		imageView.setImageResource(R.drawable.completecell);
	}
	else if (status == Constants.sessionStatus.sessionStatusDateWasPassed)	{
		imageView.setImageResource(R.drawable.datepassedcell);
	}
	else if (status == Constants.sessionStatus.sessionStatusFailed)	{
		imageView.setImageResource(R.drawable.failedcell);
	}
	else {imageView.setImageResource(R.drawable.notattemptedcell);}
	// The last cell marks the grid as fully drawn.
	if (position==89) {finished=true;}
			return imageView;}}
}
private void setUpData(){
	Program fourteen=Program.getInstance(mContext);
	// The capacity of 70 only presizes the list; it grows if the program holds more days.
	dataSource=new ArrayList<Constants.sessionStatus>(70);
	for (Day day: fourteen.days) {
		dataSource.add(day.morningComplete);
		dataSource.add(day.firstPressureComplete);
		dataSource.add(day.dayComplete);
		dataSource.add(day.secondPressureComplete);
		dataSource.add(day.eveningComplete);
	}

}
/**
 * Worked examples: position 7 (row 1, column 1) gives 7-7-1+1 = 0, the first day's morning status;
 * position 11 gives 4, its evening; position 13 (row 2, column 1) gives 5, the second day's
 * morning.
 */
private int getArrayPositionFrom(int position) {
	//grid positions count the header row and the day column, which hold no session data
	int row=getRow(position);
	return position-7-row+1;
}
	
}
