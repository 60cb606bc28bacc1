/*
 * Compares the current UTC offset of the stored time zone with the device's default zone; on first
 * run or when they differ, it saves the new zone ID and has Program rebuild its notifications.
 */
package com.RaltaVan.addressstress;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.TimeZone;

public class TimeZoneChangeReceiver extends BroadcastReceiver {
    public TimeZoneChangeReceiver() {
    }
	
	@Override
    public void onReceive(Context context, Intent intent) {
		SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(context);
		
		String oldZoneID = share.getString("TIMEZONE", null);
		String newZoneID = TimeZone.getDefault().getID();	
        long today = System.currentTimeMillis();
        
        // Offsets at the same instant are compared, not IDs, so switching between zones with equal
        // current offsets triggers nothing.
        if (oldZoneID == null || 
			TimeZone.getTimeZone(oldZoneID).getOffset(today) != TimeZone.getTimeZone(newZoneID).getOffset(today)) {		
			
			// The new ID is written synchronously before notifications are rebuilt.
			share.edit().putString("TIMEZONE", newZoneID).commit();
			Log.w("TimeZone time change", "changed");
			
			Program program = Program.getInstance(context);
			// If no Program is available, the new zone is still saved.
			if (program != null) {
				program.createNotifications(context);
			}
        }
    }
}
