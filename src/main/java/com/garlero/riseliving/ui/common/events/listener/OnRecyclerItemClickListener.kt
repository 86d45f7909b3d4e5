/*
 * Callbacks for tapping a list row or its delete control, each given the row's position.
 */
package com.garlero.riseliving.ui.common.events.listener

interface OnRecyclerItemClickListener {
    fun onItemClick(position: Int)

    fun onDeleteItemClick(position: Int)
}
