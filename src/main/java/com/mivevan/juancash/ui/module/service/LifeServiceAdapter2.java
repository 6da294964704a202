/*
 * Builds the bill-service screen list from a list of LifeServiceBean. An entry whose isHead is
 * true becomes the accounts card, which lays out up to four saved accounts from setAccounts as
 * two-column chips; every other entry becomes a titled group whose services fill a five-column
 * GridLayout padded with blank cells. Taps go to the optional ServiceActionListener. setAccounts
 * does not notify the adapter, so the caller must refresh the list after calling it, and services
 * must be non-null before the first layout, since getItemCount reads its size.
 */
package com.mivevan.juancash.ui.module.service;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.JuanCashApplication;
import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.bill.BillAccountVO;
import com.mivevan.juancash.bean.service.LifeServiceBean;
import com.mivevan.juancash.util.DoubleUtils;
import com.mivevan.juancash.util.imageloader.CommonImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LifeServiceAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Cap on account chips; the margin cases in bindAccounts cover exactly indices 0 to 3.
     */
    private final int maxAccountCount = 4;
    /**
     * Null until setAccounts runs; the accounts card is left as it was until then.
     */
    private List<BillAccountVO> accountList = null;
    private ServiceActionListener listener;
    /**
     * True only when setAccounts cut the list short.
     */
    private Boolean hasMoreAccounts = false;
    private ArrayList<LifeServiceBean> services = null;
    /**
     * Read once here, so all widths below use the width cached at construction.
     */
    private int screenWidth;

    public LifeServiceAdapter2(Context context, ArrayList<LifeServiceBean> services) {
        this.context = context;
        this.services = services;
        this.screenWidth = JuanCashApplication.getCachedScreenWidth();
    }

    /**
     * Six accounts keep the first four through subList and set hasMoreAccounts; four or fewer are
     * kept whole. A null list throws, since size() is called on it.
     */
    public void setAccounts(List<BillAccountVO> list) {
        if (list.size() > maxAccountCount) {
            hasMoreAccounts = true;
            accountList = list.subList(0, maxAccountCount);
        } else {
            hasMoreAccounts = false;
            accountList = list;
        }
    }

    public void setListener(ServiceActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Head entries get view type 1, the accounts card; all others get 0.
        if (services != null && !services.isEmpty() && services.get(position).isHead()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AccountViewHolder) {
            if (accountList != null) {
                ((AccountViewHolder) holder).bindAccounts(accountList);
            }
        } else {
            if (holder instanceof ServiceGroupViewHolder) {
                ServiceGroupViewHolder groupViewHolder = (ServiceGroupViewHolder) holder;
                groupViewHolder.bind(services.get(position), position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.juancash_item_service_bill_gv, null, false);
            return new AccountViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.juancash_item_bill_service_group, null, false);
        return new ServiceGroupViewHolder(view);
    }

    public class ServiceGroupViewHolder extends RecyclerView.ViewHolder {
        GridLayout serviceGrid;
        View header;
        TextView titleView;
        TextView moreView;

        public ServiceGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row is inflated without a parent, so its width, height and 8 dp top margin are
            // set here.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = com.blankj.utilcode.util.ConvertUtils.dp2px(8F);
            itemView.setLayoutParams(layoutParams);
            serviceGrid = itemView.findViewById(R.id.gl_chip_layout);
            header = itemView.findViewById(R.id.ll_bill_service_header);
            titleView = itemView.findViewById(R.id.title);
            moreView = itemView.findViewById(R.id.tv_more);
        }

        public void bind(LifeServiceBean entity, int position) {
            titleView.setText(entity.getName());

            // The header is hidden only for the first group when there are no accounts.
            if (position == 0 && (accountList == null || accountList.size() <= 0)) {
                header.setVisibility(View.GONE);
            } else {
                header.setVisibility(View.VISIBLE);
            }

            // A group with no services hides the grid, shows moreView and stops before any cells
            // are built.
            if (entity.getList() == null || entity.getList().size() <= 0) {
                serviceGrid.setVisibility(View.GONE);
                moreView.setVisibility(View.VISIBLE);
                return;
            }

            // Recycled holders keep the previous cells, so they are removed before rebuilding.
            if (serviceGrid.getChildCount() > 0) {
                serviceGrid.removeAllViews();
            }

            // Counts that are not a multiple of five get a partial last row: 7 services give 7 / 5
            // + 1 = 2 rows and 4 - 2 = 2 blanks, 9 cells in all. The blanks go into the bean's own
            // list, so rebinding the same bean sees 9, 9 % 5 = 4 and adds none.
            if (entity.getList().size() % 5 != 0) {
                serviceGrid.setRowCount(entity.getList().size() / 5 + 1);

                int paddingCount = 4 - entity.getList().size() % 5;
                for (int i = 0; i < paddingCount; i++) {
//         添加空的子View
                    LifeServiceBean.ListBean billServiceBeanVO = new LifeServiceBean.ListBean();
                    // A non-zero groupType marks the cell as a blank: it is cleared below and
                    // ignores taps.
                    billServiceBeanVO.setGroupType(2);
                    entity.getList().add(billServiceBeanVO);
                }
            } else {
                // An exact multiple fills its rows, e.g. 10 services give 2 rows and no blanks.
                serviceGrid.setRowCount(entity.getList().size() / 5);
            }
            serviceGrid.setColumnCount(5);
            for (int i = 0; i < entity.getList().size(); i++) {
                LifeServiceBean.ListBean serviceInfo = entity.getList().get(i);
                // Cells fill row by row: i = 7 lands at row 1, column 2.
                int col = i % 5;
                int row = i / 5;

                View view = LayoutInflater.from(context).inflate(R.layout.juancash_item_service_grid, null, false);
                ImageView iconView = view.findViewById(R.id.iv_logo);
                TextView nameView = view.findViewById(R.id.tv_name);

                CommonImageLoader.getInstance()
                        .displayImage(serviceInfo.hashCode(), serviceInfo.getLogUrl(), iconView,
                                R.mipmap.ic_logo_default, com.luck.picture.lib.R.mipmap.ic_launcher);
                nameView.setText(serviceInfo.getName());

                GridLayout.LayoutParams params;
                // From Lollipop the row and column specs carry weight 1 so cells share the grid's
                // space; before it, default params leave placement to GridLayout's automatic
                // order.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    GridLayout.Spec rowSpec = GridLayout.spec(row, 1F);
                    GridLayout.Spec columnSpec = GridLayout.spec(col, 1F);
                    params = new GridLayout.LayoutParams(rowSpec, columnSpec);
                } else {
                    params = new GridLayout.LayoutParams();
                }
                params.bottomMargin = com.blankj.utilcode.util.ConvertUtils.dp2px(8F);
                params.topMargin = com.blankj.utilcode.util.ConvertUtils.dp2px(7F);
                params.setGravity(Gravity.CENTER_HORIZONTAL);
                // Blank cells keep their slot but show no icon or name.
                if (serviceInfo.getGroupType() != 0) {
                    iconView.setImageDrawable(null);
                    nameView.setText("");
                }

                // The name width is one fifth of screenWidth minus ConvertUtils.dp2px(5F).
                LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(screenWidth / 5 - com.blankj.utilcode.util.ConvertUtils.dp2px(5F), LinearLayout.LayoutParams.WRAP_CONTENT);
                childParams.gravity = Gravity.CENTER;
                // For example a 1080 px screen at 3x density gives 1080 / 5 - 15 = 201 px.
                nameView.setLayoutParams(childParams);
                nameView.setGravity(Gravity.CENTER_HORIZONTAL);
                serviceGrid.addView(view, params);

                // Only real services, with groupType 0, reach the listener.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (serviceInfo.getGroupType() == 0) {
                            if (listener != null)
                                listener.onServiceClick(serviceInfo);
                        }
                    }
                });
            }

            // The grid is shown and moreView hidden only after all cells are in place.
            serviceGrid.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.GONE);
        }
    }

    /**
     * Accounts card: a two-column grid of account chips plus add and more buttons.
     */
    class AccountViewHolder extends RecyclerView.ViewHolder {
        private GridLayout accountGrid;
        private TextView addButton;
        private TextView moreButton;
        private View container;

        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);
            accountGrid = itemView.findViewById(R.id.gl_chip_layout);
            addButton = itemView.findViewById(R.id.tv_add);
            moreButton = itemView.findViewById(R.id.btn_more);
            container = itemView.findViewById(R.id.ll_container);
        }

        /**
         * The container is resized before the empty check, so an empty list still resizes it and
         * the old chips are removed.
         */
        public void bindAccounts(List<BillAccountVO> list) {
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.width = screenWidth - com.blankj.utilcode.util.ConvertUtils.dp2px(32F);
            container.setLayoutParams(layoutParams);
            if (list.isEmpty()) {
                accountGrid.removeAllViews();
                return;
            }
            if (accountGrid.getChildCount() > 0) {
                accountGrid.removeAllViews();
            }
            // Two columns; setAccounts caps the list at four, so there are at most two rows.
            accountGrid.setColumnCount(2);

            for (int i = 0; i < list.size(); i++) {
                BillAccountVO billAccountVO = list.get(i);
                LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams((screenWidth - com.blankj.utilcode.util.ConvertUtils.dp2px(32F)) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
                View subView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.juancash_item_service_bill_account_chip, null, false);
                TextView chipName = subView.findViewById(R.id.tv_chip_name);
                ImageView chipLogo = subView.findViewById(R.id.image);
                TextView accountNumber = subView.findViewById(R.id.tv_account_number);
                // Chips 1 and 3 get an 11 dp left margin and chips 2 and 3 an 11 dp top margin,
                // leaving an 11 dp gap between columns and between rows.
                if (i == 0) {
                    tempParams.setMargins(0, 0, 0, 0);
                } else if (i == 1) {
                    tempParams.setMargins(com.blankj.utilcode.util.ConvertUtils.dp2px(11F), 0, 0, 0);
                } else if (i == 2) {
                    tempParams.setMargins(0, com.blankj.utilcode.util.ConvertUtils.dp2px(11F), 0, 0);
                } else if (i == 3) {
                    tempParams.setMargins(com.blankj.utilcode.util.ConvertUtils.dp2px(11F), com.blankj.utilcode.util.ConvertUtils.dp2px(11F), 0, 0);
                }
                // Replaces the width set above: 43 dp is the 32 dp taken from the container plus
                // the 11 dp gap, split over two columns. At 1080 px and 3x density that is (1080 -
                // 129) / 2 = 475 px, and two chips plus the gap take 983 px of the 984 px
                // container.
                tempParams.width = (screenWidth - com.blankj.utilcode.util.ConvertUtils.dp2px(43F)) / 2;

                CommonImageLoader.getInstance()
                        .displayImage(billAccountVO.getProjectIcon(), chipLogo,
                                R.mipmap.ic_bill_account_default, R.mipmap.ic_bill_account_default);
                chipName.setText(billAccountVO.getProjectName());
                // Shows "group | account number" when the group name is not empty and not the text
                // "null" in any case, otherwise just the account number; a group "Home" with
                // number 12345 gives "Home | 12345".
                accountNumber.setText(!TextUtils.isEmpty(billAccountVO.getGroupName()) && !"null".equals(billAccountVO.getGroupName().toLowerCase()) ? billAccountVO.getGroupName() + " | " + billAccountVO.getAccountNo() : billAccountVO.getAccountNo());
                subView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAccountClick(billAccountVO);
                        }
                    }
                });
                accountGrid.addView(subView, tempParams);
            }
            ViewGroup.LayoutParams layoutParams1 = container.getLayoutParams();
            layoutParams1.width = screenWidth - com.blankj.utilcode.util.ConvertUtils.dp2px(32F);
            container.setLayoutParams(layoutParams1);
            // The add button shows only when setAccounts cut the list short.
            addButton.setVisibility(hasMoreAccounts ? View.VISIBLE : View.GONE);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that DoubleUtils.isFastDoubleClick flags are dropped, and with no
                    // listener a tap does nothing.
                    if (!DoubleUtils.isFastDoubleClick()) {
                        if (listener != null) {
                            listener.onAddAccountClick();
                        }
                    }
                }
            });
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DoubleUtils.isFastDoubleClick()) {
                        if (listener != null) {
                            listener.onMoreAccountsClick();
                        }
                    }
                }
            });
        }
    }

    /**
     * Callbacks for the four tap targets; each call site checks for a null listener first, so
     * setting one is optional.
     */
    interface ServiceActionListener {
        void onServiceClick(LifeServiceBean.ListBean serviceInfo);

        void onAccountClick(BillAccountVO account);

        void onAddAccountClick();

        void onMoreAccountsClick();
    }
}
