package io.primer.android.internal
