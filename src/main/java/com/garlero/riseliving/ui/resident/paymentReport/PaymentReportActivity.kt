/*
 * Stores the "wo.id" extra (0 when absent) in the shared view model and fetches that work order.
 * Once the details arrive, it adds the form fragment over the window's content and passes on all
 * intent extras. A failed fetch posts nothing, so the form never opens.
 */
package com.garlero.riseliving.ui.resident.paymentReport

import android.os.Bundle
import androidx.activity.viewModels
import com.garlero.riseliving.ui.base.BaseActivity
import com.garlero.riseliving.ui.common.sharedWorkOrder.SharedWorkOrderViewModel

/** The form's start: opens it once the work order in the "wo.id" extra has arrived. */
class PaymentReportActivity : BaseActivity() {
    private val sharedWorkOrderViewModel: SharedWorkOrderViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedWorkOrderViewModel.workOrderId = intent.getIntExtra("wo.id", 0)
        sharedWorkOrderViewModel.mutableWorkOrderItem.observe(this) {
            // Later deliveries, such as the refetch after saving, find the form already present
            // and add nothing.
            if (supportFragmentManager.fragments.isEmpty()) supportFragmentManager.beginTransaction()
                .add(android.R.id.content, PaymentReportFragment.newInstance(intent.extras ?: Bundle())).commit()
        }
        sharedWorkOrderViewModel.fetchWorkOrderDetails()
    }
}
