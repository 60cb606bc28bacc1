package com.RaltaVan.addressstress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Lists the tracks that PlayScreen knows and plays the one chosen.
 */
public class ExerciseScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_screen);

        // The titles shown and the track names are two arrays in the same order.
        final String[] tracks = getResources().getStringArray(R.array.exercise_tracks);
        ListView list = (ListView) findViewById(R.id.trackList);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ExerciseScreen.this, PlayScreen.class);
                intent.putExtra("audioFile", tracks[position]);
                startActivity(intent);
            }
        });
    }
}
