package com.RaltaVan.addressstress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Opened by New while a program is saved: only when the user confirms is that program cancelled
 * and a new one set up.
 */
public class ExistingProgram extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        ((TextView) findViewById(R.id.messageText)).setText("YOU ALREADY HAVE A 14 DAY PROGRAM.\nCANCEL IT AND START A NEW ONE?");

        findViewById(R.id.confirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CancelSettings.cancelProgram(ExistingProgram.this);
                Intent intent = new Intent(ExistingProgram.this, ProgramInstructions.class);
                intent.putExtra("type", ProgramInstructions.instructionsType.instructionsTypeHelp);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.keepButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
