/*
 * Hands out the Retrofit HistoryApi for the current baseUrl, built on one shared OkHttp client.
 * The instance is cached with the URL it was built for and rebuilt when baseUrl changes, as
 * ServerTest does for each test's new server.
 */
package api

import I2.AppMode
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiProvider {

    var baseUrl = "http://localhost:8080/"

    // 每个请求都带上登录用户的 id
    private val client = OkHttpClient.Builder()
        .addInterceptor {
            // The id is read as each request is sent, so calls after sign-in carry the new id and
            // calls while signed out send user-id 0.
            it.proceed(it.request().newBuilder().header("user-id", "${AppMode.userId()}").build())
        }
        .build()

    // 每个 baseUrl 只建一次
    private var api: Pair<String, HistoryApi>? = null

    fun historyApi(): HistoryApi {
        val url = baseUrl
        api?.let { if (it.first == url) return it.second }
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(HistoryApi::class.java)
            .also { api = url to it }
    }
}
