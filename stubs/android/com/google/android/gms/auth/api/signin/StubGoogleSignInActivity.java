// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), a sign-in service that
// needs Google Play services, which no machine here has: a plain local stand-in, not a rebuild.
// The sign-in screen: an e-mail field (id stub_google_email) and a "Sign in" button
// (id stub_google_sign_in). It returns the account with the ID token google-id:<email> when the
// options asked for an ID token. Back returns a cancelled result.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.android.gms.common.api.Status;
import com.torsarix.homewifi.R;

public class StubGoogleSignInActivity extends Activity {

    private static final String EXTRA_WANTS_ID_TOKEN = "stub_google_wants_id_token";
    private static final String EXTRA_EMAIL = "stub_google_email";
    private static final String EXTRA_ID_TOKEN = "stub_google_id_token";
    private static final String PREFS = "stub_google_sign_in";
    private static final String KEY_LAST_EMAIL = "last_email";

    public static Intent intent(Context context, GoogleSignInOptions options) {
        return new Intent(context, StubGoogleSignInActivity.class)
                .putExtra(EXTRA_WANTS_ID_TOKEN, options.serverClientId != null);
    }

    public static GoogleSignInResult result(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null) {
            return new GoogleSignInResult(null, new Status(Status.SIGN_IN_CANCELLED));
        }
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID_TOKEN)), new Status(Status.SUCCESS));
    }

    public static void forget(Context context) {
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().remove(KEY_LAST_EMAIL).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_google_sign_in);
        // Leaving by Back gives a cancelled result that still carries an Intent.
        setResult(RESULT_CANCELED, new Intent());
        final EditText emailField = findViewById(R.id.stub_google_email);
        emailField.setText(getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_LAST_EMAIL, ""));
        findViewById(R.id.stub_google_sign_in).setOnClickListener(v -> {
            String email = emailField.getText().toString().trim();
            if (email.isEmpty()) {
                emailField.setError("Enter your e-mail");
                return;
            }
            getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(KEY_LAST_EMAIL, email).apply();
            Intent data = new Intent().putExtra(EXTRA_EMAIL, email);
            if (getIntent().getBooleanExtra(EXTRA_WANTS_ID_TOKEN, false)) {
                data.putExtra(EXTRA_ID_TOKEN, "google-id:" + email);
            }
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
