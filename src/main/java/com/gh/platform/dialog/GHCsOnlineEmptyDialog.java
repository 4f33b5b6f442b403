/*
 * A square dialog holding one image. Tapping the image closes the dialog and opens
 * GhCsOnlineEditActivity through GHPluginActivityHelper, with request code 0. The server code goes
 * along inside a HashMap stored under the PROXY_INTENT_DATA extra.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gh.platform.activity.GhCsOnlineEditActivity;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

import java.util.HashMap;

public class GHCsOnlineEmptyDialog extends GHBaseDialog {
    ImageView gh_empty;
    private String serverCode;

    public GHCsOnlineEmptyDialog(Context context, String serverCode) {
        super(context);
        this.serverCode = serverCode;
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gh_cs_online_empty_dialog"), null);
    }

    @Override
    public void onCreate() {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width and height both come from the gh_inner_height dimension passed through
        // getFixWidth, so the window is square.
        lp.width = (int) GHFixHelper.getFixWidth(context,ResLoader.getDimension(context, "gh_inner_height"));
        lp.height = (int) GHFixHelper.getFixWidth(context,ResLoader.getDimension(context, "gh_inner_height"));
        dialog.getWindow().setAttributes(lp);
        gh_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // serverCode is null while onCreate runs, but it is read only here at tap time,
                // when the constructor has already set it.
                cancel();
                HashMap<String, String> map = new HashMap<>();
                map.put("serverCode", serverCode);
                Intent intent = new Intent(context, GhCsOnlineEditActivity.class);
                intent.putExtra("PROXY_INTENT_DATA", map);
                GHPluginActivityHelper.startActivityForResult(context, intent, 0);
            }
        });
    }

}
