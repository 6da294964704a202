/*
 * Base activity for screens with a three-step progress header. Subclasses call setStep with the
 * current step, and the method repaints two connector lines, three step icons and three labels,
 * looking each one up by id. The layout must therefore contain all eight ids, or the lookup
 * returns null and the call throws. onInit keeps the parent request-activity setup and then passes
 * a transparent color to the inherited setNonTranslucentColor.
 */
package com.mivevan.juancash.ui.module.emqglobal;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivevan.juancash.R;
import com.mivevan.juancash.ui.base.activity.RequestActivity;

public class BaseEmqTitleActivity extends RequestActivity {
    /**
     * Updates the three-step progress header so that the given step (1 to 3) is highlighted.
     */
    public void setStep(int step) {
        // A value other than 1, 2 or 3 matches no case and leaves the header as it was. Each case
        // sets all eight views, so a later call with another step fully replaces the earlier look.
        switch (step) {
            case 1:
                // Both connector lines stay gray while the first step is current.
                findViewById(R.id.step_line1).setBackgroundResource(R.color.grayText);
                findViewById(R.id.step_line2).setBackgroundResource(R.color.grayText);
                ((ImageView) findViewById(R.id.process_one)).setImageResource(R.mipmap.ic_emq_step_current);
                ((ImageView) findViewById(R.id.process_second)).setImageResource(R.mipmap.ic_emq_step_todo);
                ((ImageView) findViewById(R.id.process_third)).setImageResource(R.mipmap.ic_emq_step_todo);
                ((TextView) findViewById(R.id.textview_one)).setTextColor(
                        ContextCompat.getColor(this, R.color.white));
                ((TextView) findViewById(R.id.textview_two)).setTextColor(
                        ContextCompat.getColor(this, R.color.white));
                ((TextView) findViewById(R.id.textview_three)).setTextColor(
                        ContextCompat.getColor(this, R.color.color_aaaa));
                break;
            case 2:
                // The first line turns white from step 2 on, once step one is passed, while the
                // second line waits for step 3.
                findViewById(R.id.step_line1).setBackgroundResource(R.color.white);
                findViewById(R.id.step_line2).setBackgroundResource(R.color.grayText);
                ((ImageView) findViewById(R.id.process_one)).setImageResource(R.mipmap.ic_emq_step_done);
                ((ImageView) findViewById(R.id.process_second)).setImageResource(R.mipmap.ic_emq_step_current);
                ((ImageView) findViewById(R.id.process_third)).setImageResource(R.mipmap.ic_emq_step_todo);
                ((TextView) findViewById(R.id.textview_one)).setTextColor(
                        ContextCompat.getColor(this, R.color.white));
                ((TextView) findViewById(R.id.textview_two)).setTextColor(
                        ContextCompat.getColor(this, R.color.color_aaaa));
                ((TextView) findViewById(R.id.textview_three)).setTextColor(
                        ContextCompat.getColor(this, R.color.color_aaaa));
                break;
            case 3:
                // At step 3 both lines are white and the first two icons show as done.
                findViewById(R.id.step_line1).setBackgroundResource(R.color.white);
                findViewById(R.id.step_line2).setBackgroundResource(R.color.white);
                ((ImageView) findViewById(R.id.process_one)).setImageResource(R.mipmap.ic_emq_step_done);
                ((ImageView) findViewById(R.id.process_second)).setImageResource(R.mipmap.ic_emq_step_done);
                ((ImageView) findViewById(R.id.process_third)).setImageResource(R.mipmap.ic_emq_step_current);
                ((TextView) findViewById(R.id.textview_one)).setTextColor(
                        ContextCompat.getColor(this, R.color.white));
                ((TextView) findViewById(R.id.textview_two)).setTextColor(
                        ContextCompat.getColor(this, R.color.white));
                ((TextView) findViewById(R.id.textview_three)).setTextColor(
                        ContextCompat.getColor(this, R.color.white));
                break;
        }
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // The parent's init runs first, then the transparent color is applied on top of it.
        super.onInit(savedInstanceState);
        setNonTranslucentColor(R.color.transparent);
    }
}
