package io.primer.android.payments.core.status.domain
