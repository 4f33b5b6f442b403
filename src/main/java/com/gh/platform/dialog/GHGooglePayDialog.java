/*
 * Shows a payment error text that ends with a response code, plus an OK button and a Retry button.
 * Each button calls its listener method and then closes the dialog. show(int) uses a fixed string
 * resource, while show(String, int) takes the resource name to look up.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.utils.ResLoader;

public class GHGooglePayDialog extends GHBaseDialog implements View.OnClickListener {
    private Button gh_gp_pay_ok;
    private Button gh_gp_pay_retry;
    private TextView gh_gp_pay_list_error;
    private GHGooglePayDialogListener listener;


    public GHGooglePayDialog(Context context, GHGooglePayDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gh_gp_pay_dialog"), null);
    }

    @Override
    public void onCreate() {
        // Only the click handlers are set up here, because listener is still null until the
        // constructor finishes. It is read only inside onClick.
        gh_gp_pay_ok.setOnClickListener(this);
        gh_gp_pay_retry.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == gh_gp_pay_ok) {
            listener.onOK();
            cancel();
        } else if (view == gh_gp_pay_retry) {
            listener.onRetry();
            cancel();
        }
    }

    public void show(int responseCode) {
        // For example, responseCode 3 gives the resource text followed by a newline and " code:3".
        // The text is set before show posts the display.
        gh_gp_pay_list_error.setText(ResLoader.getString(context, "gh_gp_pay_list_error_text") + "\n code:" + responseCode);
        show();
    }

    public void show(String error, int responseCode) {
        gh_gp_pay_list_error.setText(ResLoader.getString(context, error) + "\n code:" + responseCode);
        show();
    }

    public interface GHGooglePayDialogListener {
        void onOK();

        void onRetry();
    }


}
