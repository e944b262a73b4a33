package api

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import user.UserManager

// 服务器接口；baseUrl 可指向别的服务器
object ApiProvider {

    var baseUrl = "http://localhost:8080/"

    // 每个请求都带上登录用户的 id，服务器据此区分用户
    private val client = OkHttpClient.Builder()
        .addInterceptor {
            val userId = UserManager.getInstance().getUserInfo().user_id
            it.proceed(it.request().newBuilder().header("user-id", "$userId").build())
        }
        .build()

    fun historyApi(): HistoryApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(HistoryApi::class.java)
}
