package com.garlero.riseliving.ui.staff.workorder

import com.garlero.riseliving.ui.base.BaseActivity

/** The work order list; only the activity is part of this app yet. */
class WorkOrdersActivity : BaseActivity()
