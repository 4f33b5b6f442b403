/*
 * Image and text-file helpers for the guest login flow. Two methods build a guest recovery card:
 * each lays out a RelativeLayout off screen on top of an asset background, renders it through the
 * drawing cache, and passes the result to svaeBitmap. svaeBitmap writes a JPEG under
 * GHConfig.GAME_FILE_PATH plus the package name and asks the media scanner to index it. The uid
 * card also writes a plain-text copy with svaeFindText in the same directory. getTrialBitmap draws
 * a localised label onto the trial icon, using getFontlength and getFontHeight to position it.
 */
package com.gh.platform.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gh.platform.app.GHAppInfo;
import com.gh.sdk.GHLib;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;
import com.gh.view.GHFixView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GHBitmap {

    /**
     * Despite their names, scaleX and scaleY are target sizes in pixels, because each factor is
     * target divided by source; e.g. a 200x100 bitmap with 100 and 100 gets factors 0.5 and 1.0
     * and a 100x100 result. The final true turns on filtering for smoother scaling.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double scaleX, double scaleY) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float widthScale = (float) scaleX / width;
        float heightScale = (float) scaleY / height;
        matrix.postScale(widthScale, heightScale);
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height,
                matrix, true);
    }

    /**
     * 取得各种图片
     *
     * @param c
     * @param drawableName
     * @return
     */
    public static Bitmap getBitmap(Context c, String drawableName) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The drawable name is resolved to a resource id at runtime; the empty Options gives
        // default decoding, and decodeResource returns null if the id does not decode.
        int drawableId = ResLoader.getId(c, "drawable", drawableName);
        return BitmapFactory.decodeResource(c.getResources(),
                drawableId, opts);

    }

    // 存不同语言从左到右 计算字体长度
    public static float getFontlength(Paint paint, String text) {
        // Width in pixels at the paint's current text size, used to centre text horizontally.
        return paint.measureText(text);
    }

    // 计算字体高度
    public static int getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // top is negative, so descent minus top spans the tallest possible glyph; e.g. top -30.2
        // and descent 7.1 give ceil(37.3) + 2 = 40, with 2 pixels of padding.
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }


    /**
     * Writes the bitmap as a quality-100 JPEG named bitName plus .jpg, replacing any file of that
     * name, then broadcasts a media scan. Each step catches and prints its own exception, so the
     * caller never sees a failure; only failing to open the stream returns before compressing.
     */
    public static void svaeBitmap(Context context, Bitmap bitmap, String bitName) {
        String pathName = GHConfig.GAME_FILE_PATH + context.getPackageName();
        String fileName = pathName + File.separator + bitName + ".jpg";
        File destDir = new File(pathName);
        File file = new File(fileName);
        if (!destDir.exists()) {
            try {
                // mkdirs reports failure by returning false rather than by throwing, so this catch
                // rarely fires; the file steps below then fail instead.
                destDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream fos = null;

        try {
            // FileOutputStream creates or truncates the file itself, so an earlier image with the
            // same name is overwritten.
            fos = new FileOutputStream(file);
        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        try {
            fos.flush();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            fos.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            // The scan request makes the saved JPEG visible to gallery apps; it is sent even if
            // compress returned false.
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取游客字符串bitmap
     *
     * @param context
     * @return
     */
    public static Bitmap getTrialBitmap(Context context) {
        // Loads the trial icon through ResLoader at 60 by 60 and copies it onto a new ARGB_8888
        // bitmap, because drawing text needs a Canvas backed by a mutable bitmap.
        Bitmap bitmap = ((BitmapDrawable) ResLoader.getDrawable(context,
                "gh_login_type_trial", 60, 60)).getBitmap();
        int w = bitmap.getWidth(); // 获得图片的宽高
        int h = bitmap.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); // 创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(bmp);
        cv.drawBitmap(bitmap, 0, 0, null);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        paint.setFilterBitmap(true);
        boolean isStandardPx = GHFixView.getInstance().isStandardPx(context);
        // isStandardPx selects text size 25 with baseline offset 27, otherwise 15 with offset 16;
        // both values are scaled through GHFixHelper.getFixWidth.
        if (isStandardPx) {
            paint.setTextSize(GHFixHelper.getFixWidth(context, 25));
        } else {
            paint.setTextSize(GHFixHelper.getFixWidth(context, 15));
        }
        String trialStr = ResLoader.getString(context, "gh_login_trial_text");
        float length = getFontlength(paint, trialStr);
        // Centres the label horizontally; e.g. width 60 and text length 40 give drawX 10, and text
        // wider than the icon gives a negative x and is clipped on both sides.
        float drawX = (w - length) / 2;
        if (isStandardPx) {
            // The y argument is the text baseline: half of the height left after the font height
            // (integer division, e.g. (60 - 21) / 2 = 19), plus the scaled offset.
            cv.drawText(trialStr,
                    drawX,
                    (h - getFontHeight(paint)) / 2
                            + GHFixHelper.getFixWidth(context, 27), paint);
        } else {
            cv.drawText(trialStr,
                    drawX,
                    (h - getFontHeight(paint)) / 2
                            + GHFixHelper.getFixWidth(context, 16), paint);
        }
        // save immediately followed by restore leaves the canvas state unchanged; the drawn text
        // is already in bmp.
        cv.save();// 保存
        cv.restore();
        return bmp;
    }

    /**
     * 保存游客账号信息成图片(新版)
     *
     * @param context
     * @param account
     */
    public static void newSaveTrialAccountBitmap(Context context, String account) {
        // Renders the account recovery card: the logo, a heading with the account, a heading with
        // the game name, and two description strings, at fixed pixel positions over the
        // guest_find_account.png asset. The result is saved as guest_find_account_ plus the
        // account.
        Bitmap bitmapBg = null;
        Bitmap bitmapSave = null;
        // All sizes and positions are raw pixels applied with COMPLEX_UNIT_PX, so they line up
        // with the background asset pixel for pixel, whatever the screen density.
        int titleTextSize = 45;
        int nameTextSize = 40;
        int describeTextSize1 = 38;
        int describeTextSize2 = 35;
        int describeTopMargin2 = 838;

        AssetManager am = context.getResources().getAssets();
        try {
            InputStream bis = am.open("guest_find_account.png");
            bitmapBg = BitmapFactory.decodeStream(bis);
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without the asset there is neither a background nor a card size, so nothing is saved.
        if (bitmapBg == null) {
            GHLog.log("bitmapBg is null");
            return;
        }

        String language = GHLib.getInstance().getLanguage(context);
        // Chinese, Indonesian and Korean keep the defaults; Thai only shrinks the first
        // description to 32; every other language shrinks both descriptions (26 and 30) and moves
        // the second one up ten pixels, to 828.
        if (language.equalsIgnoreCase("zh_CN") || language.equalsIgnoreCase("zh_TW")
                || language.equalsIgnoreCase("zh_HK")) {

        } else if (language.equalsIgnoreCase("th_TH")) {
            describeTextSize1 = 32;
        } else if (language.equalsIgnoreCase("id_ID") || language.equalsIgnoreCase("ko_KR")) {

        } else {
            describeTextSize1 = 26;
            describeTextSize2 = 30;
            describeTopMargin2 = 828;
        }


        // The asset's pixel size becomes the card size, so every coordinate below is relative to
        // that image.
        int contentW = bitmapBg.getWidth();
        int contentH = bitmapBg.getHeight();

        RelativeLayout content = new RelativeLayout(context);
        content.setLayoutParams(new RelativeLayout.LayoutParams(contentW,
                contentH));
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmapBg);
        content.setBackgroundDrawable(bitmapDrawable);

        // 添加顶部Logo
        ImageView logoView = new ImageView(context);
        int logoMargin = 40;
        // Children of a RelativeLayout start at the top-left by default, so setY and setX act as
        // absolute positions within the card; the logo sits 40 pixels down and every y below adds
        // the same logoMargin.
        logoView.setY(logoMargin);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logoView.setLayoutParams(logoParams);
        GHUtil.setLogoView(context, logoView, false);
        content.addView(logoView);

        int desMargin = 72;
        String topText1 = ResLoader.getString(context, "gh_find_account");
        TextView s1 = new TextView(context);
        // Headings are left-aligned at desMargin, while the values below them are centred with
        // CENTER_HORIZONTAL.
        s1.setX(desMargin);
        s1.setY(227 + logoMargin);
        s1.setTextColor(Color.BLACK);
        s1.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        s1.setText(topText1);
        content.addView(s1);

        TextView tv1 = new TextView(context);
        tv1.setY(325 + logoMargin);
        RelativeLayout.LayoutParams tv1Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv1.setLayoutParams(tv1Params);
        tv1.setTextColor(Color.BLACK);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
        tv1.setText(account);
        content.addView(tv1);

        String topText2 = ResLoader.getString(context, "gh_find_game");
        TextView s2 = new TextView(context);
        s2.setX(desMargin);
        s2.setY(428 + logoMargin);
        s2.setTextColor(Color.BLACK);
        s2.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        s2.setText(topText2);
        content.addView(s2);

        TextView tv2 = new TextView(context);
        tv2.setY(525 + logoMargin);
        RelativeLayout.LayoutParams tv2Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv2.setLayoutParams(tv2Params);
        tv2.setTextColor(Color.BLACK);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
        tv2.setText(GHAppInfo.getInstance().getPluginParams(context).getGameName());
        content.addView(tv2);

        TextView tv3 = new TextView(context);
        tv3.setY(705 + logoMargin);
        RelativeLayout.LayoutParams tv3Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv3Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // A fixed width of 865 lets the long description wrap; Gravity.CENTER centres each wrapped
        // line within that width.
        tv3Params.width = 865;
        tv3.setLayoutParams(tv3Params);
        tv3.setGravity(Gravity.CENTER);
        tv3.setTextColor(Color.parseColor("#C08633"));
        tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, describeTextSize1);
        tv3.setText(ResLoader.getString(context, "gh_find_des1"));
        content.addView(tv3);

        TextView tv4 = new TextView(context);
        // The second description takes its y from the language branch above and does not add
        // logoMargin.
        tv4.setY(describeTopMargin2);
        RelativeLayout.LayoutParams tv4Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv4Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv4Params.width = 865;
        tv4.setLayoutParams(tv4Params);
        tv4.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tv4.setTextColor(Color.WHITE);
        tv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, describeTextSize2);
        tv4.setText(ResLoader.getString(context, "gh_find_des2"));
        content.addView(tv4);

        try {
            // With UNSPECIFIED specs the layout sizes itself from its children and its background,
            // so it is at least the asset's size; layout then places it at the origin with that
            // measured size.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            content.measure(widthMeasureSpec, heightMeasureSpec);
            content.layout(0, 0, content.getMeasuredWidth(),
                    content.getMeasuredHeight());
            // getDrawingCache returns null when no cache could be built, for example for a
            // zero-sized view; the null check below covers that.
            content.buildDrawingCache();
            bitmapSave = content.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bitmapSave == null) {
            GHLog.log("bitmapSave is null");
            return;
        }

        // The account is part of the file name, so each account gets its own image and saving the
        // same account again overwrites it.
        svaeBitmap(context, bitmapSave, "guest_find_account_" + account);
    }

    /**
     * 保存游客UID和恢复码信息成图片(新版)
     *
     * @param context
     * @param uid
     * @param recoveryCode
     */
    public static void newSaveTrialUIDBitmap(Context context, String uid, String recoveryCode) {
        // The text copy is written first, and any exception from it is caught here so the image is
        // still attempted.
        try {
            svaeFindText(context, uid, recoveryCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Follows the same pipeline as the account card, but uses the guest_find_uid.png
        // background, shows the game name before the uid, adds the recovery code, and uses title
        // size 38.
        Bitmap bitmapBg = null;
        Bitmap bitmapSave = null;
        int titleTextSize = 38;
        int nameTextSize = 38;
        int describeTextSize1 = 38;
        int describeTextSize2 = 35;
        int describeTopMargin2 = 838;

        AssetManager am = context.getResources().getAssets();
        try {
            InputStream bis = am.open("guest_find_uid.png");
            bitmapBg = BitmapFactory.decodeStream(bis);
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bitmapBg == null) {
            GHLog.log("bitmapBg is null");
            return;
        }

        String language = GHLib.getInstance().getLanguage(context);
        if (language.equalsIgnoreCase("zh_CN") || language.equalsIgnoreCase("zh_TW")
                || language.equalsIgnoreCase("zh_HK")) {

        } else if (language.equalsIgnoreCase("th_TH")) {
            describeTextSize1 = 32;
        } else if (language.equalsIgnoreCase("id_ID") || language.equalsIgnoreCase("ko_KR")) {

        } else {
            describeTextSize1 = 26;
            describeTextSize2 = 30;
            describeTopMargin2 = 828;
        }


        int contentW = bitmapBg.getWidth();
        int contentH = bitmapBg.getHeight();

        RelativeLayout content = new RelativeLayout(context);
        content.setLayoutParams(new RelativeLayout.LayoutParams(contentW,
                contentH));
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmapBg);
        content.setBackgroundDrawable(bitmapDrawable);

        // 添加顶部Logo
        ImageView logoView = new ImageView(context);
        int logoMargin = 40;
        logoView.setY(logoMargin);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logoView.setLayoutParams(logoParams);
        GHUtil.setLogoView(context, logoView, false);
        content.addView(logoView);

        int desMargin = 71;
        String topText2 = ResLoader.getString(context, "gh_find_game");
        TextView s2 = new TextView(context);
        s2.setX(desMargin);
        // Unlike the account card, these y values are absolute and do not add logoMargin; only the
        // logo itself is offset by 40.
        s2.setY(254);
        s2.setTextColor(Color.BLACK);
        s2.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        s2.setText(topText2);
        content.addView(s2);

        TextView tv2 = new TextView(context);
        tv2.setY(317);
        RelativeLayout.LayoutParams tv2Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv2.setLayoutParams(tv2Params);
        tv2.setTextColor(Color.BLACK);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
        tv2.setText(GHAppInfo.getInstance().getPluginParams(context).getGameName());
        content.addView(tv2);

        String topText1 = ResLoader.getString(context, "gh_find_uid");
        TextView s1 = new TextView(context);
        s1.setX(desMargin);
        s1.setY(414);
        s1.setTextColor(Color.BLACK);
        s1.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        s1.setText(topText1);
        content.addView(s1);

        TextView tv1 = new TextView(context);
        tv1.setY(480);
        RelativeLayout.LayoutParams tv1Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv1.setLayoutParams(tv1Params);
        tv1.setTextColor(Color.BLACK);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
        tv1.setText(uid);
        content.addView(tv1);

        // The recovery-code heading and its value follow the same heading-then-centred-value
        // pattern as the uid rows above.
        String topText3 = ResLoader.getString(context, "gh_find_recovery_code");
        TextView tv3 = new TextView(context);
        tv3.setX(desMargin);
        tv3.setY(573);
        tv3.setTextColor(Color.BLACK);
        tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        tv3.setText(topText3);
        content.addView(tv3);

        TextView tv4 = new TextView(context);
        tv4.setY(642);
        RelativeLayout.LayoutParams tv4Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv4Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv4.setLayoutParams(tv4Params);
        tv4.setTextColor(Color.BLACK);
        tv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
        tv4.setText(recoveryCode);
        content.addView(tv4);

        // The two description blocks reuse the account card's language-dependent sizes and its
        // 865-pixel wrapping width.
        TextView tv5 = new TextView(context);
        tv5.setY(768);
        RelativeLayout.LayoutParams tv5Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv5Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv5Params.width = 865;
        tv5.setLayoutParams(tv5Params);
        tv5.setGravity(Gravity.CENTER);
        tv5.setTextColor(Color.parseColor("#C08633"));
        tv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, describeTextSize1);
        tv5.setText(ResLoader.getString(context, "gh_find_des1"));
        content.addView(tv5);

        TextView tv6 = new TextView(context);
        tv6.setY(describeTopMargin2);
        RelativeLayout.LayoutParams tv6Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv6Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv6Params.width = 865;
        tv6.setLayoutParams(tv6Params);
        tv6.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tv6.setTextColor(Color.WHITE);
        tv6.setTextSize(TypedValue.COMPLEX_UNIT_PX, describeTextSize2);
        tv6.setText(ResLoader.getString(context, "gh_find_des2"));
        content.addView(tv6);

        try {
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            content.measure(widthMeasureSpec, heightMeasureSpec);
            content.layout(0, 0, content.getMeasuredWidth(),
                    content.getMeasuredHeight());
            content.buildDrawingCache();
            bitmapSave = content.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bitmapSave == null) {
            GHLog.log("bitmapSave is null");
            return;
        }

        // The file name is fixed, so each save replaces the previous uid card.
        svaeBitmap(context, bitmapSave, "guest_find_uid");
    }

    /**
     * Writes three label:value lines (game name, uid, recovery code), joined with newlines, to
     * guestFindUid.txt next to the saved images, replacing any earlier content. getBytes uses the
     * platform default charset, which is UTF-8 on Android.
     */
    public static void svaeFindText(Context context, String uid, String recoveryCode) {
        String game = ResLoader.getString(context, "gh_find_game")
                + ":" + GHAppInfo.getInstance().getPluginParams(context).getGameName();
        String uidStr = ResLoader.getString(context, "gh_find_uid")
                + ":" + uid;
        String code = ResLoader.getString(context, "gh_find_recovery_code")
                + ":" + recoveryCode;
        String trialStr = game + "\n" + uidStr + "\n" + code;

        String pathName = GHConfig.GAME_FILE_PATH + context.getPackageName();
        String fileName = pathName + File.separator + "guestFindUid.txt";
        File destDir = new File(pathName);
        File file = new File(fileName);
        if (!destDir.exists()) {
            try {
                destDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream fos = null;

        try {
            // If opening or writing throws, the rest of this block is skipped; when fos is still
            // null, the flush and close below throw NullPointerException, which their own catches
            // absorb.
            fos = new FileOutputStream(file);
            fos.write(trialStr.getBytes());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            fos.flush();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            fos.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
