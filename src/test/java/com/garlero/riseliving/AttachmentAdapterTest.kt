/*
 * Checks AttachmentAdapter rows inside a laid-out RecyclerView. For each mix of the work order
 * attachment and resident flags, it reads each row's title, icon and delete visibility, and
 * spacing. It then removes a row and checks that taps report the rows' current positions to the
 * listener.
 */
package com.garlero.riseliving

import android.view.View.VISIBLE
import android.view.ViewGroup.MarginLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlero.riseliving.databinding.ListItemAttachmentBinding
import com.garlero.riseliving.models.common.newsfeed.Document
import com.garlero.riseliving.ui.common.events.detail.view.adapter.AttachmentAdapter
import com.garlero.riseliving.ui.common.events.listener.OnRecyclerItemClickListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication

@RunWith(RobolectricTestRunner::class)
class AttachmentAdapterTest {
    /**
     * Records taps in order, as "row n" or "delete n".
     */
    private val taps = mutableListOf<String>()
    private val listener = object : OnRecyclerItemClickListener {
        override fun onItemClick(position: Int) { taps += "row $position" }
        override fun onDeleteItemClick(position: Int) { taps += "delete $position" }
    }

    private fun rows(isWorkOrderAttachment: Boolean, isResident: Boolean) =
        RecyclerView(getApplication()).run {
            layoutManager = LinearLayoutManager(context)
            adapter = AttachmentAdapter(context, arrayListOf(Document("lease.pdf"), Document("photo.jpg")),
                isWorkOrderAttachment, isResident, listener)
            // Laying out without a window makes RecyclerView create and bind the rows, so the
            // holders for both positions exist to be found.
            layout(0, 0, 480, 800)
            (0..1).map { (findViewHolderForAdapterPosition(it) as AttachmentAdapter.ViewHolder).binding }
        }

    /** Title, icon and delete shown, block top margin, title padding and icon start margin (px). */
    private fun ListItemAttachmentBinding.shows() = listOf(tvAttachmentTitle.text, ivAttachment.visibility == VISIBLE,
        ivDelete.visibility == VISIBLE, (clAttachmentBlock.layoutParams as MarginLayoutParams).topMargin,
        tvAttachmentTitle.paddingTop, (ivAttachment.layoutParams as MarginLayoutParams).leftMargin).joinToString()

    @Test
    fun rowsShowTheirDocumentWithIconOrDeleteAndTapsReachTheListener() {
        val resident = rows(true, true)
        // Resident work order attachments hide the icon and show delete, with a 2 px top margin
        // and 10 px title padding.
        assertEquals(listOf("lease.pdf, false, true, 2, 10, 0", "photo.jpg, false, true, 2, 10, 0"), resident.map { it.shows() })
        // Non-residents get the icon instead of delete, and the spacing stays the same.
        assertEquals("photo.jpg, true, false, 2, 10, 0", rows(true, false)[1].shows())
        // Outside work orders, the top margin and padding drop to 0 and the icon gets a 10 px
        // start margin.
        assertEquals("photo.jpg, true, false, 0, 0, 10", rows(false, true)[1].shows())
        (resident[1].root.parent as RecyclerView).run {
            (adapter as AttachmentAdapter).run { data.removeAt(0); notifyItemRemoved(0) }
            layout(0, 0, 480, 800)
        }
        resident[1].root.performClick()
        resident[1].ivDelete.performClick()
        // Both taps report 0, the row's position after the removal, not the 1 it was bound at.
        assertEquals(listOf("row 0", "delete 0"), taps)
    }
}
