/*
 * Shows one work order's cost breakdown and amount fields, and saves them either as a payment
 * report or as a closure of that order. The work order comes from the activity-scoped
 * SharedWorkOrderViewModel, and the "wo.payment.report" argument picks the mode. On view creation
 * the fragment wires its buttons, fills the views once from the shared item, then observes its own
 * PaymentReportViewModel. Save builds a WorkorderEmergencyUpdateCloseRequest from the fields and
 * checks it against property settings before sending it. A successful reply with a message leads,
 * through a dialog, to a refetch on the shared model and a restart into WorkOrdersActivity.
 */
package com.garlero.riseliving.ui.resident.paymentReport

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.garlero.riseliving.R
import com.garlero.riseliving.databinding.FragmentPaymentReportBinding
import com.garlero.riseliving.gone
import com.garlero.riseliving.visible
import com.garlero.riseliving.models.common.Result
import com.garlero.riseliving.models.common.workorders.WorkorderEmergencyUpdateCloseRequest
import com.garlero.riseliving.models.common.workorders.workOrderDetail.WorkOrderDetailsResponse
import com.garlero.riseliving.models.common.workorders.workOrderDetail.WorkOrderItemData
import com.garlero.riseliving.ui.base.BaseActivity
import com.garlero.riseliving.ui.base.BaseFragment
import com.garlero.riseliving.ui.common.sharedWorkOrder.SharedWorkOrderViewModel
import com.garlero.riseliving.ui.staff.workorder.WorkOrdersActivity
import com.garlero.riseliving.ui.util.MathUtil.Companion.roundAndShowDouble
import com.garlero.riseliving.ui.util.MathUtil.Companion.roundToDigit
import org.jetbrains.anko.alert

class PaymentReportFragment : BaseFragment() {
    /**
     * Assigned in onCreateView; the click listeners and setPaymentReportDetails both read it, so
     * they must run after inflation.
     */
    private lateinit var binding: FragmentPaymentReportBinding

    /**
     * Bundle.getBoolean gives false for a missing key, so this is null only when the fragment has
     * no arguments; then the labels and closureType stay as for a payment report, while save goes
     * to closeWorkOrder.
     */
    private val isPaymentReport by lazy {
        arguments?.getBoolean("wo.payment.report")
    }

