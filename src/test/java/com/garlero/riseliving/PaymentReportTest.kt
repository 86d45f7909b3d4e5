/*
 * End-to-end tests of the payment report form under Robolectric against a local WorkOrderServer.
 * launchForm opens the activity as the app does, and waitFor idles the main looper until the
 * asynchronous fetch or save lands. The tests cover staff and resident views; expand, collapse and
 * close; saving or closing, with what the server stores; required fields; and failed requests.
 * Start prints the shown texts.
 */
package com.garlero.riseliving

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.garlero.riseliving.data.DataManager
import com.garlero.riseliving.data.DbHelper
import com.garlero.riseliving.ui.common.sharedWorkOrder.SharedWorkOrderViewModel
import com.garlero.riseliving.ui.resident.paymentReport.PaymentReportActivity
import com.garlero.riseliving.ui.staff.workorder.WorkOrdersActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import org.robolectric.shadows.ShadowToast.shownToastCount
import workorderserver.WorkOrderServer
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class PaymentReportTest {
    private val server = startServer()

    @After
    fun stopServer() = server.stop()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shown(vararg ids: Int) = ids.map { findViewById<View>(it).visibility == View.VISIBLE }
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
    private fun stored(id: String, vararg keys: String) = keys.map { server.workOrders[id]!![it]?.asString }

    /** Taps Save; returns the dialog shown last. */
    private fun Activity.save(): AlertDialog {
        tap(R.id.btnSaveWorkOrderInfo)
        // The progress dialog must be up right after the tap, before any reply; ProgressDialog
        // extends AlertDialog, so it counts as the latest alert.
        val progress = getLatestAlertDialog() as ProgressDialog
        assertEquals("Saving…", shadowOf(progress).message)
        // The dialog closes when the request ends either way. The latest alert is then the
        // confirmation, or, after a failure, which shows a toast instead, the progress dialog
        // itself.
        waitFor { !progress.isShowing }
        return getLatestAlertDialog()
    }

    @Test
    fun staffSeeTheBreakdownAndPrefilledFieldsResidentsDoNot() {
        val form = launchForm(1)
        assertEquals(listOf(true, true, false, true, false), form.shown(R.id.groupCostBreakdown,
            R.id.tvLaborCost, R.id.tvLaborMarkup, R.id.tvMaterialsCost, R.id.tvMarkupCostLabel))
        // Breakdown values carry a dollar sign and two decimals; the editable amounts are
        // prefilled as bare two-decimal numbers, and the notes with the stored closure note.
        assertEquals(listOf("$80.00", "$6.40", "$120.50", "120.50", "20.00", "Replaced the faucet"),
            listOf(R.id.tvLaborCost, R.id.tvLaborTax, R.id.tvTotal, R.id.etAmountDue, R.id.etAmountPaid,
                R.id.etPaymentReportNotes).map { form.text(it) })

        // The flag is set between launches, so only the second form opens as a resident's.
        DataManager(getApplication()).isResident = true
        val resident = launchForm(1)
        assertEquals(listOf(false), resident.shown(R.id.groupCostBreakdown))
        assertEquals("", resident.text(R.id.etAmountDue) + resident.text(R.id.etPaymentReportNotes))
    }

    @Test
    fun expandAndCollapseSwapAndCloseLeaves() {
        val form = launchForm(1)
        val views = intArrayOf(R.id.ivExpandCostBreakup, R.id.ivCollapseCostBreakUp, R.id.clBreakupDetails)
        form.tap(R.id.ivExpandCostBreakup)
        assertEquals(listOf(false, true, true), form.shown(*views))
        form.tap(R.id.ivCollapseCostBreakUp)
        assertEquals(listOf(true, false, false), form.shown(*views))
        form.tap(R.id.ivClose)
        assertTrue(form.isFinishing)
    }

    @Test
    fun paymentReportIsSentThenOkRefetchesAndOpensTheList() {
        val form = launchForm(1)
        // These are stored as 100.00 and 5.00: amounts go out rounded to two decimals, half up.
        form.type(R.id.etAmountDue, "99.999")
        form.type(R.id.etAmountPaid, "5")
        form.type(R.id.etPaymentReportNotes, "Paid")
        val alert = form.save()
        assertEquals("Payment report updated", shadowOf(alert).message)
        assertEquals(listOf("100.00", "5.00", "Paid", null), stored("1", "amountDue", "amountPaid", "closureNote", "status"))

        // OK finishes the form, sets the shared added flag, starts WorkOrdersActivity and
        // refetches the work order.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { form.isFinishing }
        // Asking the provider with the same activity returns the instance already in use, not a
        // new one.
        val shared = ViewModelProvider(form)[SharedWorkOrderViewModel::class.java]
        assertTrue(shared.added)
        assertEquals(WorkOrdersActivity::class.java.name, shadowOf(form).nextStartedActivity.component?.className)
        waitFor { shared.mutableWorkOrderItem.value?.closureNote == "Paid" }
    }

    @Test
    fun closingShowsTheClosingWordingAndClosesTheWorkOrder() {
        // A false "wo.payment.report" extra turns the form into the closing variant, with its own
        // label, hint and request.
        val form = launchForm(2, isPaymentReport = false)
        assertEquals("Close Work Order", form.text(R.id.tvPaymentReportLabel))
        assertEquals("Closing note", form.findViewById<TextView>(R.id.etPaymentReportNotes).hint)
        form.type(R.id.etPaymentReportNotes, "Fixed")
        assertEquals("Work order closed", shadowOf(form.save()).message)
        assertEquals(listOf("closed", "add", "Fixed"), stored("2", "status", "closureType", "closureNote"))
    }

    @Test
    fun requiredFieldsStopTheSave() {
        // A value of 2 in both columns makes the amount fields and the closing notes required.
        DbHelper(getApplication()).writableDatabase.execSQL("INSERT INTO validate_setting_property VALUES (?, ?)", arrayOf(2, 2))
        val form = launchForm(1)
        // First tap: the notes are empty. Second tap: the paid amount is empty. Third tap: the
        // paid amount is still empty and the due amount is a lone ".".
        form.type(R.id.etPaymentReportNotes, "")
        form.tap(R.id.btnSaveWorkOrderInfo)
        assertEquals("Please fill in the required fields", getTextOfLatestToast())
        form.type(R.id.etPaymentReportNotes, "Paid")
        form.type(R.id.etAmountPaid, "")
        form.tap(R.id.btnSaveWorkOrderInfo)
        form.type(R.id.etAmountDue, ".")
        form.tap(R.id.btnSaveWorkOrderInfo)
        // There is one toast per blocked tap and no dialog at all, so no request went out.
        assertEquals(3, shownToastCount())
        assertEquals(null, getLatestAlertDialog())
    }

    @Test
    fun failedRequestsHideTheProgressAndToastTheError() {
        val form = launchForm(1)
        // The work order is removed after the form has loaded, so only the save request meets the
        // 404.
        server.workOrders.remove("1")
        form.save()
        assertEquals("HTTP 404 Not Found", getTextOfLatestToast())
    }
}

