/*
 * A menu of two buttons, each of which opens TermsInfoPage with the page to show passed as the
 * "type" extra.
 */
package com.RaltaVan.addressstress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens TermsInfoPage with the important information or with the terms.
 */
public class TermsAndInfo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_info);
        setPageListener(R.id.infoButton, TermsInfoPage.termsType.termsTypeInfo);
        setPageListener(R.id.termsButton, TermsInfoPage.termsType.termsTypeTerms);
    }

    /**
     * The type is captured as final in the listener, so each button keeps its own value. The enum
     * travels in the intent as a Serializable extra.
     */
    private void setPageListener(int buttonId, final TermsInfoPage.termsType type) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TermsAndInfo.this, TermsInfoPage.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
    }
}
