/*
 * Body of the payment report and close requests; amounts travel as text, and unset fields stay
 * null.
 */
package com.garlero.riseliving.models.common.workorders

data class WorkorderEmergencyUpdateCloseRequest(
    var closureNote: String? = null,
    var amountDue: String? = null,
    var amountPaid: String? = null,
    var closureType: String? = null,
)
