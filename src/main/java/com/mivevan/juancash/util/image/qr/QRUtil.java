/*
 * Builds QR code bitmaps with ZXing and places them in a card view that can be saved. createQRCode
 * and createCode encode text at error-correction level H into a square of about CODE_WIDTH pixels,
 * and createCode also pastes a scaled logo into the center. modifyLogo draws a code onto a
 * background image. getViewLayout inflates a card layout, sizes it to the screen, and fills in the
 * code, caption, amount and remark. createViewBitmap renders a view whose layout params hold exact
 * pixel sizes, as getViewLayout sets them. CODE_WIDTH is shared static state that init resets to
 * 184dp, so init should run before any codes are made.
 */
package com.mivevan.juancash.util.image.qr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.luck.picture.lib.R;
import com.mivevan.juancash.bean.UserInfo;
import com.mivevan.juancash.ui.view.ShapeHelp;
import com.mivevan.juancash.util.image.JBitmapUtil;

import java.util.Hashtable;

public class QRUtil {
    /**
     * Opaque ARGB black and white, used for set and unset QR modules.
     */
    private static final int BLACK = 0xff000000;
    private static final int WHITE = 0xFFFFFFFF;

    /**
     * Requested side length in pixels for every generated code. Because it is public and mutable,
     * init or any caller can change the size of all later codes.
     */
    public static int CODE_WIDTH = 440;

    /**
     * These bounds are computed once at class load from the starting width of 440, giving 88 and
     * 44 pixels. Later changes to CODE_WIDTH do not change them.
     */
    private static final int LOGO_WIDTH_MAX = CODE_WIDTH / 5;
    private static final int LOGO_WIDTH_MIN = CODE_WIDTH / 10;

    /**
     * getViewLayout sizes the card as height = width * 453 / 345, so it keeps this aspect ratio on
     * any screen.
     */
    static final int wWithCoefficient = 345;            //布局宽度比例基数
    static final int mHeightCoefficient = 453;          //布局高度比例基数


