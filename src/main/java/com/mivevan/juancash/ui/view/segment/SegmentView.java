/*
 * Draws a two-stage vertical progress indicator: a gray bar joining a blue top node to a gray
 * bottom node, with bold titles beside each node and time lines for up to five items. Items come
 * from the NodeProgressAdapter passed to setNodeProgressAdapter and are cast to ThreeStepBean, so
 * the adapter must hold that type. onMeasure makes the height follow the adapter count, and onDraw
 * draws nothing while the adapter is null or empty. All positions derive from left, top,
 * nodeInterval and nodeRadius.
 */
package com.mivevan.juancash.ui.view.segment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.SizeUtils;
import com.luck.picture.lib.R;
import com.mivevan.juancash.bean.order.ThreeStepBean;

import java.util.List;

public class SegmentView  extends View {
    //线画笔
    Paint paint;

    // 宽度
    float width = 5;

    // 节点半径
    float nodeRadius = 10;

    //距离左边距离
    int left = 20;

    // 距离上边距离
    int top = 30;

    /**
     * Display width in px, read in init; drawHeadTxt wraps titles at 80% of it.
     */
    int dWidth;
    //用于控制 条目之间的间距
    int nodeInterval ;

    int dHeight;

    Context context;

    NodeProgressAdapter nodeProgressAdapter;

    /**
     * Must run after the context field is assigned, because dip2px reads it. It replaces top with
     * 8 dp and sets nodeInterval to 160 dp, so the field default of 30 for top never reaches
     * drawing.
     */
    private void init() {
        paint=new Paint();
        paint.setColor(getResources().getColor(R.color.grayccc));
        paint.setAntiAlias(true);//抗锯齿
        nodeInterval =dip2px(context,160);
        top =dip2px(context,8);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

         dWidth = wm.getDefaultDisplay().getWidth();

         dHeight = wm.getDefaultDisplay().getHeight();
    }




    public SegmentView(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public SegmentView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        TypedArray a = context.obtainStyledAttributes(attrs, com.mivevan.juancash.R.styleable.SegmentView);
        // Attribute values come back in px, and 5 and 10 are px fallbacks when an attribute is
        // absent. The other constructors keep the field defaults.
        width= a.getDimension(com.mivevan.juancash.R.styleable.SegmentView_sv_line_width, 5);
        nodeRadius=a.getDimension(com.mivevan.juancash.R.styleable.SegmentView_sv_node_radius, 10);
        // recycle hands the TypedArray back for reuse, so it must come after the last read.
        a.recycle();
        init();
    }

    public SegmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        init();
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(nodeProgressAdapter == null || nodeProgressAdapter.getCount() == 0) {
            return;
        }
        List data = nodeProgressAdapter.getData();

        //绘制竖线

        canvas.drawRect(left, top,  width+left, nodeInterval+top*3, paint);

        //绘制顶部节点
        drawStartCircle(canvas , true);
        //绘制以下节点
        drawStartCircle(canvas , false);
        //绘制头部的标题
        drawHeadTxt(canvas , data , true);
        //绘制以下的标题
        drawHeadTxt(canvas , data , false);

        setTextPaint(canvas , data , 1,  true);

        setTextPaint(canvas , data , 2,  false);
        setTextPaint(canvas , data , 3,  true);

        setTextPaint(canvas , data , 4,  false);
        setTextPaint(canvas , data , 5,  false);
    }
    /**
     * 绘制日期对应的文本
     * **/
    private void  setTextPaint(Canvas canvas , List data , int dataNo , boolean isHead){
        Paint contentPaint = new Paint();
        contentPaint.setAntiAlias(true);
        // The paint is set up before the size check, so a missing item only skips the drawText
        // call.
        if(isHead){
            contentPaint.setTextSize(SizeUtils.sp2px(14));
            contentPaint.setColor(getResources().getColor(R.color.homeText));
        }else {
            contentPaint.setTextSize(SizeUtils.sp2px(12));
            contentPaint.setColor(getResources().getColor(R.color.blue_text));
        }
        // Line dataNo shows item dataNo-1's time; a line past the last item stays empty.
        if (dataNo > data.size()) {
            return;
        }
        String contentTxt = ""+((ThreeStepBean)data.get(dataNo - 1)).getTime();
        canvas.drawText(contentTxt, isHead ? left+nodeRadius*2+10:left+nodeRadius*2+100,top*(dataNo*3+3), contentPaint);

    }

    /**
     * 绘制文本标题内容
     * */
    private void drawHeadTxt(Canvas canvas , List data  , boolean isHead){
        TextPaint contentPaint = new TextPaint();
        if(isHead){
            //申请额度
            contentPaint.setColor(getResources().getColor(R.color.blue_link));
        } else {
            //待放款
            contentPaint.setColor(getResources().getColor(R.color.homeText));
        }

        contentPaint.setTypeface(Typeface.DEFAULT_BOLD); //字体加粗
        contentPaint.setTextSize(SizeUtils.sp2px(14));
        contentPaint.setAntiAlias(true);
        // The head title uses item 0. The lower title uses item 1, or item 0 when the list holds
        // only one item.
        String contentTxt = ""+((ThreeStepBean)data.get(isHead || data.size() < 2 ? 0 : 1)).getTitle();
        StaticLayout   layout = new StaticLayout(contentTxt, contentPaint, (int) (dWidth *0.8), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        // save and restore keep this translation from shifting the draws that onDraw makes
        // afterwards.
        canvas.save();
        canvas.translate( isHead ? left+nodeRadius*2+10:left+nodeRadius*2+10,isHead ? top:top+nodeInterval);
        layout.draw(canvas);
        canvas.restore();//别忘了restore
    }

    /**
     * 绘制节点
     */
    private void drawStartCircle(Canvas canvas , boolean isHead) {
        // Both calls first draw a filled blue disc of radius nodeRadius+2 at the top node; only
        // the ring drawn afterwards differs.
        Paint circlePaint = new Paint();
        circlePaint.setColor(getResources().getColor(R.color.blue_link));
        //绘制开始实心圆
        canvas.drawCircle(width/2+left, top, nodeRadius+2, circlePaint);
        //绘制圆环
        circlePaint.setStyle(Paint.Style.STROKE);
        // An 8 px stroke at alpha 88 of 255 gives a translucent ring around the disc. The alpha is
        // set after setColor, so the color call does not reset it.
        circlePaint.setStrokeWidth(8);
        //设置circlePaint的透明度,值范围为0-255
        circlePaint.setAlpha(88);
        if(isHead){
            //绘制开始圆环
            canvas.drawCircle(width/2+left, top, nodeRadius+4, circlePaint);
        } else {
            // The shared bar paint keeps its default fill style, so the bottom node is a solid
            // gray disc of radius nodeRadius+4. It is centered where the bar ends.
            paint.setColor(getResources().getColor(R.color.grayccc));
            //绘制以下灰色圆环
            canvas.drawCircle(width/2+left, top*3+nodeInterval, nodeRadius+4, paint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(nodeProgressAdapter != null && nodeProgressAdapter.getCount() != 0) {

            // The height becomes count*nodeInterval+top; for example, 2 items give 160*2+8 = 328
            // dp. The width stays as measured.
            setMeasuredDimension(getMeasuredWidth(),  nodeProgressAdapter.getCount()*nodeInterval+top);
        }
    }
    /**
     * Only stores the adapter; measuring and drawing read it on their next pass.
     */
    public void setNodeProgressAdapter(NodeProgressAdapter nodeProgressAdapter) {
        this.nodeProgressAdapter = nodeProgressAdapter;
    }

}
