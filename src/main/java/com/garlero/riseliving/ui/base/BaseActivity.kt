/*
 * Activity base giving subclasses hideKeyboard, which closes the soft keyboard of the focused view
 * and does nothing when no view has focus.
 */
package com.garlero.riseliving.ui.base

import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity

open class BaseActivity : FragmentActivity() {
    fun hideKeyboard() {
        currentFocus?.let {
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(it.windowToken, 0)
        }
    }
}
