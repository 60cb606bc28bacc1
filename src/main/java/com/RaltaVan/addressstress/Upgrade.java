/*
 * Runs the full version purchase. The Buy button trims and validates the email field, stores the
 * email through Constants.setEmail, then hands a listener to BillingStandIn.purchase. On the
 * answer the listener either records the full version and closes the screen, or shows a toast and
 * leaves the screen open so the user can try again.
 */
package com.RaltaVan.addressstress;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import billing.BillingStandIn;

/**
 * Buys the full version: the user's email is checked and stored, then the store is asked for the
 * purchase. Only a paid answer unlocks the full version.
 */
public class Upgrade extends Activity {

    /**
     * Product id passed to the billing call.
     */
    static final String FULL_VERSION_PRODUCT = "full_version";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        final EditText emailField = (EditText) findViewById(R.id.emailField);
        findViewById(R.id.buyButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = emailField.getText().toString().trim();
                // An email that fails validation stops here, before anything is stored or bought.
                if (!Constants.validateEmail(email)) {
                    Toast.makeText(getApplicationContext(), "Please enter a valid email address", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The email is stored before the purchase answer arrives, so it stays stored even
                // when the purchase is not made.
                Constants.setEmail(getApplicationContext(), email);
                BillingStandIn.purchase(FULL_VERSION_PRODUCT, new BillingStandIn.PurchaseListener() {
                    @Override
                    public void onPurchaseFinished(String productId, boolean paid) {
                        if (paid) {
                            Constants.setHasFullVersion(getApplicationContext());
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "The purchase was not made", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
