package io.primer.android.data.configuration.models