/** The start (`mvn -B test -Dtest=Start`): prints the form for work order 1. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val server = startServer()
        show(launchForm(1).window.decorView)
        server.stop()
    }

    private fun show(view: View) {
        // Prints "hint: text", or the text alone when no hint is set.
        if (view is TextView && view.isShown) println(listOfNotNull(view.hint, view.text).joinToString(": "))
        if (view is ViewGroup) (0 until view.childCount).forEach { show(view.getChildAt(it)) }
    }
}

/**
 * Listens on the port of the app's base_url, so the app's requests reach this server.
 */
fun startServer() = WorkOrderServer(URI(getApplication().getString(R.string.base_url)).port)

/** Starts the form as the app does and waits until it shows. */
fun launchForm(workOrderId: Int, isPaymentReport: Boolean = true): PaymentReportActivity {
    val intent = Intent(getApplication(), PaymentReportActivity::class.java)
        .putExtra("wo.id", workOrderId).putExtra("wo.payment.report", isPaymentReport)
    val activity = Robolectric.buildActivity(PaymentReportActivity::class.java, intent).setup().get()
    // The form is added only after the fetch delivers, so this waits for its save button.
    waitFor { activity.findViewById<View>(R.id.btnSaveWorkOrderInfo) != null }
    return activity
}

/** Idles the main looper until [done] (5 s at most). */
fun waitFor(done: () -> Boolean) {
    repeat(500) {
        // Runs queued main-thread work, such as replies resumed on the main dispatcher; the sleep
        // gives the network threads time between rounds.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    // 500 rounds of about 10 ms each make the 5 s limit.
    throw AssertionError("timed out")
}
