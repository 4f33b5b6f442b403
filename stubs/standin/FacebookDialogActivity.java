// Stand-in for the Facebook app's share, game request and app invite dialogs, written for this
// project. The Facebook stand-ins (ShareDialog, GameRequestDialog, AppInviteDialog) start this screen
// for a result. It shows what is about to be sent and, when asked to, the friends to choose from (a
// check box each, its text the friend's name; `press NAME` ticks it; one must be ticked). facebook_ok sends: the screen
// finishes with RESULT_OK, the extras it was started with and the chosen friends' ids in EXTRA_CHOSEN. facebook_cancel or back
// finishes it with RESULT_CANCELED.
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class FacebookDialogActivity extends Activity {
    public static final String EXTRA_TITLE = "standin.facebook.TITLE";
    public static final String EXTRA_TEXT = "standin.facebook.TEXT";
    public static final String EXTRA_CHOICES = "standin.facebook.CHOICES";
    public static final String EXTRA_CHOSEN = "standin.facebook.CHOSEN";
    public static final String EXTRA_TICKED = "standin.facebook.TICKED";

    private final List<CheckBox> boxes = new ArrayList<CheckBox>();
    private ArrayList<String> choices;

    /**
     * The intent that opens this screen; choiceIds: friends' ids to choose from, or null for none
     * (EXTRA_TICKED true: all ticked at first).
     */
    public static Intent intent(Context context, String title, String text, ArrayList<String> choiceIds) {
        return new Intent(context, FacebookDialogActivity.class).putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_TEXT, text).putStringArrayListExtra(EXTRA_CHOICES, choiceIds);
    }

    /** The ids chosen on this screen, from its result intent (empty when none). */
    public static List<String> chosen(Intent result) {
        ArrayList<String> ids = result == null ? null : result.getStringArrayListExtra(EXTRA_CHOSEN);
        return ids == null ? new ArrayList<String>() : ids;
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

        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(EXTRA_TEXT));
        layout.addView(text);

        choices = getIntent().getStringArrayListExtra(EXTRA_CHOICES);
        if (choices != null) {
            for (String id : choices) {
                CheckBox box = new CheckBox(this);
                String name = FacebookGraph.nameOf(id);
                box.setText(name == null ? id : name);
                box.setChecked(getIntent().getBooleanExtra(EXTRA_TICKED, false));
                boxes.add(box);
                layout.addView(box);
            }
        }

        Button ok = new Button(this);
        ok.setId(viewId("facebook_ok"));
        ok.setText("Send");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> chosen = new ArrayList<String>();
                for (int i = 0; i < boxes.size(); i++) {
                    if (boxes.get(i).isChecked()) {
                        chosen.add(choices.get(i));
                    }
                }
                if (!boxes.isEmpty() && chosen.isEmpty()) {
                    Toast.makeText(FacebookDialogActivity.this, "Choose a friend", Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtras(getIntent()).putStringArrayListExtra(EXTRA_CHOSEN, chosen));
                finish();
            }
        });
        layout.addView(ok);

        Button cancel = new Button(this);
        cancel.setId(viewId("facebook_cancel"));
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        layout.addView(cancel);

        setContentView(layout);
    }

    private int viewId(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }
}
