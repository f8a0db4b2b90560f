package io.primer.android.internal

/** Registers [creator] under [name] as a singleton: the first lookup creates it. */
internal inline fun <reified T : Any> MapHolder.registerSingleton(name: String = T::class.java.name, noinline creator: () -> T) {
    map[BindingKey(name, T::class)] = lazy(creator)
}

/** Registers [creator] under [name] as a factory: each lookup creates a new one. */
internal inline fun <reified T : Any> MapHolder.registerFactory(name: String = T::class.java.name, noinline creator: () -> T) {
    map[BindingKey(name, T::class)] = creator
}
