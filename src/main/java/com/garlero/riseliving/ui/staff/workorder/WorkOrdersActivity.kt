/*
 * Empty activity; PaymentReportTest expects it to start after the OK on a saved report is tapped.
 */
package com.garlero.riseliving.ui.staff.workorder

import com.garlero.riseliving.ui.base.BaseActivity

class WorkOrdersActivity : BaseActivity()
