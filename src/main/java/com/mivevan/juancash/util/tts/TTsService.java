/*
 * A bound Android service that speaks payment announcements with the platform TextToSpeech engine.
 * Binding returns a MyIBinder whose playerTts forwards to playTts. playTts picks Chinese or
 * English from the app language, wraps the text in a template chosen by the flag and queues it for
 * speech. The engine is created in onCreate and shut down in onUnbind, so playTts relies on being
 * called between those two points while mSpeech is set. Language support is checked once in the
 * init listener, which only shows a toast.
 */
package com.mivevan.juancash.util.tts;

import com.mivevan.juancash.R;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import com.android.framework.logger.AppLogger;
import com.github.jokar.multilanguages.library.MultiLanguage;
import com.mivevan.juancash.JuanCashApplication;
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils;

import java.util.Locale;


public class TTsService extends Service {

    private static final String TAG = "TTsService-tag";

    private Context mContext;

    private TextToSpeech mSpeech = null;

    /**
     * The binder handed to clients; each call on it runs playTts on this service instance.
     */
    public class MyIBinder extends Binder implements ITtsCall {

        @Override
        public int playerTts(String ttsContent, int ttsFlag) {
            return playTts(ttsContent, ttsFlag);
        }

    }


    private int supported;

    private void initTTs() {
        if (mSpeech == null) {
            // The engine is built on the application context and initializes asynchronously,
            // reporting through TTSListener.
            mSpeech = new TextToSpeech(JuanCashApplication.getInstance2(), new TTSListener());
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so that getString in this service resolves in the locale
        // MultiLanguage selects.
        super.attachBaseContext(MultiLanguage.setLocal(base));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyIBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        initTTs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSpeech != null) {
            mSpeech.stop();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding fully releases the engine, while onDestroy only stops speech, so the engine's
        // lifetime follows the binding.
        stopTTs();
        return super.onUnbind(intent);
    }


    public int playTts(String tts, int ttsFlag) {
        Boolean isZh = JuanCashLanguageUtils.isZh(mContext);
        if (isZh) {
            // The language is set again on every call so that a change of app language between
            // announcements takes effect.
            supported = mSpeech.setLanguage(Locale.CHINA);
        } else {
            supported = mSpeech.setLanguage(Locale.ENGLISH);
        }

        // voice template per flag, Chinese or English
        String tmplate;
        // Flag 2 selects cash-in and 4 selects refund; any other value, such as 7, uses the
        // receiving-payments template.
        switch (ttsFlag) {
            case 2:
                tmplate = mContext.getString(isZh ? R.string.voice_tips_for_cash_in_zh : R.string.voice_tips_for_cash_in);
                break;
            case 4:
                tmplate = mContext.getString(isZh ? R.string.voice_tips_for_refund_zh : R.string.voice_tips_for_refund);
                break;
            default:
                tmplate = mContext.getString(isZh ? R.string.voice_tips_for_receiving_payments_zh : R.string.voice_tips_for_receiving_payments);
                break;

        }
        // The incoming text, such as an amount string, fills the template's format specifier.
        tts = String.format(tmplate, tts);

        AppLogger.instance.errorWithTag("language-tag", "voice-" + tts);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // QUEUE_ADD appends behind speech in progress, so back-to-back announcements play in
            // order rather than cutting each other off.
            mSpeech.speak(tts, TextToSpeech.QUEUE_ADD, null, null);
        } else {
            mSpeech.speak(tts, TextToSpeech.QUEUE_ADD, null);
        }

        // Always returns 0; the results of setLanguage and speak are not passed back.
        return 0;
    }


    public void stopTTs() {
        if (null != mSpeech) {
            mSpeech.stop();
            mSpeech.shutdown();
            // Nulling after shutdown lets initTTs create a fresh engine and makes repeated stopTTs
            // calls do nothing.
            mSpeech = null;
        }
    }


    private class TTSListener implements TextToSpeech.OnInitListener {

        @Override
        public void onInit(int status) {
            if (status == TextToSpeech.SUCCESS) {
                // supported is set here from the current app language, and again in playTts.
                supported = mSpeech.setLanguage(
                        JuanCashLanguageUtils.isZh(mContext) ? Locale.CHINA : Locale.ENGLISH);
                // Only the two "available" results count as supported. Missing data or an
                // unsupported language shows a toast but does not stop later speak calls.
                if (supported != TextToSpeech.LANG_AVAILABLE
                        && supported != TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                    Toast.makeText(TTsService.this, "not supported current language", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


}
