package com.RaltaVan.addressstress;

import android.content.Intent;

/**
 * Opened by New while a program is saved: only when the user confirms is that program cancelled
 * and a new one set up.
 */
public class ExistingProgram extends CancelSettings {

    @Override
    String message() {
        return "YOU ALREADY HAVE A 14 DAY PROGRAM.\nCANCEL IT AND START A NEW ONE?";
    }

    @Override
    void afterCancel() {
        Intent intent = new Intent(this, ProgramInstructions.class);
        intent.putExtra("type", ProgramInstructions.instructionsType.instructionsTypeHelp);
        startActivity(intent);
    }
}
