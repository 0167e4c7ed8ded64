package app.monitor.net

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

// Captures the full generic type of T through an anonymous subclass.
inline fun <reified T : Any?> reifiedType(): Type {
    // The empty subclass keeps T in its generic superclass, which plain T::class would erase.
    return object : TypeToken<T>() {}.type
}