    /**
     * Scoped to this fragment; its workOrderDetailsEvent reports the outcome of the save calls.
     */
    private val viewModel: PaymentReportViewModel by viewModels()
    /**
     * Scoped to the activity, so it holds the work order chosen outside this fragment and is the
     * model asked to refetch after a successful save.
     */
    val sharedWorkOrderViewModel: SharedWorkOrderViewModel by activityViewModels()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentPaymentReportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnClickListeners()
        // Reads the current value once rather than observing it, so later changes to the shared
        // item do not refresh these views.
        setPaymentReportDetails(sharedWorkOrderViewModel.mutableWorkOrderItem.value)
        observeLivedata()
    }

    private fun observeLivedata() {
        // Tied to viewLifecycleOwner so the observer is dropped when the view is destroyed and no
        // stale binding is touched.
        viewModel.workOrderDetailsEvent.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success<*> -> {
                    // Only the msg of the success payload is used; the response is not applied to
                    // any view here.
                    val msg = (result.data as WorkOrderDetailsResponse).msg
                    hideProgress()
                    // A null or empty message shows no dialog.
                    msg?.let {
                        if (msg.isNotEmpty()) {
                            val alertTitle = resources.getString(R.string.common_alert)
                            showAlertDialog(msg, alertTitle) {
                                sharedWorkOrderViewModel.added = true
                                sharedWorkOrderViewModel.fetchWorkOrderDetails()
                            }
                        }
                    }
                }
                is Result.Failure -> {
                    hideProgress()
                    // A failure whose exception has no message just hides the progress with no
                    // feedback.
                    result.exception.message?.let { toast(it) }
                }
                is Result.Loading -> {
                    val progressMessage =
                        context?.resources?.getString(R.string.workorder_saving_data)
                    showProgress(progressMessage)
                }
            }
        }
    }

    private fun setOnClickListeners() {
        binding.ivExpandCostBreakup.setOnClickListener {
            binding.ivCollapseCostBreakUp.visible()
            binding.ivExpandCostBreakup.gone()
            // The breakdown container is found by id rather than through the binding; the !!
            // throws if the view is gone or the id is absent.
            view?.findViewById<View>(R.id.clBreakupDetails)!!.visible()
        }
        binding.ivCollapseCostBreakUp.setOnClickListener {
            binding.ivCollapseCostBreakUp.gone()
            binding.ivExpandCostBreakup.visible()
            view?.findViewById<View>(R.id.clBreakupDetails)!!.gone()
        }

        binding.ivClose.setOnClickListener {
            // Skips the back press while the activity is already finishing.
            if (activity?.isFinishing != true) {
                activity?.onBackPressed()
            }
        }

        binding.btnSaveWorkOrderInfo.setOnClickListener {
            // Property settings where a value of 2 in showWoAmountFieldsTo or showWoClosingNotesTo
            // makes the amounts or the closing note required below.
            val validField = dbHelper.getValidateSettingPropertyData()
            val workorderEmergencyUpdateCloseRequest = WorkorderEmergencyUpdateCloseRequest()
            workorderEmergencyUpdateCloseRequest.closureNote =
                binding.etPaymentReportNotes.text.toString()

            sharedWorkOrderViewModel.mutableWorkOrderItem.value?.amountDue?.let {
                workorderEmergencyUpdateCloseRequest.amountDue = it.toString()
            }

            // Empty or non-numeric text counts as null, which a required amount rejects.
            val amountPaid = if (binding.etAmountPaid.text?.isNotEmpty() == true) {
                binding.etAmountPaid.text.toString().toFloatOrNull()
            } else {
                null
            }
            // roundToDigit turns the parsed float into the string field that the checks below test
            // for empty or ".".
            workorderEmergencyUpdateCloseRequest.amountPaid = amountPaid?.let { roundToDigit(it) }

            val amountDue = if (binding.etAmountDue.text?.isNotEmpty() == true) {
                binding.etAmountDue.text.toString().toFloatOrNull()
            } else null
            // This overwrites the amountDue copied from the work order above, so the edited field
            // wins; an empty field sends none, not the stored amount.
            workorderEmergencyUpdateCloseRequest.amountDue = amountDue?.let { roundToDigit(it) }

            // Only an explicit false marks the request as a closure of type "add".
            if (isPaymentReport == false) {
                workorderEmergencyUpdateCloseRequest.closureType = "add"
            }

            // With amounts required, either amount missing fails; e.g. amount paid typed as "abc"
            // parses to null, leaves amountPaid null and shows the field error.
            if (((validField?.showWoAmountFieldsTo == 2) && (workorderEmergencyUpdateCloseRequest.amountDue.isNullOrEmpty()
                        || (workorderEmergencyUpdateCloseRequest.amountPaid.isNullOrEmpty() ||
                        workorderEmergencyUpdateCloseRequest.amountPaid == "."
                        || workorderEmergencyUpdateCloseRequest.amountDue == ".")))
            ) {
                displayError(context?.resources?.getString(R.string.common_field_validator))
            } else if ((validField?.showWoClosingNotesTo == 2) && workorderEmergencyUpdateCloseRequest.closureNote.isNullOrEmpty()) {
                displayError(context?.resources?.getString(R.string.common_field_validator))
            } else {
                (activity as BaseActivity).hideKeyboard()
                // Payment-report mode calls paymentReportUpdate; false and null both call
                // closeWorkOrder with the same request.
                if (isPaymentReport == true) {
                    viewModel.paymentReportUpdate(
                        sharedWorkOrderViewModel.mutableWorkOrderItem.value,
                        workorderEmergencyUpdateCloseRequest
                    )
                } else {
                    viewModel.closeWorkOrder(
                        sharedWorkOrderViewModel.mutableWorkOrderItem.value,
                        workorderEmergencyUpdateCloseRequest
                    )
                }
            }
        }
    }

    private fun setPaymentReportDetails(workOrderItemData: WorkOrderItemData?) {
        // Relabels the title and notes hint for closing; true and null keep the layout's
        // payment-report text.
        if (isPaymentReport == false) {
            view?.findViewById<TextView>(R.id.tvPaymentReportLabel)!!.text =
                context?.resources?.getString(R.string.workorder_close)
            view?.findViewById<EditText>(R.id.etPaymentReportNotes)!!.hint =
                context?.resources?.getString(R.string.workorder_closing_note)
        }

        // Residents get no breakdown, no prefilled amounts and no prefilled note; only
        // non-residents reach this block.
        if (!dataManager.isResident) {
            // The breakdown group appears only when amountBreakup exists, and each label and value
            // pair is shown only when its own value is non-null.
            workOrderItemData?.amountBreakup?.let { amountBreakupModel ->
                binding.groupCostBreakdown.visible()
                amountBreakupModel.labor?.totalCost?.let {
                    val laborTotalCost = it.toDouble()
                    binding.tvLaborCostLabel.visible()
                    binding.tvLaborCost.visible()
                    // Formatted to two decimals with a "$" prefix, e.g. a cost of 12.5 shows as
                    // "$12.50".
                    binding.tvLaborCost.text = "$" + roundAndShowDouble(laborTotalCost, 2)
                }
                amountBreakupModel.labor?.totalTax?.let {
                    val laborTotalTax = it.toDouble()
                    binding.tvLaborTaxLabel.visible()
                    binding.tvLaborTax.visible()
                    binding.tvLaborTax.text = "$" + roundAndShowDouble(laborTotalTax, 2)
                }
                amountBreakupModel.labor?.totalMarkup?.let {
                    val laborTotalMarkup = it.toDouble()
                    binding.tvLaborMarkupLabel.visible()
                    binding.tvLaborMarkup.visible()
                    binding.tvLaborMarkup.text = "$" + roundAndShowDouble(laborTotalMarkup, 2)
                }
                amountBreakupModel.material?.totalCost?.let {
                    val materialTotalCost = it.toDouble()
                    binding.tvMaterialsCostLabel.visible()
                    binding.tvMaterialsCost.visible()
                    binding.tvMaterialsCost.text = "$" + roundAndShowDouble(materialTotalCost, 2)
                }
                amountBreakupModel.material?.totalTax?.let {
                    val materialTotalTax = it.toDouble()
                    binding.tvMaterialsTaxLabel.visible()
                    binding.tvMaterialsTax.visible()
                    binding.tvMaterialsTax.text = "$" + roundAndShowDouble(materialTotalTax, 2)
                }
                amountBreakupModel.material?.totalMarkup?.let {
                    val materialTotalMarkup = it.toDouble()
                    binding.tvMaterialsMarkupLabel.visible()
                    binding.tvMaterialsMarkup.visible()
                    binding.tvMaterialsMarkup.text = "$" + roundAndShowDouble(materialTotalMarkup, 2)
                }
                amountBreakupModel.subtotal?.let {
                    val subtotal = it.toDouble()
                    binding.tvSubtotalLabel.visible()
                    binding.tvSubtotal.visible()
                    binding.tvSubtotal.text = "$" + roundAndShowDouble(subtotal, 2)
                }
                amountBreakupModel.salesTax?.let {
                    val salesTax = it.toDouble()
                    binding.tvSalesTaxLabel.visible()
                    binding.tvSalesTax.visible()
                    binding.tvSalesTax.text = "$" + roundAndShowDouble(salesTax, 2)
                }
                amountBreakupModel.markupCost?.let {
                    val markupCost = it.toDouble()
                    binding.tvMarkupCostLabel.visible()
                    binding.tvMarkupCost.visible()
                    binding.tvMarkupCost.text = "$" + roundAndShowDouble(markupCost, 2)
                }
                // The total row uses the same two-decimal "$" format as the rows above.
                amountBreakupModel.total?.let {
                    val totalCost = it.toDouble()
                    binding.tvTotal.visible()
                    binding.tvTotalLabel.visible()
                    binding.tvTotal.text = "$" + roundAndShowDouble(totalCost, 2)
                }
            }

            // Add amount due and paid values to respective views
            workOrderItemData?.amountDue?.let {
                // Prefills the editable amounts in the same two-decimal format, e.g. an amount due
                // of 40 shows "40.00", and saving without edits sends those values back through
                // roundToDigit.
                view?.findViewById<EditText>(R.id.etAmountDue)!!
                    .setText(roundAndShowDouble(it.toFloat(), 2))
            }

            workOrderItemData?.amountPaid?.let {
                view?.findViewById<EditText>(R.id.etAmountPaid)!!
                    .setText(roundAndShowDouble(it.toFloat(), 2))
            }

            // Prefills the notes with the stored closure note so an edit starts from the existing
            // text.
            view?.findViewById<EditText>(R.id.etPaymentReportNotes)!!
                .setText(workOrderItemData?.closureNote)
        }
    }

    /**
     * Nothing is shown when the fragment has no context. Tapping OK runs the callback first, then
     * starts WorkOrdersActivity and finishes the current activity.
     */
    private fun showAlertDialog(alertText: String, title: String, onClick: () -> Unit) {
        context?.alert(alertText, title) {
            positiveButton(R.string.common_ok) {
                onClick.invoke()
                val intent = Intent(context, WorkOrdersActivity::class.java)
                activity?.startActivity(intent)
                activity?.finish()
            }
        }?.show()
    }

    companion object {
        /**
         * Callers should put the "wo.payment.report" flag in args; the same bundle becomes the
         * fragment's arguments.
         */
        fun newInstance(args: Bundle) =
            PaymentReportFragment().apply { arguments = args }
    }
}
