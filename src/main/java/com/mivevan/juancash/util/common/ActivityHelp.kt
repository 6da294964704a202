/*
 * Starts app screens by class name and reads the parameters handed to them. A short name is
 * resolved under packageModule through getClassPage and loaded by reflection. openActivityByModule
 * passes extras in a Bundle under "KEY_BUNDLE", and getBundleValues and getParamsFromPage read
 * from that Bundle. openActivityByConfigPages passes the whole ConfigPages under
 * "key_page_configs" instead. When a class cannot be found, both openers show the page_error
 * message and do not start anything.
 */
package com.mivevan.juancash.util.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.pages.ConfigPages
import com.mivevan.juancash.util.ToastUtils
import com.mivevan.juancash.util.help.MerchantHelp
import com.mivevan.juancash.util.user.UserVoSingleton

object ActivityHelp {

    const val packageModule = "com.mivevan.juancash.ui.module."

    /**
     * For example, "receivables.merchant.MerchantServiceActivity" becomes
     * "com.mivevan.juancash.ui.module.receivables.merchant.MerchantServiceActivity". A name that
     * already has the prefix is kept as it is.
     */
    private fun getClassPage(packages: String): String {
        return if (!packages.startsWith(packageModule)) {
            packageModule + packages
        } else
            packages
    }

    /**
     * Returns "" when the Bundle or the key is missing, or when the stored value is not a String
     * or is null.
     */
    fun getBundleValues(intent: Intent, key: String?): String {
        val intentExtra = intent.getBundleExtra("KEY_BUNDLE")
        return if (intentExtra != null && intentExtra.containsKey(key)) {
            intentExtra.getString(key) ?: ""
        } else
            ""
    }

    /**
     * A page parameter: from the config page's pageParams when it holds the key, else from the
     * "KEY_BUNDLE" extras (openActivityByModule), else from the intent's own extras. Other types
     * are turned into text when a String is asked for; null when the key is absent.
     */
    fun <T> getParamsFromPage(intent: Intent, pageParams: Map<String, Any?>?, key: String, clazz: Class<T>): T? {
        // A key stored with a null value counts as missing, so the lookup moves on to the next
        // source.
        val value = pageParams?.get(key)
            ?: intent.getBundleExtra("KEY_BUNDLE")?.get(key)
            ?: intent.extras?.get(key)
        @Suppress("UNCHECKED_CAST")
        return when {
            value == null -> null
            clazz.isInstance(value) -> value as T
            clazz == String::class.java -> value.toString() as T
            else -> null
        }
    }

    /**
     * The value is turned into text. A missing key, or an exception while reading, gives "".
     */
    fun getValuesByPageParams(configPages: ConfigPages, key: String): String {
        val clienPageVO = configPages.clienPageVO
        var value = ""
        try {
            value = clienPageVO.pageParams[key]?.toString() ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

    fun openActivityByConfigPages(context: Context, configPages: ConfigPages) {

        //受理商服务中心做特殊规则
        if (configPages.clienPageVO.androidPageName == "receivables.merchant.MerchantServiceActivity") {
            // MerchantHelp decides from the current user whether to handle this page itself. If it
            // did, the normal reflective launch is skipped.
            val userVo = UserVoSingleton.instance.userVo
            val jumped = MerchantHelp.jumpPage(userVo, context)
            if (jumped) {
                return
            }
        }

        try {

            val intent = Intent(
                    context,
                    Class.forName(getClassPage(configPages.clienPageVO.androidPageName)))
            intent.putExtra("key_page_configs", configPages)
            if (context !is Activity) {
                // Starting an activity from a context that is not an Activity, such as the
                // application, requires a new task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)

        } catch (ex: ClassNotFoundException) {
            Toast.makeText(context, context.getString(R.string.page_error), Toast.LENGTH_SHORT).show()
            ex.printStackTrace()
        }

    }

    fun openActivityByModule(context: Context, className: String, intentExtra: Bundle? = null) {

        try {
            val intent = Intent(
                    context,
                    Class.forName(getClassPage(className)))

            if (intentExtra != null) {
                // Extras are nested under this key, which is where getBundleValues,
                // getParamsFromPage and MapBundleHelp.getBundleValue look for them.
                intent.putExtra("KEY_BUNDLE", intentExtra)
            }
            context.startActivity(intent)

        } catch (ex: ClassNotFoundException) {
            ex.printStackTrace()
            ToastUtils.makeText(context.getString(R.string.page_error))
        }

    }
}
