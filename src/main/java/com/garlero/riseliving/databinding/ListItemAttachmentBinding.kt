/*
 * Handles on one attachment row's views plus the document it shows. Assigning documentItem changes
 * nothing on screen until executePendingBindings runs, and that copies only the name into the
 * title.
 */
package com.garlero.riseliving.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garlero.riseliving.R
import com.garlero.riseliving.models.common.newsfeed.Document

/** Stands in for the generated data binding class, as data binding is not served. */
class ListItemAttachmentBinding(val root: View) {
    val clAttachmentBlock: LinearLayout = root.findViewById(R.id.clAttachmentBlock)
    val ivAttachment: ImageView = root.findViewById(R.id.ivAttachment)
    val tvAttachmentTitle: TextView = root.findViewById(R.id.tvAttachmentTitle)
    val ivDelete: ImageView = root.findViewById(R.id.ivDelete)
    var documentItem: Document? = null

    fun executePendingBindings() {
        // A null document or a null name leaves the title empty.
        tvAttachmentTitle.text = documentItem?.name
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ListItemAttachmentBinding(inflater.inflate(R.layout.list_item_attachment, parent, attachToParent))
    }
}
