/*
 * Validates a phone number for the given format mode and hands each validation result to a
 * PhoneNumberCollector. The collector is bound to the repository, the target and the formatted
 * number.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineScope

internal class PhoneNumberValidationLambda(
    private val mode: PhoneNumberFormatMode,
    private val number: CharSequence,
    private val repository: PhoneNumberRepository,
    private val pattern: Regex,
    private val target: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only E164 rewrites the number, stripping punctuation and prefixing "+". Other modes
        // validate the input as given, and the collector receives the same value that was
        // validated.
        val formattedNumber = when (mode) {
            PhoneNumberFormatMode.E164 ->
                "+" + PhoneNumberFormatter.removePunctuation(
                    number
                )
            else -> number
        }

        repository.validator.validate(
            FormValidationParam(
                value = formattedNumber,
                mode = mode,
                pattern = pattern
            )
        ).collect(PhoneNumberCollector(repository, target, formattedNumber))
    }
}
