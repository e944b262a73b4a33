// 替身：应用的后台服务器（不在这份代码里）的小替代。数据取自 data.json，播放历史按用户（请求头 user-id）
// 保存，热度按视频计数。端口：环境变量 PORT，默认 8080。
package server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

fun main() {
    val port = System.getenv("PORT")?.toInt() ?: 8080
    val gson = Gson()
    val data = gson.fromJson(File("stubs/server/data.json").readText(), JsonObject::class.java)
    val videos = data.getAsJsonArray("videos").map { it.asJsonObject }
        .associateBy { it.getAsJsonObject("vod_info")["vod_id"].asInt }
    val histories = mutableMapOf<String, MutableMap<Int, JsonObject>>()
    val heat = mutableMapOf<Int, Int>()
    val server = HttpServer.create(InetSocketAddress(port), 0)
    server.createContext("/") { ex ->
        val user = ex.requestHeaders.getFirst("user-id") ?: "0"
        val userData = data.getAsJsonObject("users").getAsJsonObject(user)
        val history = histories.getOrPut(user) { mutableMapOf() }
        val query = ex.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val id = (query["vod_id"] ?: query["id"])?.toIntOrNull()
        val reply: Any? = when (ex.requestURI.path) {
            "/vod/detail" -> videos[id]?.deepCopy()?.apply { add("history", history[id]) }
            "/vod/heat" -> id?.let { heat.merge(it, 1, Int::plus) }
            "/notice/top" -> data["notice"]
            "/history/sync" -> {
                gson.fromJson(ex.requestBody.reader().readText(), JsonObject::class.java).getAsJsonArray("list")
                    .forEach { history[it.asJsonObject["vod_id"].asInt] = it.asJsonObject }
                history.size
            }
            "/history/list" -> {
                val size = query["limit"]?.toInt() ?: 20
                history.values.sortedByDescending { it["play_time"].asLong }
                    .drop(((query["pg"]?.toInt() ?: 1) - 1) * size).take(size)
            }
            "/history/delete" -> id?.let { history.remove(it); history.size }
            "/app/version" -> data["latest_version"]
            "/user/pin" -> userData?.get("pin")?.asBoolean ?: false
            "/user/favorite/count" -> userData?.get("favorites")?.asInt ?: 0
            else -> {
                ex.sendResponseHeaders(404, -1)
                ex.close()
                return@createContext
            }
        }
        val body = gson.toJson(
            mapOf("code" to if (reply == null) 0 else 1, "msg" to if (reply == null) "not found" else "", "data" to reply)
        ).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }
    server.start()
    println("backend stand-in on port $port")
}
