package api

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import user.UserManager

object ApiProvider {

    var baseUrl = "http://localhost:8080/"

    // 每个请求都带上登录用户的 id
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
