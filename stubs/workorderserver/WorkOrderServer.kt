// Stand-in for the work order backend, which can't be had here: the JDK's HttpServer on localhost,
// holding work orders in memory, seeded from stubs/workorders.json.
package workorderserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class WorkOrderServer(port: Int) {
    val workOrders = JsonParser.parseString(File("stubs/workorders.json").readText()).asJsonArray
        .associateTo(mutableMapOf()) { it.asJsonObject["id"].asString to it.asJsonObject }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    init {
        // GET workorders/{id}; POST workorders/{id}/payment-report or workorders/{id}/close
        server.createContext("/workorders/") { exchange ->
            val (_, _, id, action) = exchange.requestURI.path.split("/") + ""
            val workOrder = workOrders[id]
            if (workOrder != null && action != "") {
                val request = JsonParser.parseReader(exchange.requestBody.reader()).asJsonObject
                for (key in listOf("amountDue", "amountPaid", "closureNote")) workOrder.add(key, request[key])
                if (action == "close") {
                    workOrder.addProperty("status", "closed")
                    workOrder.add("closureType", request["closureType"])
                }
            }
            val msg = when {
                workOrder == null -> "Work order not found"
                action == "close" -> "Work order closed"
                action != "" -> "Payment report updated"
                else -> null
            }
            val body = JsonObject().apply { addProperty("msg", msg); add("data", workOrder) }.toString().toByteArray()
            exchange.sendResponseHeaders(if (workOrder == null) 404 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
