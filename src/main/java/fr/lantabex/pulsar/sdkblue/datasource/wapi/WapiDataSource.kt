package fr.lantabex.pulsar.sdkblue.datasource.wapi

import com.google.gson.Gson
import fr.lantabex.pulsar.comm.RestDataSource
import okhttp3.OkHttpClient

/**
 * Calls to the bank's WAPI server (HAL JSON). [client] carries the interceptors set up by the SDK.
 */
class WapiDataSource(client: OkHttpClient, gson: Gson = Gson()) : RestDataSource(client, gson)
