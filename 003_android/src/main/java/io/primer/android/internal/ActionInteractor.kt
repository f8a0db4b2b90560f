package io.primer.android.internal

import io.primer.android.domain.action.models.ActionUpdateCustomerDetailsParams
import io.primer.android.domain.action.models.BaseActionUpdateParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.json.JSONArray
import org.json.JSONObject

/**
 * Runs client-session actions through the core module's [actionUpdateHandler] and tells the
 * [eventDispatcher] about them.
 */
internal class ActionInteractor(
    val actionUpdateHandler: ConfigHolder,
    val eventDispatcher: EventDispatcher
) {
    /**
     * Sends the actions of [params] to the payments API and keeps the client session it answers
     * with in the loaded configuration. Customer details are the only actions in the build so far.
     */
    fun execute(params: BaseActionUpdateParams): Flow<Unit> = flow {
        val dependencies = actionUpdateHandler as ResolvedDependencies2
        val configuration = checkNotNull(dependencies.localConfigurationDataSource.configuration)
        val actions = JSONArray()
        if (params is ActionUpdateCustomerDetailsParams) {
            params.firstName?.let { actions.put(action("SET_CUSTOMER_FIRST_NAME", "firstName", it)) }
            params.lastName?.let { actions.put(action("SET_CUSTOMER_LAST_NAME", "lastName", it)) }
            params.emailAddress?.let { actions.put(action("SET_CUSTOMER_EMAIL_ADDRESS", "emailAddress", it)) }
        }
        val clientSession = dependencies.remoteActionDataSource.execute(configuration.coreUrl, actions)
        dependencies.localConfigurationDataSource.configuration = configuration.copy(clientSession = clientSession)
        emit(Unit)
    }

    private fun action(type: String, key: String, value: String) =
        JSONObject().put("type", type).put("params", JSONObject().put(key, value))
}
