/*
 * Holds one work order for the screens that share it: the id to load, its latest details as
 * LiveData, and an added flag. workOrderId must be set before fetchWorkOrderDetails is called.
 */
package com.garlero.riseliving.ui.common.sharedWorkOrder

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garlero.riseliving.data.WorkOrderApi
import com.garlero.riseliving.models.common.workorders.workOrderDetail.WorkOrderItemData
import kotlinx.coroutines.launch

class SharedWorkOrderViewModel(application: Application) : AndroidViewModel(application) {
    private val api = WorkOrderApi.create(application)
    var workOrderId: Int? = null
    val mutableWorkOrderItem = MutableLiveData<WorkOrderItemData?>()
    var added = false

    /** Loads the current work order's details; a failed load keeps what is there. */
    fun fetchWorkOrderDetails() {
        viewModelScope.launch {
            // viewModelScope resumes on the main thread, so value is set directly; a reply without
            // data posts null.
            runCatching { api.workOrderDetails(workOrderId) }.onSuccess { mutableWorkOrderItem.value = it.data }
        }
    }
}
