package io.primer.android.internal

/**
 * Raw data was submitted that is missing or has validation errors (the listener was given them).
 */
internal object GenericErrorEvent : PrimerErrorModel() {
    override val errorId: String = "invalid-raw-data"
    override val description: String = "The raw data submitted is missing or not valid."
    override val recoverySuggestion: String = "Submit raw data only once the listener reports it valid."
}
