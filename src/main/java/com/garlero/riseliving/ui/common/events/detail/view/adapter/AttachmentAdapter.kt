/*
 * Shows a list of Document attachments as RecyclerView rows that are each inflated from a
 * data-binding layout. The holder's layout is chosen once, when it is created, from the adapter's
 * two flags. The row and its delete button report only absoluteAdapterPosition to the listener, so
 * the listener has to resolve that position back into data. The adapter reads data on each bind,
 * so whoever changes the list must notify the adapter.
 */
package com.garlero.riseliving.ui.common.events.detail.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garlero.riseliving.R
import com.garlero.riseliving.databinding.ListItemAttachmentBinding
import com.garlero.riseliving.models.common.newsfeed.Document
import com.garlero.riseliving.setMargins
import com.garlero.riseliving.setVisible
import com.garlero.riseliving.ui.common.events.listener.OnRecyclerItemClickListener

class AttachmentAdapter(
    val context: Context?,
    val data: ArrayList<Document>,
    val isWorkOrderAttachment: Boolean? = false,
    val isResident: Boolean = false,
    var clickListener: OnRecyclerItemClickListener
) : RecyclerView.Adapter<AttachmentAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ListItemAttachmentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The flags reach each holder's constructor rather than bind, so every holder this adapter
        // creates gets the same layout.
        return ViewHolder(context, binding, isWorkOrderAttachment, isResident)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The row click reads the position when tapped, not when bound, so it stays correct after
     * items above are removed.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.bind(item, clickListener)
        holder.itemView.setOnClickListener {
            clickListener.onItemClick(holder.absoluteAdapterPosition)
        }
    }

    /**
     * View holder for an attachment item.
     */
    class ViewHolder(
        context: Context?,
        val binding: ListItemAttachmentBinding,
        isWorkOrderAttachment: Boolean? = false,
        isResident: Boolean,
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Only an explicit true takes this branch; both null and false fall through to the
            // else branch.
            if (isWorkOrderAttachment == true) {
                // Residents get a delete button in place of the attachment icon
                binding.ivAttachment.setVisible(!isResident)
                binding.ivDelete.setVisible(isResident)
                binding.clAttachmentBlock.setMargins(0, context?.resources?.getDimensionPixelSize(R.dimen.dimen_2dp), 0,0)
                // When context is null, the 10dp padding is skipped and the title keeps the
                // padding from its layout.
                context?.resources?.let { resources ->
                    binding.tvAttachmentTitle.setPadding(resources.getDimensionPixelSize(R.dimen.dimen_10dp),resources.getDimensionPixelSize(R.dimen.dimen_10dp),resources.getDimensionPixelSize(R.dimen.dimen_10dp),resources.getDimensionPixelSize(R.dimen.dimen_10dp))
                }
            } else {
                // Attachments that are not for a work order only get a 10dp start inset on the
                // icon.
                binding.ivAttachment.setMargins(context?.resources?.getDimensionPixelSize(R.dimen.dimen_10dp), 0,0,0)
            }
        }

        /**
         * Binds the document and wires the delete button to the row's current position.
         */
        fun bind(item: Document, clickListener: OnRecyclerItemClickListener) {
            binding.documentItem = item
            binding.executePendingBindings()

            // Read when clicked, like the row click: removals above do not rebind.
            binding.ivDelete.setOnClickListener {
                clickListener.onDeleteItemClick(absoluteAdapterPosition)
            }
        }
    }
}
