package io.primer.android.internal

import android.content.Context
import com.albedor.threeds.sdk.api.ThreeDS2Service

/** The 3DS SDK's service with the application context it runs in. */
internal class ClientTokenProvider(val context: Context, val threeDS2Service: ThreeDS2Service)