    /**
     * Encodes str as a plain black-and-white QR bitmap. It throws WriterException when ZXing
     * cannot encode the content, for example text too long for any QR version.
     */
    public static Bitmap createQRCode(String str) throws WriterException {
        Hashtable<EncodeHintType, Object> hashtable = new Hashtable<>();
        hashtable.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H still decodes with about 30% of codewords lost, which is what lets createCode
        // cover the center with a logo. MARGIN 2 keeps a quiet zone two modules wide.
        hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hashtable.put(EncodeHintType.MAX_SIZE, LOGO_WIDTH_MAX);
        hashtable.put(EncodeHintType.MIN_SIZE, LOGO_WIDTH_MIN);
        hashtable.put(EncodeHintType.MARGIN, 2);

        BitMatrix matrix = new MultiFormatWriter().encode(str,
                BarcodeFormat.QR_CODE, CODE_WIDTH, CODE_WIDTH, hashtable);
        // The matrix can come out larger than CODE_WIDTH when the code needs more modules than
        // there are pixels, so the bitmap size is taken from the matrix and not from the request.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Pixels are stored row by row: pixel (x, y) sits at y * width + x, which matches what
        // setPixels expects with a stride of width.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = BLACK;
                } else {
                    pixels[y * width + x] = WHITE;
                }
            }
        }

        // RGB_565 has no alpha channel and uses two bytes per pixel, which is enough for pure
        // black and white.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }


    /**
     * Encodes str the same way as createQRCode, then replaces a centered block with a rescaled
     * copy of logo.
     */
    public static Bitmap createCode(String str, Bitmap logo) throws WriterException {
        int bWidth = logo.getWidth();
        int bHeight = logo.getHeight();
        // Each side is scaled on its own, so the aspect ratio is not kept. With CODE_WIDTH 440, a
        // 500x300 logo becomes 44x88: 500 >= 440 picks the minimum and 300 < 440 picks the
        // maximum.
        int nWidth = bWidth >= CODE_WIDTH ? LOGO_WIDTH_MIN : LOGO_WIDTH_MAX;
        int nHeight = bHeight >= CODE_WIDTH ? LOGO_WIDTH_MIN : LOGO_WIDTH_MAX;
        Matrix matrix = new Matrix();
        matrix.setScale(((float) nWidth / bWidth), ((float) nHeight / bHeight));
        Bitmap bmp1 = Bitmap.createBitmap(logo, 0, 0, bWidth, bHeight, matrix, false);

        // left and top hold the size of the scaled logo, not coordinates.
        int left = bmp1.getWidth();
        int top = bmp1.getHeight();

        Hashtable<EncodeHintType, Object> hashtable = new Hashtable<>();
        hashtable.put(EncodeHintType.CHARACTER_SET, "UTF-8");//设置字符编码
        hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//设置纠错等级L/M/Q/H,纠错等级越高,识别速度越慢,遮挡后还能识别出的概率越高。
        hashtable.put(EncodeHintType.MAX_SIZE, LOGO_WIDTH_MAX);
        hashtable.put(EncodeHintType.MIN_SIZE, LOGO_WIDTH_MIN);
        hashtable.put(EncodeHintType.MARGIN, 2);        //设置二维码边的空度，非负数

        BitMatrix bitMatrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, CODE_WIDTH, CODE_WIDTH, hashtable);
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        // Center of the matrix; the logo box spans half the logo size on each side of it.
        int nHalfW = width / 2;
        int nHalfH = height / 2;

        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // 中间区域绘制缩放后的 logo，其余绘制二维码
                if (x > nHalfW - (left/2) && x < (nHalfW + (left/2)) && y > (nHalfH - (top / 2)) && y < (nHalfH + (top / 2))) {
                    // Trace for a 440-pixel matrix and an 88-pixel logo: nHalfW is 220 and the
                    // half-logo is 44, so x runs from 177 to 263 and reads logo column x - 176,
                    // that is 1 to 87. The strict comparisons keep the index inside the logo.
                    pixels[y * width + x] = bmp1.getPixel(x - nHalfW + (left / 2), y - nHalfH + (top / 2));

                } else {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
        }

        // RGB_565 stores no alpha, so any transparent logo pixels lose their transparency in the
        // result.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }


    /**
     * 合成图片
     *
     * @param context
     * @param bgImg
     * @param qCodeImg
     */
    public static Bitmap modifyLogo(Context context, Bitmap bgImg, Bitmap qCodeImg) {
        // With no background, the bundled fixed QR background is used; context is needed only for
        // this fallback.
        if (bgImg == null) {
            bgImg = JBitmapUtil.getBitmap(context, R.mipmap.qr_fixed_bg);
        }
        int left = bgImg.getWidth();
        int top = bgImg.getHeight();
        // The output is the size of the background. For example, a 300x400 background gives a
        // 300x400 image with the code stretched into the rectangle from (20, 20) to (280, 380),
        // which is 260x360.
        Bitmap dbmp = Bitmap.createBitmap(left, top, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(dbmp);
        canvas.drawBitmap(bgImg, 0f, 0f, null);
        canvas.drawBitmap(qCodeImg, null, new RectF(20, 20, left - 20, top - 20), null);
        return dbmp;
    }


    /**
     * Measures v at exactly the width and height in its layout params, lays it out at the origin,
     * and draws it into a new bitmap of that size. The layout params must hold concrete pixel
     * sizes.
     */
    public static Bitmap createViewBitmap(View v, int width, int height) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        v.measure(
                View.MeasureSpec.makeMeasureSpec(layoutParams.width,
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(layoutParams.height,
                        View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bitmap);
        c.drawColor(Color.TRANSPARENT);
        v.draw(c);
        return bitmap;
    }


    public static void init() {
        // Sets the size to 184dp in pixels, for example 552 on a 3x density screen. Only codes
        // made afterwards are affected.
        CODE_WIDTH = ConvertUtils.dp2px(184);
    }

    /**
     * 将二维码结果拼接布局成为可以保存的二维码图片布局
     *
     * @throws WriterException
     */
    public View getViewLayout(Context context, String value, Bitmap bitmap, String amount
            , String qrRemarks, int qrType, String merchant) throws WriterException {

        // Merchant codes use one card layout and every other type uses another. Both branches look
        // up the same view ids below, so both layouts need those ids.
        LayoutInflater from = null;
        int layoutId;
        if (qrType == QrConstant.QR_TYPE_MERCHANT) {
            from = LayoutInflater.from(context);
            layoutId = R.layout.dig_generate_two_dimension_code_new;
        } else {
            from = LayoutInflater.from(context);
            layoutId = R.layout.dialog_qr_code;
        }
        // Inflating with no parent leaves the root without layout params, so the null branch below
        // normally runs.
        View root = from.inflate(layoutId, null, true);

        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();

        int screenWidth = ScreenUtils.getScreenWidth();
        // Multiplying before dividing keeps precision: a screen 1080 pixels wide gives 1080 * 453
        // / 345 = 1418 in integer math.
        int screenHeight = (screenWidth * mHeightCoefficient / wWithCoefficient);

        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(screenWidth, screenHeight);
        } else {
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
        }

        root.setLayoutParams(layoutParams);

        ImageView ivQrCode = root.findViewById(R.id.iv_qr_code);
        // A non-null bitmap is treated as a logo to embed in the center; otherwise a plain code is
        // made. Either call may throw WriterException out of this method.
        ivQrCode.setImageBitmap(bitmap != null ? QRUtil.createCode(value, bitmap) : QRUtil.createQRCode(value));
        TextView tvNickName = root.findViewById(R.id.tv_nick_name);
        TextView tvDesc = root.findViewById(R.id.tv_desc);
        LinearLayout layoutNick = root.findViewById(R.id.layout_nick);
        FrameLayout layoutQrCode = root.findViewById(R.id.layout_qr_code);

        float radii = ConvertUtils.dp2px(8); //8dp
        // In GradientDrawable's eight-value corner order, the first shape rounds only the top two
        // corners and the second only the bottom two, so the header and the code area join into
        // one rounded card. The header is orange for the PH remark and blue otherwise.
        GradientDrawable shapeByRadii = ShapeHelp.getShapeByRadii(context, new float[]{radii, radii, radii, radii, 0f, 0f, 0f, 0f},
                TextUtils.equals(qrRemarks, QrConstant.QR_CODE_REMARK_PH) ? R.color.color_FEA938 : R.color.blue_common, null, null);
        GradientDrawable shapeByRadii2 = ShapeHelp.getShapeByRadii(context, new float[]{0f, 0f, 0f, 0f, radii, radii, radii, radii},
                R.color.bckWhite2, null, null);

        layoutNick.setBackground(shapeByRadii);
        layoutQrCode.setBackground(shapeByRadii2);
        layoutQrCode.setBackground(shapeByRadii2);

        // The caption depends on the type. Merchants show the merchant name, and agent invites put
        // the invite hint in the description. Any other type shows the signed-in user: nick "Kit"
        // and first name "Lee" give "Kit(Lee***)", and an empty nick gives "Lee(Lee***)".
        if (qrType == QrConstant.QR_TYPE_MERCHANT) {
            String title = merchant;
            tvNickName.setText(title);
        } else if (qrType == QrConstant.QR_TYPE_AGENT_INVITE) {
            tvDesc.setText(R.string.scan_invite_hint);
        } else {
            if (!TextUtils.isEmpty(UserInfo.getInstance().nick)) {
                tvNickName.setText(UserInfo.getInstance().nick + "(" + UserInfo.getInstance().firstName + "***)");
            } else {
                tvNickName.setText(UserInfo.getInstance().firstName + "(" + UserInfo.getInstance().firstName + "***)");
            }
        }

        /*-----------------------------以下是非商户二维码的外显部分---------------------------------*/
        if (qrType != QrConstant.QR_TYPE_MERCHANT) {
            // The amount and remark rows are used only for non-merchant codes, so they are looked
            // up inside this branch.
            TextView tvQRPrice = root.findViewById(R.id.tv_qr_price);
            TextView tvQRRemark = root.findViewById(R.id.tv_qr_remark);
            // 金额显示
            if (TextUtils.isEmpty(amount) || Double.valueOf(amount) <= 0) {
                // The price row is hidden for an empty amount or a non-positive one such as "0",
                // and text that is not a number makes Double.valueOf throw NumberFormatException.
                // An amount of "25" shows the price label, a space, then 25.
                tvQRPrice.setVisibility(View.GONE);
            } else {
                tvQRPrice.setVisibility(View.VISIBLE);
                String sImg = context.getResources().getString(R.string.article_price);
                tvQRPrice.setText(sImg + " " + amount);
            }
            // 备注显示
            if (TextUtils.isEmpty(qrRemarks)) {
                // An empty or null remark hides its row.
                tvQRRemark.setVisibility(View.GONE);
            } else {
                tvQRRemark.setVisibility(View.VISIBLE);
                tvQRRemark.setText(qrRemarks);
            }
        }
        // This runs after the type branch for every type, so the PH remark replaces the
        // description set for agent invites.
        if (TextUtils.equals(qrRemarks, QrConstant.QR_CODE_REMARK_PH)) {
            tvDesc.setText(R.string.str_scan_payment);
        }

        return root;
    }


}
