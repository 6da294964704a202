/*
 * Decides once, in initFestival, whether the current time falls inside a fixed window and stores
 * the result in isNewYear. setBg then picks one of four background drawables from that flag and
 * the app language. isFestival only reads the flag, so it stays false until initFestival has run.
 */
package com.mivevan.juancash.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mivevan.juancash.R;
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BowNewYearTimeUtils {

    public static boolean isNewYear = false;
    public static boolean isChristmas = false;

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string in the default time zone and returns epoch seconds, the
     * same unit isSomeFestival compares against.
     */
    private static long getTimeLong(String time) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        Date currentDate = sdf.parse(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        long timeInMillis = calendar.getTimeInMillis();
        return timeInMillis / 1000;
    }


    public static void initFestival(){


        isNewYear=isSomeFestival("2022-01-31 00:00:00","2022-02-06 23:59:59");

    }

    public static boolean isFestival(){
        return isNewYear;
    }




    private static boolean isSomeFestival(String starttime,String endtime){
        long etime;
        long stime;
        long currentTime = System.currentTimeMillis() / 1000;

        try {
             etime = getTimeLong(endtime);
             stime=getTimeLong(starttime);

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }


        // Both ends of the window are exclusive, and a parse failure above yields false.
        if(stime<currentTime&&currentTime<etime){
            return true;
        }

        return false;



    }




    public static void setBg(Context context,ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        boolean isFestival = isFestival();
        boolean isZh = JuanCashLanguageUtils.isZh(context);

        // For example, the festival flag with a non-Chinese language gives bg_red_en, and no
        // festival with Chinese gives bg_orange_zh.
        int imageRes=isFestival?(isZh?(R.drawable.bg_red_zh):(R.drawable.bg_red_en)):(isZh?(R.drawable.bg_orange_zh):(R.drawable.bg_orange_en));
        imageView.setImageResource( imageRes );
    }


}
