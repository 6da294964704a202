/*
 * Tracks the hint text and result flags for a gesture pad. Each handler takes the touched cell
 * indices and turns them into a digit string. It then either checks that string against the user's
 * stored quick password, or collects it twice to set a new one. Wrong checks add to a counter
 * stored through GesturePwdHelper, and five of them lock the pad. After each handler call the
 * caller reads getHint, isFinished and isVerified, and the constructor's listener hears of
 * verification, lock or mismatch.
 */
package com.mivevan.juancash.ui.module.mine.gesture;

import android.content.Context;
import android.text.TextUtils;

import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.UserInfo;

import java.util.List;

public class GestureHelper {
    // hint text for the last gesture input
    private String hint;
    /**
     * Plain digit string of the first entry in setup or confirm mode. It is kept until a hard
     * reset, and each later entry is compared against it.
     */
    private String firstPattern;
    private String match;
    /**
     * Number of wrong entries, loaded from GesturePwdHelper and written back to it on every
     * change. At 5 the pad locks.
     */
    private int errorCount;
    private boolean finished;
    private boolean verified;
    private boolean locked;
    private Context context;
    GestureListener lockListener;
    TimeExceedListener completeListener;
    GestureCallback errorListener;

    /**
     * Set only by handleSetup once the current pattern has matched. From then on, handleSetup
     * collects a new pattern instead of checking the old one.
     */
    private boolean setupMode;

    public interface TimeExceedListener {
        void onComplete();
    }

    /**
     * Each constructor sets only one of the three listener fields. verifyLock calls
     * completeListener without a null check, so it needs this constructor.
     */
    public GestureHelper(Context context, TimeExceedListener listener) {
        this.context = context;
        completeListener = listener;
        errorCount = GesturePwdHelper.getWrongTimes();
    }
    public GestureHelper(Context context, GestureListener listener) {
        this.context = context;
        lockListener = listener;
        errorCount = GesturePwdHelper.getWrongTimes();
    }
    public GestureHelper(Context context, GestureCallback callback) {
        this.context = context;
        errorListener = callback;
        errorCount = GesturePwdHelper.getWrongTimes();
    }

    /**
     * Cell indices start at zero, so each one is shifted up by one: [0, 4, 8] becomes "159".
     */
    private String patternToString(List<Integer> list) {
        StringBuilder sb = new StringBuilder();
        for (int idx : list) {
            sb.append(idx + 1);
        }
        return sb.toString();
    }

    private String getSetupHint() {
        return context.getString(R.string.hint_setup_done);
    }

    private String getErrorHint() {
        return context.getString(R.string.hint_first_not_match);
    }

    private String getQuickPassword() {
        return UserInfo.getInstance().quickPwd;
    }

    private String getEnterHint() {
        return context.getString(R.string.hint_press_pattern);
    }

    private String getRetryHint() {
        return String.format(context.getString(R.string.hint_error_times), getRemainingCount());
    }

    private String getConfirmHint() {
        return context.getString(R.string.hint_retry_pattern);
    }

    /**
     * Attempts left before the lock, never below zero: errorCount 3 gives 2, and 5 or more gives
     * 0.
     */
    private int getRemainingCount() {
        return (errorCount < 5) ? 5 - errorCount : 0;
    }

    private String getMatchHint() {
        return context.getString(R.string.hint_two_match);
    }

    private String getMinLengthHint() {
        return String.format(context.getString(R.string.hint_pattern_length), 5);
    }

    public interface GestureListener {
        void onVerified();

        void onLocked();
        void onMismatch();
    }

    public interface GestureCallback {
        void onMismatch();
    }

