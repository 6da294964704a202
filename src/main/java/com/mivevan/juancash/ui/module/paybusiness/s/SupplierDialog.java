/*
 * Shows suppliers in a dialog pinned to the bottom of the screen, as a grid of two rows that
 * scrolls sideways; tapping an entry opens SelectSupplierActivity for it and closes the dialog.
 * onCreate runs initViews, which inflates the layout, wires the close button, finds the
 * RecyclerView and sizes the window. supplierList stays null until then, so showSuppliers can only
 * run after the dialog has been created.
 */
package com.mivevan.juancash.ui.module.paybusiness.s;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.mivevan.juancash.JuanCashApplication;
import com.mivevan.juancash.bean.service.LifeServiceBean;
import com.mivevan.juancash.ui.module.paybusiness.SelectSupplierActivity;
import com.mivevan.juancash.util.imageloader.CommonImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SupplierDialog extends Dialog {

    private Context context;
    private RecyclerView supplierList;

    public SupplierDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
    }

    /**
     * Each call builds a new layout manager and adapter, which replace any list shown before. The
     * rows come straight from the passed list.
     */
    public void showSuppliers(ArrayList<LifeServiceBean.ListBean> suppliers) {
        ArrayList<LifeServiceBean.ListBean> platforms = new ArrayList<>();
        // With HORIZONTAL orientation, a span count of 2 means two rows that scroll sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false);
        supplierList.setLayoutManager(gridLayoutManager);
        SupplierAdapter adapter = new SupplierAdapter(R.layout.item_platform_layout, suppliers);
        supplierList.setAdapter(adapter);
    }

    class SupplierAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<LifeServiceBean.ListBean, BaseViewHolder> {

        public SupplierAdapter(int layoutResId, List<LifeServiceBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final LifeServiceBean.ListBean item) {
            View view = helper.itemView;
            // The cast holds because the RecyclerView uses a GridLayoutManager, whose children
            // carry GridLayoutManager.LayoutParams.
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            // Each cell is a fifth of the cached screen width, so about five columns show at once;
            // for example, 1080 px gives 216 px.
            params.width = JuanCashApplication.getCachedScreenWidth() / 5;
            view.setLayoutParams(params);

            ImageView imageView = (ImageView) helper.getView(R.id.logo);
            CommonImageLoader.getInstance().displayImage(view.hashCode(), item.getLogUrl(), imageView,
                    R.mipmap.ic_logo_default, R.mipmap.ic_launcher);
            helper.setText(R.id.name, item.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the supplier's name and key to the next screen, then dismisses so the
                    // dialog does not stay behind it.
                    SelectSupplierActivity.Companion.start(context, item.getName(),
                            item.getKeyStr());
                    dismiss();
                }
            });
        }
    }

    public void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.juan_dg_supplier, null);
        setContentView(view);

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        supplierList = (RecyclerView) view.findViewById(R.id.supplierList);

        //获取dialog布局的参数
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Pins the window to the bottom at full width and content height. The transparent
        // background lets the layout's own shape show through.
        params.gravity = Gravity.BOTTOM;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparent)));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

}
