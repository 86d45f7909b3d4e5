/*
 * Retrofit interface to the work order backend: fetch one work order, or post a payment report or
 * a closure for it, all three answered with the same details response. Each call suspends until
 * the reply arrives; a non-2xx reply throws Retrofit's HttpException, whose message reads like
 * "HTTP 404 Not Found", and Gson maps JSON fields to model properties by name.
 */
package com.garlero.riseliving.data

import android.content.Context
import com.garlero.riseliving.R
import com.garlero.riseliving.models.common.workorders.WorkorderEmergencyUpdateCloseRequest
import com.garlero.riseliving.models.common.workorders.workOrderDetail.WorkOrderDetailsResponse
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface WorkOrderApi {
    @GET("workorders/{id}")
    suspend fun workOrderDetails(@Path("id") id: Int?): WorkOrderDetailsResponse

    @POST("workorders/{id}/payment-report")
    suspend fun paymentReportUpdate(@Path("id") id: Int?, @Body request: WorkorderEmergencyUpdateCloseRequest): WorkOrderDetailsResponse

    @POST("workorders/{id}/close")
    suspend fun closeWorkOrder(@Path("id") id: Int?, @Body request: WorkorderEmergencyUpdateCloseRequest): WorkOrderDetailsResponse

    companion object {
        /**
         * Builds a new client on each call and resolves the relative paths against the base_url
         * string, which Retrofit requires to end with a slash.
         */
        fun create(context: Context): WorkOrderApi = Retrofit.Builder()
            .baseUrl(context.getString(R.string.base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(WorkOrderApi::class.java)
    }
}