    public String getHint() {
        return hint;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * A soft reset keeps the first setup entry. Both kinds zero the wrong-attempt count and store
     * the zero.
     */
    public void reset(boolean hard) {
        verified = false;
        finished = true;
        if (hard) {
            firstPattern = null;
        }
        errorCount = 0;
        GesturePwdHelper.setWrongTimes(errorCount);
    }

    public void updateEnterHint() {
        hint = getEnterHint();
    }

    /**
     * Entries shorter than five cells only get the length hint and are not counted. With five
     * errors already, the listener is told before any compare takes place.
     */
    public void verifyLock(List<Integer> origin) {
        finished = false;
        verified = false;
        if (origin == null || origin.size() < 5) {
            hint = getMinLengthHint();
            return;
        }
        if (errorCount >= 5) {
            locked = true;
            hint = getRetryHint();
            completeListener.onComplete();
            return;
        }
        match = getQuickPassword();
        // The entry is encrypted before the compare, so the stored quick password must be in the
        // same encrypted form. An empty stored value never matches.
        String userInput = GesturePwdHelper.encryptGesturePwd(patternToString(origin));
        if (!TextUtils.isEmpty(match) && match.equals(userInput)) {
            hint = getSetupHint();
            finished = true;
            verified = true;
         } else {
            errorCount++;
            GesturePwdHelper.setWrongTimes(errorCount);
            verified = false;
            // The wrong entry that takes errorCount from 4 to 5 sets locked, and onComplete fires
            // below in the same call.
            locked = errorCount >= 5;
            hint = getRetryHint();
        }
        if (locked) {
            completeListener.onComplete();
        }
    }

    /**
     * Works in two phases. First the current pattern is checked against the stored one; on a match
     * setupMode turns on. After that, the next two entries must be equal for the new pattern to be
     * saved, and a mismatch keeps the first entry.
     */
    public void handleSetup(List<Integer> origin) {
        finished = false;
        match = getQuickPassword();
        String userInput = GesturePwdHelper.encryptGesturePwd(patternToString(origin));
        if (setupMode) {
            verified = false;
            finished = false;
            if (origin == null || origin.size() < 5) {
                hint = getMinLengthHint();
                return;
            }
            if (TextUtils.isEmpty(firstPattern)) {
                firstPattern = patternToString(origin);
                hint = getConfirmHint();
                finished = true;
                return;
            }
            if (firstPattern.equals(patternToString(origin))) {
                hint = getMatchHint();
                savePattern(firstPattern);
                finished = true;
                verified = true;
            } else {
                hint = getErrorHint();
                if (lockListener != null){
                    lockListener.onMismatch();
                }
            }
        } else {
            // In the check phase the length test runs only after a failed compare, so a short
            // entry is never counted as wrong.
            if (!TextUtils.isEmpty(match) && match.equals(userInput)) {
                hint = getEnterHint();
                finished = true;
                setupMode = true;
                if (lockListener != null) lockListener.onVerified();
            } else {
                if (origin == null || origin.size() < 5) {
                    hint = getMinLengthHint();
                    return;
                }
                errorCount++;
                GesturePwdHelper.setWrongTimes(errorCount);
                locked = errorCount >= 5;
                hint = getRetryHint();
            }
        }
        if (locked && lockListener != null) {
            lockListener.onLocked();
        }
    }

    /**
     * Collects and compares two entries as handleSetup's second phase does, but skips the
     * old-pattern check; mismatches go to the GestureCallback. After the first entry, finished is
     * true but verified is false.
     */
    public void handleConfirm(List<Integer> origin) {
        verified = false;
        finished = false;
        if (origin == null || origin.size()<5) {
            hint = getMinLengthHint();
            return;
        }
        if (TextUtils.isEmpty(firstPattern)) {
            firstPattern = patternToString(origin);
            hint = getConfirmHint();
            finished = true;
        } else {
            if (firstPattern.equals(patternToString(origin))) {
                hint = getMatchHint();
                savePattern(firstPattern);
                finished = true;
                verified = true;
            } else {
                hint = getErrorHint();
                if (errorListener != null){
                    errorListener.onMismatch();
                }
            }
        }
    }
    /**
     * Passes the plain digit string to GesturePwdHelper.setQuickPwd. The success callback does
     * nothing, because the caller has already set the flags.
     */
    private void savePattern(String pattern) {
        GesturePwdHelper.INSTANCE.setQuickPwd(pattern,context, new GesturePwdHelper.GesturePwdCallback() {
            @Override
            public void onSuccess() {
            }
        });
    }
}
