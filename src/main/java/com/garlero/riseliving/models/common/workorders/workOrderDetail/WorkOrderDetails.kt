/*
 * Work order reply from the backend: a message and the work order. The work order's due and paid
 * amounts are numbers, while its cost breakdown, split into labor and materials, carries amounts
 * as text.
 */
package com.garlero.riseliving.models.common.workorders.workOrderDetail

data class WorkOrderDetailsResponse(val msg: String?, val data: WorkOrderItemData?)

data class WorkOrderItemData(
    val id: Int?,
    val amountDue: Double?,
    val amountPaid: Double?,
    val closureNote: String?,
    val amountBreakup: AmountBreakupModel?,
)

/** The backend sends these amounts as text. */
data class AmountBreakupModel(
    val labor: CostModel?,
    val material: CostModel?,
    val subtotal: String?,
    val salesTax: String?,
    val markupCost: String?,
    val total: String?,
)

data class CostModel(val totalCost: String?, val totalTax: String?, val totalMarkup: String?)
