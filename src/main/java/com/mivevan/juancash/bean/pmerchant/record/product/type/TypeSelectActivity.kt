/*
 * Shows a list of product types handed in by the caller and returns the tapped one as the activity
 * result. A caller opens it with start or startByFragment, passing the list and a request code.
 * initBeforeView reads that list back under the same key and gives it to the base list as local
 * data. onItemClick puts the chosen ProductType under KEY_DATA_PRODUCT, sets RESULT_OK and
 * finishes.
 */
package com.mivevan.juancash.bean.pmerchant.record.product.type

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.zeus.framwork.callback.Task
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.pmerchant.record.product.ProductType
import com.mivevan.juancash.ui.base.activity.BaseListActivity

import java.util.ArrayList

/**
 * <pre>
 *     desc   : 产品类型选择
 * </pre>
 */

class TypeSelectActivity : BaseListActivity<ProductType>() {

    override fun getPageAdapter(): RecyclerView.Adapter<BaseViewHolder> = TypeSelectAdapter()

    override fun getDataType(): Int = 0

    /**
     * No request task is supplied here, so the rows come from the list passed in the intent.
     */
    override fun getPageRequest(): Task? = null

    override fun getPageTitle(): String = getString(R.string.merchant_business_type)

    override fun initBeforeView() {
        super.initBeforeView()
        setEnableLoadType(0)
        val localData = intent.getParcelableArrayListExtra<ProductType>(KEY_DATA_PRODUCT_TYPE)
        // If the extra is missing or empty, setLocalDataWithBean is skipped and no local data is
        // set.
        if (localData == null || localData.isEmpty()) return
        setLocalDataWithBean(localData)
    }

    override fun onItemClick(data: ProductType, position: Int) {
        super.onItemClick(data, position)
        val intent = Intent()
        // The caller reads the chosen item back with KEY_DATA_PRODUCT when it handles the activity
        // result.
        intent.putExtra(KEY_DATA_PRODUCT, data)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {

        /**
         * The start methods write the list under this key and initBeforeView reads it back with
         * it, so both sides must use the same value.
         */
        val KEY_DATA_PRODUCT_TYPE = "key_data_product_type"

        val KEY_DATA_PRODUCT = "key_data_product"

        fun start(context: Activity, list: ArrayList<ProductType>, requestCode: Int) {
            val starter = Intent(context, TypeSelectActivity::class.java)
                .putParcelableArrayListExtra(KEY_DATA_PRODUCT_TYPE, list)
            context.startActivityForResult(starter, requestCode)
        }

        fun startByFragment(fragment: Fragment, list: ArrayList<ProductType>, requestCode: Int) {
            val starter = Intent(fragment.context, TypeSelectActivity::class.java)
                .putParcelableArrayListExtra(KEY_DATA_PRODUCT_TYPE, list)
            // Starting from the fragment sends the result to that fragment's onActivityResult.
            fragment.startActivityForResult(starter, requestCode)
        }
    }

}
