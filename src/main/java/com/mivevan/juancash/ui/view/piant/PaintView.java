package com.mivevan.juancash.ui.view.piant;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kotlin.Pair;

/**
 * The signature pad of the signing screen (SignaturePad), with saving of the signature as a PNG.
 */
public class PaintView extends SignaturePad {

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clears the pad; the listener gets onClear. */
    public void removeAllPaint() {
        clear();
    }

    /**
     * Saves the signature (white background) as a PNG in the app's cache directory.
     *
     * @return (true, the file) when saved, (false, the file it tried) otherwise
     */
    public Pair<Boolean, File> saveBitmap2(Context context) {
        File file = new File(context.getCacheDir(), "signature_" + System.currentTimeMillis() + ".png");
        Bitmap bitmap = getSignatureBitmap();
        try (OutputStream out = new FileOutputStream(file)) {
            boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return new Pair<>(saved, file);
        } catch (IOException e) {
            return new Pair<>(false, file);
        }
    }

    /**
     * Start, end and clearing of a signature.
     */
    public interface OnSignedListener extends SignaturePad.OnSignedListener {
    }
}
