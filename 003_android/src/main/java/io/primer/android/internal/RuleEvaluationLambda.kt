/*
 * Evaluates the repository's rule against the session token and passes the result through a
 * combined flow, a transform and a collector. Errors raised before the transform go to
 * RuleFlowErrorHandler, and errors from the transform go to RuleResultErrorHandler.
 * transformLatest cancels a running transform when a newer value arrives.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

internal class RuleEvaluationLambda(
    private val repository: TokenizationController,
    private val sessionToken: String,
    private val sessionId: String
) {
    suspend operator fun invoke() {
        // it.map(sessionToken) runs right away while the list is built, so an exception there is
        // thrown outside both catch operators.
        val flows = listOf(repository.ruleSource.rule)
            .map { flowOf(it.map(sessionToken)) }
            .toTypedArray()
        CombinedRuleFlow(flows)
            .catch(RuleFlowErrorHandler(repository))
            .transformLatest(RuleResultTransformer(repository, sessionId, sessionToken))
            .catch(RuleResultErrorHandler(repository))
            .collect(RuleCollector(repository))
    }
}
