package io.primer.android.internal

/**
 * Registered as the factory of [ErrorMapper]: each lookup gets a new mapper that turns thrown
 * exceptions into the errors the listener receives.
 */
internal object ErrorMapperFactory : () -> ErrorMapper {
    override fun invoke(): ErrorMapper = ExceptionErrorMapper()
}
