/*
 * Fragment base with shared helpers: lazy database and preference access, short toasts, and one
 * progress dialog.
 */
package com.garlero.riseliving.ui.base

import android.app.ProgressDialog
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.garlero.riseliving.data.DataManager
import com.garlero.riseliving.data.DbHelper

open class BaseFragment : Fragment() {
    /**
     * requireContext throws if this is first touched while the fragment is detached; after that
     * the same helper is reused.
     */
    val dbHelper by lazy { DbHelper(requireContext()) }
    val dataManager by lazy { DataManager(requireContext()) }
    private var progressDialog: ProgressDialog? = null

    fun toast(message: String?) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

    fun displayError(message: String?) = toast(message)

    /**
     * Each call replaces the held dialog, so hideProgress dismisses only the one shown last.
     */
    fun showProgress(message: String?) {
        progressDialog = ProgressDialog.show(context, null, message)
    }

    fun hideProgress() = progressDialog?.dismiss()
}
