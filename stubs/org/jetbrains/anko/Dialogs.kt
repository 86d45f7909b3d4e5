// Stand-in for the part of Anko's dialogs that the app calls (Anko is not served), on android.app.AlertDialog.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

class AlertBuilder(val builder: AlertDialog.Builder) {
    fun positiveButton(buttonText: Int, onClicked: (DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    fun show(): AlertDialog = builder.show()
}

fun Context.alert(message: CharSequence, title: CharSequence? = null, init: AlertBuilder.() -> Unit) =
    AlertBuilder(AlertDialog.Builder(this).setMessage(message).setTitle(title)).apply(init)
