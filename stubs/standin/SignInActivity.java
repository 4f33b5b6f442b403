// Stand-in for the sign-in screens of Google sign-in (Play services) and Facebook login, written for
// this project. The stand-ins of both libraries start this screen for a result. It asks who signs in:
// the user types an e-mail address or a name into the field signin_account and taps signin_ok; the
// screen then finishes with RESULT_OK, the typed text in EXTRA_ACCOUNT and the extras it was started
// with. Back finishes it with RESULT_CANCELED. Whoever asks is signed in: nothing is checked.
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class SignInActivity extends Activity {
    public static final String EXTRA_TITLE = "standin.signin.TITLE";
    public static final String EXTRA_ACCOUNT = "standin.signin.ACCOUNT";

    private EditText account;

    /** The intent that opens this screen under the given title. */
    public static Intent intent(Context context, String title) {
        return new Intent(context, SignInActivity.class).putExtra(EXTRA_TITLE, title);
    }

    /** The account typed on this screen, from its result intent; null when there is none. */
    public static String account(Intent result) {
        String text = result == null ? null : result.getStringExtra(EXTRA_ACCOUNT);
        return text == null || text.trim().isEmpty() ? null : text.trim();
    }

    /**
     * A number of the given length made from the account text (case and blanks around it ignored)
     * and the salt: the same text always gives the same number.
     */
    public static String numericId(String salt, String account, int length) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((salt + ":" + account.trim().toLowerCase(Locale.ROOT)).getBytes(StandardCharsets.UTF_8));
            return new BigInteger(1, digest).toString().substring(0, length);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        title.setTextSize(20);
        layout.addView(title);

        TextView prompt = new TextView(this);
        prompt.setText("Sign in as (e-mail address or name):");
        layout.addView(prompt);

        account = new EditText(this);
        account.setId(viewId("signin_account"));
        account.setHint("e-mail or name");
        account.setSingleLine(true);
        account.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        layout.addView(account);

        Button ok = new Button(this);
        ok.setId(viewId("signin_ok"));
        ok.setText("Sign in");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = account.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(SignInActivity.this, "Type an e-mail address or a name", Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtras(getIntent()).putExtra(EXTRA_ACCOUNT, text));
                finish();
            }
        });
        layout.addView(ok);

        setContentView(layout);
    }

    private int viewId(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }
}
