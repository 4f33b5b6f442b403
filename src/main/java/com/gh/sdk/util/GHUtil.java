/*
 * Host helpers on top of the plugin's GHUtil: sendCallbackData delivers a result code and data to
 * the game as a local broadcast, sendFirebaseIdToken forwards a token to GHControler,
 * toRoundBitmap crops an image to a centred circle, and loginBindingview shows a toast-style
 * binding prompt whose button posts back to a handler.
 */
package com.gh.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.hy.sdk.HYSDK;

/**
 * 宿主用的工具类；语言、链接、日志文件、JSON 等沿用插件的 com.gh.platform.util.GHUtil。
 */
public class GHUtil extends com.gh.platform.util.GHUtil {

    /**
     * 回调游戏：以 LocalBroadcastManager 发出 HYSDK.SDK_CALLBACK_ACTION，
     * 由 HYSDK.addCallbackReceiver 注册的 CallbackReceiver 收到。
     *
     * @param context 为 null 时用 GHControler 当前的 Context
     * @param code    回调码（HYSDK.SDK_*）
     * @param data    回调数据
     */
    public static void sendCallbackData(Context context, int code, String data) {
        // A null context falls back to GHControler's current one; if that is null too, the
        // callback is only logged and dropped, so the game never receives it.
        if (context == null) {
            context = GHControler.getInstance().getCurrentContext();
        }
        if (context == null) {
            GHLog.log("sendCallbackData: context is null, code:" + code);
            return;
        }
        Intent intent = new Intent(HYSDK.SDK_CALLBACK_ACTION);
        intent.putExtra(HYSDK.SDK_CALLBACK_CODE, code);
        intent.putExtra(HYSDK.SDK_CALLBACK_DATA, data);
        // LocalBroadcastManager delivers only inside this process, so the receiver must be
        // registered with this app's manager.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 新的 Firebase token 交给插件（AD 消息 9）
     */
    public static void sendFirebaseIdToken(Context context, String token) {
        GHControler.getInstance().sendFirebaseToken(context, token);
    }

    /**
     * 圆形裁剪，null 返回 null
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The diameter is the shorter side; e.g. a 200x120 image gives a 120x120 output.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (bitmap.getWidth() != bitmap.getHeight()) {
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            // Shifts the shader so the circle covers the image centre: for 200x120 the translate
            // is (-40, 0), cutting 40 px off each side.
            matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        return output;
    }

    /**
     * 登录后的绑定提示（插件回调码 19）：显示提示文字与绑定按钮，
     * 点按钮经 handler 回到 GHControler（LOGIN_BINDING_ACTIVITY）打开找回/绑定页。
     */
    public static void loginBindingview(Activity activity, final String message, final Handler handler) {
        // A Toast with a custom view carries the prompt; it shows for LENGTH_LONG and disappears
        // on its own if the button is never pressed.
        final Toast toast = new Toast(activity);
        View view = View.inflate(activity, ResLoader.getLayout(activity, "gh_login_binding_toast"), null);
        TextView text = (TextView) ResLoader.findView(activity, view, "gh_login_binding_text");
        Button button = (Button) ResLoader.findView(activity, view, "gh_login_binding_btn");
        text.setText(message);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast.cancel();
                // The toast is cancelled first, then the message goes to the handler with what
                // LOGIN_BINDING_ACTIVITY; "" + turns a null message into "null".
                handler.sendMessage(handler.obtainMessage(GHResultCode.LOGIN_BINDING_ACTIVITY, "" + message));
            }
        });
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
