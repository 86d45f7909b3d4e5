/*
 * Keeps the resident flag in the app's private preferences; it reads false until set, and apply
 * writes it to disk in the background.
 */
package com.garlero.riseliving.data

import android.content.Context

class DataManager(context: Context) {
    private val preferences = context.getSharedPreferences("riseliving", Context.MODE_PRIVATE)

    var isResident: Boolean
        get() = preferences.getBoolean("is_resident", false)
        set(value) = preferences.edit().putBoolean("is_resident", value).apply()
}
