/*
 * Small view helpers: hide with GONE so the view frees its space, show it again, or change only
 * the margins given.
 */
package com.garlero.riseliving

import android.view.View
import android.view.ViewGroup

fun View.visible() { visibility = View.VISIBLE }

fun View.gone() { visibility = View.GONE }

fun View.setVisible(isVisible: Boolean) = if (isVisible) visible() else gone()

/** A null margin keeps the one the view has. */
fun View.setMargins(left: Int?, top: Int?, right: Int?, bottom: Int?) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        // Views whose layout params carry no margins are left untouched; reassigning layoutParams
        // makes the view lay out again with the new margins.
        it.setMargins(left ?: it.leftMargin, top ?: it.topMargin, right ?: it.rightMargin, bottom ?: it.bottomMargin)
        layoutParams = it
    }
}
