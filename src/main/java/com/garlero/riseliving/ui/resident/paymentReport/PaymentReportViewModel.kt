/*
 * Sends a work order's payment report or closure and reports each request through
 * workOrderDetailsEvent: first Loading, then Success with the reply or Failure with the thrown
 * error. Both requests share that one LiveData, so it shows the latest request's state.
 */
package com.garlero.riseliving.ui.resident.paymentReport

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garlero.riseliving.data.WorkOrderApi
import com.garlero.riseliving.models.common.Result
import com.garlero.riseliving.models.common.workorders.WorkorderEmergencyUpdateCloseRequest
import com.garlero.riseliving.models.common.workorders.workOrderDetail.WorkOrderDetailsResponse
import com.garlero.riseliving.models.common.workorders.workOrderDetail.WorkOrderItemData
import kotlinx.coroutines.launch

class PaymentReportViewModel(application: Application) : AndroidViewModel(application) {
    private val api = WorkOrderApi.create(application)
    val workOrderDetailsEvent = MutableLiveData<Result<WorkOrderDetailsResponse>>()

    fun paymentReportUpdate(item: WorkOrderItemData?, request: WorkorderEmergencyUpdateCloseRequest) =
        send { api.paymentReportUpdate(item?.id, request) }

    fun closeWorkOrder(item: WorkOrderItemData?, request: WorkorderEmergencyUpdateCloseRequest) =
        send { api.closeWorkOrder(item?.id, request) }

    private fun send(call: suspend () -> WorkOrderDetailsResponse) {
        // Set synchronously before the request starts, so an observer can show progress before any
        // reply.
        workOrderDetailsEvent.value = Result.Loading
        viewModelScope.launch {
            // runCatching turns Retrofit's HttpException, or its rejection of a null id, into
            // Failure; the coroutine resumes on the main thread, so value is set directly.
            workOrderDetailsEvent.value = runCatching { call() }.fold({ Result.Success(it) }, { Result.Failure(it) })
        }
    }
}
