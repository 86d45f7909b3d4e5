/*
 * Typed handles on the views of the payment report layout, so the form reaches them as fields
 * instead of by id. The constructor looks up every view once from the given root, so it needs a
 * view inflated from fragment_payment_report, which the companion's inflate supplies; each field
 * then keeps that view. Costs come in label and value pairs for labor, materials and the totals,
 * followed by the editable amount and note fields and the save button.
 */
package com.garlero.riseliving.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garlero.riseliving.R

/** Stands in for the generated view binding class, as view binding is not served. */
class FragmentPaymentReportBinding(val root: View) {
    /**
     * Each field's declared type fixes T, so a view found under that id but of another class
     * throws ClassCastException while the binding is built.
     */
    private fun <T : View> find(id: Int): T = root.findViewById(id)

    val ivClose: ImageView = find(R.id.ivClose)
    val groupCostBreakdown: LinearLayout = find(R.id.groupCostBreakdown)
    val ivExpandCostBreakup: ImageView = find(R.id.ivExpandCostBreakup)
    val ivCollapseCostBreakUp: ImageView = find(R.id.ivCollapseCostBreakUp)
    val tvLaborCostLabel: TextView = find(R.id.tvLaborCostLabel)
    val tvLaborCost: TextView = find(R.id.tvLaborCost)
    val tvLaborTaxLabel: TextView = find(R.id.tvLaborTaxLabel)
    val tvLaborTax: TextView = find(R.id.tvLaborTax)
    val tvLaborMarkupLabel: TextView = find(R.id.tvLaborMarkupLabel)
    val tvLaborMarkup: TextView = find(R.id.tvLaborMarkup)
    val tvMaterialsCostLabel: TextView = find(R.id.tvMaterialsCostLabel)
    val tvMaterialsCost: TextView = find(R.id.tvMaterialsCost)
    val tvMaterialsTaxLabel: TextView = find(R.id.tvMaterialsTaxLabel)
    val tvMaterialsTax: TextView = find(R.id.tvMaterialsTax)
    val tvMaterialsMarkupLabel: TextView = find(R.id.tvMaterialsMarkupLabel)
    val tvMaterialsMarkup: TextView = find(R.id.tvMaterialsMarkup)
    val tvSubtotalLabel: TextView = find(R.id.tvSubtotalLabel)
    val tvSubtotal: TextView = find(R.id.tvSubtotal)
    val tvSalesTaxLabel: TextView = find(R.id.tvSalesTaxLabel)
    val tvSalesTax: TextView = find(R.id.tvSalesTax)
    val tvMarkupCostLabel: TextView = find(R.id.tvMarkupCostLabel)
    val tvMarkupCost: TextView = find(R.id.tvMarkupCost)
    val tvTotalLabel: TextView = find(R.id.tvTotalLabel)
    val tvTotal: TextView = find(R.id.tvTotal)
    val etAmountDue: EditText = find(R.id.etAmountDue)
    val etAmountPaid: EditText = find(R.id.etAmountPaid)
    val etPaymentReportNotes: EditText = find(R.id.etPaymentReportNotes)
    val btnSaveWorkOrderInfo: Button = find(R.id.btnSaveWorkOrderInfo)

    companion object {
        // With attachToParent true, LayoutInflater returns the parent rather than the new layout,
        // so root is then the parent and the lookups still reach the new views beneath it.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentPaymentReportBinding(inflater.inflate(R.layout.fragment_payment_report, parent, attachToParent))
    }
}
